// Stand-in for Minecraft: item-list helpers for containers (take, split, NBT save and load).
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class ContainerHelper {
    public static ItemStack m_18969_(List<ItemStack> items, int slot, int amount) {
        return slot >= 0 && slot < items.size() && !items.get(slot).m_41619_() && amount > 0
                ? items.get(slot).m_41620_(amount) : ItemStack.f_41583_;
    }

    public static ItemStack m_18966_(List<ItemStack> items, int slot) {
        return slot >= 0 && slot < items.size() ? items.set(slot, ItemStack.f_41583_) : ItemStack.f_41583_;
    }

    public static CompoundTag m_18973_(CompoundTag tag, NonNullList<ItemStack> items) {
        return m_18976_(tag, items, true);
    }

    /** Writes the non-empty stacks to an "Items" list, each with its "Slot"; an empty list only when asked. */
    public static CompoundTag m_18976_(CompoundTag tag, NonNullList<ItemStack> items, boolean saveEmpty) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (!stack.m_41619_()) {
                CompoundTag entry = new CompoundTag();
                // The slot is written as an int here, while Minecraft writes a byte and reads it
                // back masked to 0..255.
                entry.m_128405_("Slot", i);
                stack.m_41739_(entry);
                list.add(entry);
            }
        }
        if (!list.isEmpty() || saveEmpty) tag.m_128365_("Items", list);
        return tag;
    }

    /** Reads the "Items" list back into its slots; slots not in the list keep what they hold. */
    public static void m_18980_(CompoundTag tag, NonNullList<ItemStack> items) {
        for (Tag raw : tag.m_128437_("Items", 10)) {
            CompoundTag entry = (CompoundTag) raw;
            int slot = entry.m_128451_("Slot");
            if (slot >= 0 && slot < items.size()) items.set(slot, ItemStack.m_41712_(entry));
        }
    }
}
