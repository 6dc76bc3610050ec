/*
 * Stand-in for the cn.leo permission aspect library, which no registry serves: marks a method of
 * an activity that runs only once these Android permissions are granted (see PermissionAspect).
 */
package cn.leo.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionRequest {
    String[] value();
}
