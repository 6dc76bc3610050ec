/*
 * Stand-in for the cn.leo thread aspect library, which no registry serves: marks a void method
 * that always runs on a background thread (see cn.leo.magic.aspect.ThreadAspect).
 */
package cn.leo.magic.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RunOnIOThread {
}
