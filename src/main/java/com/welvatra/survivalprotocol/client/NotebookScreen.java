/*
 * A three-tab reading screen over the lines of a NotebookMessage. Init adds one button per tab,
 * and select picks the food, body or gear list and wraps it to the panel width. The scroll wheel
 * moves a 16-line window over the wrapped lines, and render paints the centred paper panel, that
 * window and a page counter. tab, scroll and wrapped are the state these steps share.
 */
package com.welvatra.survivalprotocol.client;

import com.welvatra.survivalprotocol.network.NotebookMessage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** The survivor's notebook — three pages, switched by the buttons along the top. */
public class NotebookScreen extends Screen {

    private static final int WIDTH = 236;
    private static final int HEIGHT = 200;
    private static final int PAPER = 0xFFF1E6C8;
    private static final int EDGE = 0xFF5A4A2C;
    private static final int INK = 0xFF2B2418;

    private final NotebookMessage pages;
    private int tab;
    private int scroll;
    private List<FormattedCharSequence> wrapped = List.of();

    public NotebookScreen(NotebookMessage pages) {
        super(Component.m_237115_("item.fok_survival_protocol.survivors_notebook"));
        this.pages = pages;
    }

    public static void open(NotebookMessage pages) {
        Minecraft.m_91087_().m_91152_(new NotebookScreen(pages));
    }

    private int left() {
        return (this.f_96543_ - WIDTH) / 2;
    }

    private int top() {
        return (this.f_96544_ - HEIGHT) / 2;
    }

    @Override
    protected void m_7856_() {
        // Names double as translation-key suffixes; each button is 71 wide on a 73 stride, so the
        // three span x+8 to x+225 of the 236-wide panel.
        String[] names = {"food", "body", "gear"};
        int tabWidth = 73;
        for (int i = 0; i < names.length; i++) {
            int index = i;
            this.m_142416_(Button.m_253074_(
                            Component.m_237115_("screen.fok_survival_protocol.notebook." + names[i]),
                            button -> select(index))
                    .m_252987_(left() + 8 + i * tabWidth, top() + 6, tabWidth - 2, 18).m_253136_());
        }
        // Re-wrapping the current tab on every init keeps the chosen tab across re-inits but sends
        // the scroll back to the top.
        select(tab);
    }

    private void select(int index) {
        this.tab = index;
        this.scroll = 0;
        // Any index other than 0 or 1 shows the gear page.
        List<Component> lines = switch (tab) {
            case 0 -> pages.food();
            case 1 -> pages.body();
            default -> pages.gear();
        };
        int textWidth = WIDTH - 24;
        List<FormattedCharSequence> out = new ArrayList<>();
        for (Component line : lines) {
            out.addAll(f_96547_.m_92923_(line, textWidth));
        }
        this.wrapped = out;
    }

    private int visibleLines() {
        return 16;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Wheel up (positive delta) moves one line back; the result is clamped to 0..max(0, lines
        // - 16), so 20 wrapped lines allow 0 to 4.
        scroll = Math.max(0, Math.min(Math.max(0, wrapped.size() - visibleLines()), scroll - (int) Math.signum(delta)));
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        int x = left();
        int y = top();
        graphics.m_280509_(x - 1, y - 1, x + WIDTH + 1, y + HEIGHT + 1, EDGE);
        graphics.m_280509_(x, y, x + WIDTH, y + HEIGHT, PAPER);

        int lineY = y + 32;
        for (int i = scroll; i < wrapped.size() && i < scroll + visibleLines(); i++) {
            graphics.m_280649_(f_96547_, wrapped.get(i), x + 12, lineY, INK, false);
            lineY += 10;
        }
        // The counter appears only when lines overflow; with 20 lines it reads 1/5 through 5/5.
        if (wrapped.size() > visibleLines()) {
            graphics.m_280056_(f_96547_, (scroll + 1) + "/" + (wrapped.size() - visibleLines() + 1),
                    x + WIDTH - 34, y + HEIGHT - 11, EDGE, false);
        }
        // Called last so the tab buttons are drawn over the paper.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
