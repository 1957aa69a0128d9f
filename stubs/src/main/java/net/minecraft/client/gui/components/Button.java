// Stand-in for Minecraft: a clickable button with a label, built by its builder.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * A label and a press callback in a fixed rectangle; unlike Minecraft's button, it has no
 * visibility flag, tooltip or narration.
 */
public class Button {

    @FunctionalInterface
    public interface OnPress {
        void m_93750_(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button m_253136_() {
            return new Button(x, y, width, height, message, onPress);
        }
    }

    // Inactive buttons are drawn greyed and ignore clicks.
    public boolean f_93623_ = true;

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final OnPress onPress;
    private Component message;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    public Component m_6035_() {
        return message;
    }

    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public void m_5691_() {
        onPress.m_93750_(this);
    }

    // A left click inside an active button presses it.
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93623_ || button != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
            return false;
        }
        // Unlike Minecraft, no click sound plays before the press.
        m_5691_();
        return true;
    }

    // A filled box with the label centred in it.
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.m_91087_().f_91062_;
        // A plain fill stands in for Minecraft's textured button sprite.
        graphics.m_280509_(x, y, x + width, y + height, f_93623_ ? 0xFF6F6F6F : 0xFF2F2F2F);
        int textX = x + (width - font.m_92852_(message)) / 2;
        int textY = y + (height - 8) / 2;
        graphics.m_280614_(font, message, textX, textY, f_93623_ ? 0xFFFFFF : 0xA0A0A0, true);
    }
}
