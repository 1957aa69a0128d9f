// Stand-in for Minecraft: the text font, measured as a fixed width per character.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    // Every character is this many pixels wide.
    public static final int CHAR_WIDTH = 6;

    public int m_92852_(Component text) {
        return width(text.getString());
    }

    // Stub-internal: the width of plain text.
    public int width(String text) {
        // Section-sign formatting codes count as six pixels each here, while Minecraft's font
        // skips them.
        return text.length() * CHAR_WIDTH;
    }

    // The longest start of the text that fits in the width.
    public String m_92834_(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        return text.length() <= chars ? text : text.substring(0, chars);
    }

    // Wraps the text into lines no wider than maxWidth, breaking at spaces where it can and at
    // line feeds always; a word longer than a line is cut.
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        int chars = Math.max(1, maxWidth / CHAR_WIDTH);
        Style style = text.m_7383_();
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String rest = paragraph;
            while (rest.length() > chars) {
                int cut = rest.lastIndexOf(' ', chars);
                if (cut <= 0) {
                    lines.add(FormattedCharSequence.m_13714_(rest.substring(0, chars), style));
                    rest = rest.substring(chars);
                } else {
                    lines.add(FormattedCharSequence.m_13714_(rest.substring(0, cut), style));
                    rest = rest.substring(cut + 1);
                }
            }
            lines.add(FormattedCharSequence.m_13714_(rest, style));
        }
        return lines;
    }
}
