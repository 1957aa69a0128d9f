package com.welvatra.survivalprotocol.fire;

import javax.annotation.Nullable;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * The stone kinds a campfire can be ringed in, each with the item that makes the ring.
 */
public enum RingStone implements StringRepresentable {
    /**
     * NONE holds an item too so that every constant has one; it is skipped when matching stacks.
     */
    NONE("none", Items.f_41852_),
    COBBLESTONE("cobblestone", Items.f_42594_),
    COBBLED_DEEPSLATE("cobbled_deepslate", Items.f_151035_),
    BLACKSTONE("blackstone", Items.f_42755_),
    MOSSY_COBBLESTONE("mossy_cobblestone", Items.f_41998_);

    /** Every ring kind, none included. */
    public static final EnumProperty<RingStone> RING = EnumProperty.m_61587_("ring", RingStone.class);

    /** Only the real stones, for campfires that are always ringed. */
    public static final EnumProperty<RingStone> STONE = EnumProperty.m_61594_("ring", RingStone.class, s -> s != NONE);

    private final String name;
    private final Item item;

    RingStone(String name, Item item) {
        this.name = name;
        this.item = item;
    }

    @Override
    public String m_7912_() {
        return this.name;
    }

    public Item item() {
        return this.item;
    }

    /**
     * Returns null when the stack is none of the real stones.
     */
    @Nullable
    public static RingStone of(ItemStack stack) {
        for (RingStone stone : values()) {
            // The first real stone whose item matches wins, in declaration order.
            if (stone != NONE && stack.m_150930_(stone.item)) {
                return stone;
            }
        }

        return null;
    }
}
