// Stand-in for Minecraft: renders item models; here it records each item and the pose it was drawn with.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

public class ItemRenderer {

    public record Rendered(ItemStack stack, ItemDisplayContext context, Matrix4f pose) {
    }

    // Every item drawn in the world, in order; a test may read and clear it.
    public final List<Rendered> rendered = new ArrayList<>();

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                          MultiBufferSource buffers, @Nullable Level level, int seed) {
        if (!stack.m_41619_()) {
            rendered.add(new Rendered(stack, context, new Matrix4f(pose.m_85850_().m_252922_())));
        }
    }
}
