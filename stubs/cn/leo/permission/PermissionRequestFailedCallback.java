/*
 * Stand-in for the cn.leo permission aspect library, which no registry serves: marks the no-arg
 * method that PermissionAspect calls on the target when a permission request is refused.
 */
package cn.leo.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionRequestFailedCallback {
}
