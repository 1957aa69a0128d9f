// Stand-in for Minecraft: draws the client level around the camera; here only block entities (through their registered renderers), block tints and the blocks' own client effects.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;

public class LevelRenderer {
    // Stub-internal: how far around the camera blocks are drawn, in blocks.
    private static final int RANGE = 8;
    private static final int FULL_BRIGHT = 0xF000F0;

    private final Minecraft minecraft;
    private final MultiBufferSource buffers = new MultiBufferSource() {
    };
    // Each block-entity type's renderer, built once from its registered provider.
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
    // Stub-internal: the tint each tinted block got in the last pass, by position.
    public final Map<BlockPos, Integer> tints = new LinkedHashMap<>();

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    // The client's own randomness for block effects, apart from the server's.
    private final RandomSource random = RandomSource.m_216327_();

    // Stub-internal: one level pass around the client player: every block shows its client effects
    // (particles, sounds), every tinted block asks its colour handler, every block entity with a
    // renderer is drawn with the pose moved to its block.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderLevel(float partialTick) {
        Level level = minecraft.f_91073_;
        if (level == null || minecraft.f_91074_ == null) {
            return;
        }
        tints.clear();
        Vec3 camera = minecraft.f_91074_.m_20182_();
        BlockPos centre = BlockPos.m_274446_(camera);
        for (BlockPos pos : BlockPos.m_121940_(centre.m_7918_(-RANGE, -RANGE, -RANGE), centre.m_7918_(RANGE, RANGE, RANGE))) {
            BlockState state = level.m_8055_(pos);
            if (!state.m_60795_()) {
                // Every block in range runs its effects each pass; Minecraft's client picks random
                // nearby positions each tick.
                state.m_60734_().m_214162_(state, level, pos, random);
            }
            BlockColor color = RegisterColorHandlersEvent.Block.COLORS.get(state.m_60734_());
            if (color != null) {
                tints.put(pos, color.m_92566_(state, level, pos, 0));
            }
            BlockEntity be = level.m_7702_(pos);
            BlockEntityRendererProvider provider = be == null ? null
                    : EntityRenderersEvent.RegisterRenderers.BLOCK_ENTITY_RENDERERS.get(be.type());
            if (provider != null) {
                BlockEntityRenderer renderer = renderers.computeIfAbsent(be.type(),
                        type -> provider.m_173570_(new BlockEntityRendererProvider.Context()));
                PoseStack pose = new PoseStack();
                pose.m_252880_((float) (pos.m_123341_() - camera.f_82479_), (float) (pos.m_123342_() - camera.f_82480_),
                        (float) (pos.m_123343_() - camera.f_82481_));
                // Always full light, where Minecraft passes the light at the block.
                renderer.m_6922_(be, partialTick, pose, buffers, FULL_BRIGHT, 0);
            }
        }
    }
}
