/** Stand-in for XPage's CoreAnim (com.xuexiang.xpage.enums): the page transitions the app names. */
package com.xuexiang.xpage.enums;

public enum CoreAnim {
    none, slide, present, fade
}
