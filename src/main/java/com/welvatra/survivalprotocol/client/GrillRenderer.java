package com.welvatra.survivalprotocol.client;

import com.welvatra.survivalprotocol.block.FieldCampfireBlockEntity;
import com.welvatra.survivalprotocol.block.Grill;
import com.welvatra.survivalprotocol.block.StewPotBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Draws the food laid on a cooking surface. One renderer for both the
 * field campfire and the stew pot; each supplies its own lane centres and
 * grill height.
 */
public class GrillRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {
    /** Lane centres along the X axis, in pixels, on the field campfire grate. */
    private static final float[] CAMPFIRE_LANES = {3.5f, 6.5f, 9.5f, 12.5f};
    /** Lane centres along the X axis, in pixels, on the stew pot. */
    private static final float[] POT_LANES = {3.0f, 13.0f};

    /** Height of the field campfire grate above the block floor, in pixels. */
    private static final float CAMPFIRE_TOP = 3.25f;
    /** Height of the stew pot grate above the block floor, in pixels. */
    private static final float POT_TOP = 3.75f;

    private final Function<T, Grill> grill;
    private final float[] lanes;
    private final float top;
    /** Set for the campfire: single-lane items are drawn as tilted skewers and everything is drawn larger. */
    private final boolean wide;

    private GrillRenderer(Function<T, Grill> grill, float[] lanes, float top, boolean wide) {
        this.grill = grill;
        this.lanes = lanes;
        this.top = top;
        this.wide = wide;
    }

    public static GrillRenderer<FieldCampfireBlockEntity> campfire(BlockEntityRendererProvider.Context context) {
        return new GrillRenderer<>(FieldCampfireBlockEntity::grill, CAMPFIRE_LANES, CAMPFIRE_TOP, true);
    }

    public static GrillRenderer<StewPotBlockEntity> pot(BlockEntityRendererProvider.Context context) {
        return new GrillRenderer<>(StewPotBlockEntity::grill, POT_LANES, POT_TOP, false);
    }

    @Override
    public void m_6922_(T body, float partialTick, PoseStack pose, MultiBufferSource buffers,
                       int light, int overlay) {
        Grill grate = grill.apply(body);
        // A wide item takes its start lane and the lane after it; an item is skipped if it would
        // run past the lanes this block defines, so the pot's two lanes cannot show campfire
        // layouts.
        int[] starts = grate.laneStarts();
        for (int i = 0; i < grate.lanes(); i++) {
            ItemStack stack = grate.items().get(i);
            int width = stack.m_41619_() ? 0 : grate.width(stack);
            if (stack.m_41619_() || starts[i] + width > lanes.length) {
                continue;
            }
            // A two-lane item is centred between its lanes: on the campfire, lanes 0 and 1 give
            // (3.5 + 6.5) / 2 = 5 pixels.
            float centre = width == 2 ? (lanes[starts[i]] + lanes[starts[i] + 1]) / 2.0f : lanes[starts[i]];
            /* Single-lane items on the campfire are tilted like skewers. */
            boolean skewer = width == 1 && wide;
            pose.m_85836_();
            // The extra 0.02 lifts the item just above the grate so the two surfaces do not
            // flicker against each other.
            pose.m_252880_(centre / 16.0f, top / 16.0f + 0.02f, 0.5f);
            // Turning 90 degrees about X lays the flat item onto the grate.
            pose.m_252781_(Axis.f_252529_.m_252977_(90.0f));
            pose.m_252781_(Axis.f_252403_.m_252977_(skewer ? -45.0f : 0.0f));
            float scale = skewer ? 0.5f : wide ? 0.45f : 0.3f;
            pose.m_85841_(scale, scale, scale);
            Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.FIXED,
                    light, overlay, pose, buffers, body.m_58904_(), (int) body.m_58899_().m_121878_() + i);
            pose.m_85849_();
        }
    }
}
