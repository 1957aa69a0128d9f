// Stand-in for Minecraft: builds a block-entity renderer from the renderer context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {

    BlockEntityRenderer<T> m_173570_(Context context);

    // Holds nothing: no renderer of the mod reads it.
    class Context {
        public Context() {
        }
    }
}
