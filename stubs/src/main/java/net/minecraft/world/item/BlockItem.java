// Stand-in for Minecraft: an item that places its block.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;

public class BlockItem extends Item {
    /** Stand-in: the item of each block, filled by the block items as they are made (last one wins). */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block m_40614_() { return block; }

    /**
     * When placing does not consume an action, Minecraft falls back to eating an edible block
     * item; this stub does not.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        return m_40576_(new BlockPlaceContext(context));
    }

    /** Places the block: setBlock, the block's setPlacedBy, the Forge place event (cancel reverts), one item used. */
    public InteractionResult m_40576_(BlockPlaceContext context) {
        // Unlike Minecraft, this stub plays no placement sound and applies no BlockEntityTag from
        // the stack.
        if (!context.m_7059_()) return InteractionResult.FAIL;
        BlockState state = m_5965_(context);
        if (state == null) return InteractionResult.FAIL;
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();
        BlockSnapshot snapshot = BlockSnapshot.create(level.m_46472_(), level, pos);
        BlockState old = level.m_8055_(pos);
        if (!level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        BlockState placed = level.m_8055_(pos);
        placed.m_60734_().m_6402_(level, pos, placed, player, stack);
        if (player != null && ForgeEventFactory.onBlockPlace(player, snapshot, context.m_43719_())) {
            level.m_7731_(pos, old, 11);
            return InteractionResult.FAIL;
        }
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** A block item is named like its block: "block.<namespace>.<path>". */
    @Override
    public String m_5524_() {
        var key = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(block);
        return key == null ? super.m_5524_() : "block." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
    }

    @Nullable
    protected BlockState m_5965_(BlockPlaceContext context) {
        BlockState state = m_40614_().m_5573_(context);
        // Minecraft also refuses a state that entities obstruct; this stub checks only whether the
        // block can survive.
        return state != null && state.m_60710_(context.m_43725_(), context.m_8083_()) ? state : null;
    }
}
