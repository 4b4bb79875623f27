/** Stand-in for XAOP's @MainThread (com.xuexiang.xaop): a marker here, nothing weaves it. */
package com.xuexiang.xaop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Here the method runs on the caller's thread; XAOP moves it to the main thread.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface MainThread {
}
