/** Stand-in for XPage's @Page (com.xuexiang.xpage.annotation): a page's name (default: the class's simple name), transition and extra (icon). */
package com.xuexiang.xpage.annotation;

import com.xuexiang.xpage.enums.CoreAnim;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Page {
    String name() default "";

    CoreAnim anim() default CoreAnim.slide;

    int extra() default -1;
}
