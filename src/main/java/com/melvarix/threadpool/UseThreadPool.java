/*
 * Names the class getInstance builds; runtime retention lets getAnnotation read it.
 */
package com.melvarix.threadpool;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE })
public @interface UseThreadPool {
    Class threadPool();
}
