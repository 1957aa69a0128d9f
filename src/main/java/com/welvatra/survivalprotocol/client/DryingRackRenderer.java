/*
 * Renders each stack of a drying rack on its own peg, skipping stacks for which m_41619_ is true,
 * with the whole row turned by the block's FACING value.
 */
package com.welvatra.survivalprotocol.client;

import com.welvatra.survivalprotocol.block.DryingRackBlock;
import com.welvatra.survivalprotocol.block.DryingRackBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws up to four drying items, one per peg, turned to match the rack's facing.
 */
public class DryingRackRenderer implements BlockEntityRenderer<DryingRackBlockEntity> {
    /** Peg positions across the rack, in block units. */
    private static final float[] HOOKS = {0.28f, 0.43f, 0.57f, 0.72f};

    public DryingRackRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(DryingRackBlockEntity rack, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        Direction facing = rack.m_58900_().m_61143_(DryingRackBlock.FACING);
        // HOOKS holds four pegs, so this indexing needs DryingRackBlockEntity.SLOTS to be at most
        // 4.
        for (int i = 0; i < DryingRackBlockEntity.SLOTS; i++) {
            ItemStack stack = rack.items().get(i);
            if (stack.m_41619_()) {
                continue;
            }
            pose.m_85836_();
            // Moving to the block centre first makes the rotation pivot there. Peg 0 then sits
            // 0.28 - 0.5 = -0.22 off centre and 0.62 up.
            pose.m_252880_(0.5f, 0.0f, 0.5f);
            pose.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));
            // Pegs run across the rack in its own rotated frame.
            pose.m_252880_(HOOKS[i] - 0.5f, 0.62f, 0.0f);
            pose.m_85841_(0.38f, 0.38f, 0.38f);
            Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.FIXED,
                    light, overlay, pose, buffers, rack.m_58904_(), (int) rack.m_58899_().m_121878_() + i);
            // Popping undoes this item's transforms, so the next peg starts from the block origin
            // again.
            pose.m_85849_();
        }
    }
}
