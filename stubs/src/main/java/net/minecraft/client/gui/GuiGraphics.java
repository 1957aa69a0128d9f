// Stand-in for Minecraft: the 2D drawing context; it records what is drawn so it can be read back.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;

import org.joml.Vector3f;

public class GuiGraphics {

    // What was drawn, in screen coordinates after the pose transform (translation and scale).
    public record Text(String text, int x, int y, int color, boolean shadow) {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record Item(ItemStack stack, int x, int y) {
    }

    public record Blit(ResourceLocation texture, int x, int y, int width, int height) {
    }

    public record Tooltip(ItemStack stack, List<Component> lines, int x, int y) {
    }

    // Everything drawn, in drawing order: Text, Fill, Item, Blit and Tooltip records.
    public final List<Object> drawn = new ArrayList<>();

    private final PoseStack pose = new PoseStack();

    public GuiGraphics() {
    }

    public PoseStack m_280168_() {
        return pose;
    }

    // Stub-internal: the records of one kind, in drawing order.
    public <T> List<T> drawn(Class<T> kind) {
        return drawn.stream().filter(kind::isInstance).map(kind::cast).toList();
    }

    // Stub-internal: the strings drawn, in drawing order.
    public List<String> strings() {
        return drawn(Text.class).stream().map(Text::text).toList();
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = at(x1, y1);
        Vector3f b = at(x2, y2);
        drawn.add(new Fill(Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)),
                Math.round(Math.max(a.x, b.x)), Math.round(Math.max(a.y, b.y)), color));
    }

    /**
     * The render type is ignored. Minecraft draws the fill with it.
     */
    public void m_285944_(RenderType type, int x1, int y1, int x2, int y2, int color) {
        m_280509_(x1, y1, x2, y2, color);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return text(font, text.getString(), x, y, color, shadow);
    }

    public int m_280056_(Font font, @Nullable String text, int x, int y, int color, boolean shadow) {
        return text == null ? 0 : text(font, text, x, y, color, shadow);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return text(font, text.text(), x, y, color, shadow);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return text(font, text.getString(), x, y, color, true);
    }

    // Returns the x just past the drawn text, as the caller may continue from there.
    private int text(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector3f at = at(x, y);
        drawn.add(new Text(text, Math.round(at.x), Math.round(at.y), color, shadow));
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        item(stack, x, y);
    }

    public void m_280203_(ItemStack stack, int x, int y) {
        item(stack, x, y);
    }

    private void item(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) {
            Vector3f at = at(x, y);
            drawn.add(new Item(stack, Math.round(at.x), Math.round(at.y)));
        }
    }

    // The count (or the given text) at the slot's lower right, then the item decorators
    // registered for the stack's item.
    public void m_280302_(Font font, ItemStack stack, int x, int y, @Nullable String text) {
        if (stack.m_41619_()) {
            return;
        }
        if (text != null || stack.m_41613_() != 1) {
            String label = text != null ? text : String.valueOf(stack.m_41613_());
            text(font, label, x + 17 - font.width(label), y + 9, 0xFFFFFF, true);
        }
        // The item's own bar (durability, or whatever the item measures): 13 pixels on black.
        if (stack.m_41720_().m_142522_(stack)) {
            m_280509_(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
            m_280509_(x + 2, y + 13, x + 2 + stack.m_41720_().m_142158_(stack), y + 14,
                    0xFF000000 | stack.m_41720_().m_142159_(stack));
        }
        // Unlike Minecraft, no cooldown overlay is drawn over the slot.
        for (IItemDecorator decorator : RegisterItemDecorationsEvent.decorators(stack.m_41720_())) {
            decorator.render(this, font, stack, x, y);
        }
    }

    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41619_()) {
            return;
        }
        Vector3f at = at(x, y);
        drawn.add(new Tooltip(stack, Screen.m_280152_(Minecraft.m_91087_(), stack), Math.round(at.x), Math.round(at.y)));
    }

    // The tint only colours what is blitted; nothing here reads it.
    public void m_280246_(float red, float green, float blue, float alpha) {
    }

    public void m_280398_(ResourceLocation texture, int x, int y, int blitOffset, float u, float v,
                          int width, int height, int textureWidth, int textureHeight) {
        // Only the target rectangle is kept. Here u, v, blitOffset and the texture size are
        // ignored, while Minecraft samples that region of the texture.
        Vector3f a = at(x, y);
        Vector3f b = at(x + width, y + height);
        drawn.add(new Blit(texture, Math.round(a.x), Math.round(a.y), Math.round(b.x - a.x), Math.round(b.y - a.y)));
    }

    private Vector3f at(float x, float y) {
        return pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0.0F));
    }
}
