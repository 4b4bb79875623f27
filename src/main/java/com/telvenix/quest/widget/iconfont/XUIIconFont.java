package com.telvenix.quest.widget.iconfont;

import org.aspectj.lang.JoinPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 字体图标
 */
public class XUIIconFont {

    public enum Icon {
        icon_home,
        icon_expand,
        icon_util,
        icon_about,
        icon_logout;

        /**
         * 所有图标的文字（{图标名}）
         */
        public static List<String> getAllIconTexts() {
            // Returns one entry per constant in declaration order, for example "{icon_home}".
            // Adding a constant extends the list.
            return getAllIconTextsBody(null);
        }

        /**
         * The joinPoint argument is never used, so null is accepted.
         */
        static final List<String> getAllIconTextsBody(JoinPoint joinPoint) {
            List<String> texts = new ArrayList<>();
            for (Icon icon : values()) {
                texts.add("{" + icon.name() + "}");
            }
            return texts;
        }
    }
}
