// Stand-in for Minecraft: a single chest's 27 slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Minecraft's chest, this stub counts no openers, so the lid never moves and no open or
 * close sounds play.
 */
public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.CHEST, pos, state);
    }

    @Override
    protected NonNullList<ItemStack> items() {
        return items;
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("container.chest");
    }

    /** The chest's menu (no screen for it in the stand-in). */
    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        return new ChestMenu(id, inventory, this);
    }
}
