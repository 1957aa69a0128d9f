// Stand-in for Minecraft: an item placing a standing block, or its wall variant against a wall.
package net.minecraft.world.item;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class StandingAndWallBlockItem extends BlockItem {
    protected final Block f_43246_;
    private final Direction attachmentDirection;

    public StandingAndWallBlockItem(Block standing, Block wall, Item.Properties properties, Direction attachment) {
        super(standing, properties);
        this.f_43246_ = wall;
        this.attachmentDirection = attachment;
        BY_BLOCK.put(wall, this);
    }

    /** A click on the attachment side (the floor for torches) stands it; a side face puts it on the wall. */
    @Override
    @Nullable
    protected BlockState m_5965_(BlockPlaceContext context) {
        Direction face = context.m_43719_();
        // Minecraft tries every direction the player looks and checks for obstruction; this stub
        // uses only the clicked face.
        boolean standing = face == attachmentDirection.m_122424_();
        Block first = standing ? m_40614_() : f_43246_;
        Block second = standing ? f_43246_ : m_40614_();
        for (Block block : new Block[]{first, second}) {
            BlockState state = block.m_5573_(context);
            if (state != null && state.m_60710_(context.m_43725_(), context.m_8083_())) return state;
        }
        return null;
    }
}
