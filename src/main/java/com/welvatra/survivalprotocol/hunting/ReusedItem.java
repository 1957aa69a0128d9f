package com.welvatra.survivalprotocol.hunting;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * An item of our own that yields to another mod's item when that mod is loaded and the item
 * is registered.
 */
public class ReusedItem extends Item {

    /** Registry id of the item that stands in for this one. */
    private final ResourceLocation stand;

    public ReusedItem(Properties properties, ResourceLocation stand) {
        super(properties);
        this.stand = stand;
    }

    /** The item standing in for this one, or null when it gets to be itself. */
    @Nullable
    public Item standIn() {
        return standIn(stand);
    }

    /**
     * Looks up a stand-in by id: null unless its mod is loaded and the id resolves to a real item.
     */
    @Nullable
    public static Item standIn(ResourceLocation stand) {
        // The namespace of the id names the mod that must be loaded.
        if (!ModList.get().isLoaded(stand.m_135827_()))
            return null;
        Item other = ForgeRegistries.ITEMS.getValue(stand);
        // A missing id may resolve to null or to air; neither counts as a stand-in.
        return other == null || other == Items.f_41852_ ? null : other;
    }

    public boolean reused() {
        return standIn() != null;
    }

    public ItemStack drop(int count) {
        Item other = standIn();
        return new ItemStack(other != null ? other : this, count);
    }

    /**
     * Server side, replaces this stack in the player's main inventory with the stand-in as it
     * ticks, keeping the count.
     */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean held) {
        if (level.f_46443_ || !(entity instanceof Player player))
            return;
        Item other = standIn();
        // Only main-inventory slots are swapped; armour, offhand and out-of-range slots are
        // skipped.
        if (other == null || slot < 0 || slot >= player.m_150109_().f_35974_.size())
            return;
        // The identity check makes sure the ticking stack really sits in that main-inventory slot
        // before it is replaced.
        if (player.m_150109_().f_35974_.get(slot) == stack) {
            player.m_150109_().f_35974_.set(slot, new ItemStack(other, stack.m_41613_()));
        }
    }
}
