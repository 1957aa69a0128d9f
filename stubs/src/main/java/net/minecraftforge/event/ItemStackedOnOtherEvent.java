// Stand-in for Forge: a carried stack is clicked onto a stack in a slot; cancel to stop vanilla handling.
package net.minecraftforge.event;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class ItemStackedOnOtherEvent extends Event {
    private final ItemStack carriedItem;
    private final ItemStack stackedOnItem;

    public ItemStackedOnOtherEvent(ItemStack carriedItem, ItemStack stackedOnItem) {
        this.carriedItem = carriedItem;
        this.stackedOnItem = stackedOnItem;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    public ItemStack getCarriedItem() {
        return carriedItem;
    }

    public ItemStack getStackedOnItem() {
        return stackedOnItem;
    }
}
