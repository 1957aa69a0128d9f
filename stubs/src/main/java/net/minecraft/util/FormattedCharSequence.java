// Stand-in for Minecraft: a run of styled characters (here: its text; nothing reads the style).
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    /** The plain characters of this sequence. */
    String text();

    /**
     * The style is dropped here, unlike Minecraft, which keeps it with every character.
     */
    static FormattedCharSequence m_13714_(String text, Style style) {
        return new FormattedCharSequence() {
            @Override
            public String text() {
                return text;
            }

            @Override
            public String toString() {
                return text;
            }
        };
    }
}
