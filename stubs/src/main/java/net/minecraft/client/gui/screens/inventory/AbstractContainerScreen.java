// Stand-in for Minecraft: a screen showing a container menu's slots, centred, with a background and labels.
package net.minecraft.client.gui.screens.inventory;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_ = 8;
    protected int f_97729_ = 6;
    // Colour of the highlight drawn over the slot under the mouse.
    protected int slotColor = 0x80FFFFFF;
    protected int f_97735_;
    protected int f_97736_;
    protected final T f_97732_;
    @Nullable
    private Slot hoveredSlot;

    /**
     * The inventory is ignored here, unlike Minecraft, which keeps its name and draws it as a
     * second label under the title.
     */
    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public void m_86600_() {
        m_181908_();
    }

    protected void m_181908_() {
    }

    // Background, widgets, then the slots and labels in the screen's own coordinates.
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_, f_97736_, 0.0F);
        hoveredSlot = null;
        for (Slot slot : f_97732_.f_38839_) {
            ItemStack stack = slot.m_7993_();
            graphics.m_280480_(stack, slot.f_40220_, slot.f_40221_);
            graphics.m_280302_(f_96547_, stack, slot.f_40220_, slot.f_40221_, null);
            if (isOver(slot, mouseX, mouseY)) {
                hoveredSlot = slot;
                graphics.m_280509_(slot.f_40220_, slot.f_40221_, slot.f_40220_ + 16, slot.f_40221_ + 16, slotColor);
            }
        }
        m_280003_(graphics, mouseX, mouseY);
        graphics.m_280168_().m_85849_();
    }

    private boolean isOver(Slot slot, double mouseX, double mouseY) {
        double x = mouseX - f_97735_;
        double y = mouseY - f_97736_;
        return x >= slot.f_40220_ - 1 && x < slot.f_40220_ + 17 && y >= slot.f_40221_ - 1 && y < slot.f_40221_ + 17;
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
    }

    // The tooltip of the stack under the mouse, if any.
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        // There is no check that the cursor carries nothing, unlike Minecraft, which shows no slot
        // tooltip while a stack is held.
        if (hoveredSlot != null && hoveredSlot.m_6657_()) {
            graphics.m_280153_(f_96547_, hoveredSlot.m_7993_(), mouseX, mouseY);
        }
    }
}
