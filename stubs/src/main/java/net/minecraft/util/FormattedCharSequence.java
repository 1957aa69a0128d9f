// Stand-in for Minecraft: a run of styled characters (here: text plus one style).
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    FormattedCharSequence f_13691_ = m_13714_("", Style.f_131099_);

    /** The plain characters of this sequence. */
    String text();

    Style style();

    static FormattedCharSequence m_13714_(String text, Style style) {
        return new FormattedCharSequence() {
            @Override
            public String text() {
                return text;
            }

            @Override
            public Style style() {
                return style;
            }

            @Override
            public String toString() {
                return text;
            }
        };
    }
}
