// Stand-in for Minecraft: a kind of block entity and the blocks it is valid for.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockEntityType<T extends BlockEntity> {
    /** The campfire's (and soul campfire's) block entity. */
    public static final BlockEntityType<CampfireBlockEntity> f_58911_ = register("campfire",
            Builder.m_155273_(CampfireBlockEntity::new, Blocks.f_50683_, Blocks.f_50684_));
    static final BlockEntityType<ChestBlockEntity> CHEST = register("chest",
            Builder.m_155273_(ChestBlockEntity::new, Blocks.f_50087_));

    /** The blocks a block entity of this type may sit on; not final, the mod replaces it by reflection. */
    private Set<Block> f_58915_;

    private BlockEntityType(Set<Block> validBlocks) {
        this.f_58915_ = validBlocks;
    }

    private static <T extends BlockEntity> BlockEntityType<T> register(String id, Builder<T> builder) {
        BlockEntityType<T> type = builder.m_58966_(null);
        ForgeRegistries.BLOCK_ENTITY_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    public boolean m_155262_(BlockState state) {
        return f_58915_.contains(state.m_60734_());
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final Set<Block> validBlocks;

        private Builder(Set<Block> validBlocks) {
            this.validBlocks = validBlocks;
        }

        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory,
                Block... validBlocks) {
            // The factory is dropped; Minecraft's type keeps it to create its block entities.
            return new Builder<>(Set.of(validBlocks));
        }

        /** Builds the type; the argument (a data-fixer type) is unused here and may be null. */
        public BlockEntityType<T> m_58966_(@Nullable Object dataType) {
            return new BlockEntityType<>(validBlocks);
        }
    }
}
