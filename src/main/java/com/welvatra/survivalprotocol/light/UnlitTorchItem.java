package com.welvatra.survivalprotocol.light;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Item for the unlit torch, placing the standing or the wall block. It can be
 * lit from the other hand or by aiming at lava.
 */
public class UnlitTorchItem extends StandingAndWallBlockItem {
    public UnlitTorchItem(Block standing, Block wall, Item.Properties properties) {
        // DOWN: the standing block sits on the floor, as with vanilla torches.
        super(standing, wall, properties, Direction.DOWN);
    }

    @Override
    @Nullable
    protected BlockState m_5965_(BlockPlaceContext context) {
        // Always place unlit where the block has a LIT property.
        BlockState state = super.m_5965_(context);
        // Only states with LIT are changed, so blocks without that property place as they are.
        return state != null && state.m_61138_(TallowTorchBlock.LIT)
                ? state.m_61124_(TallowTorchBlock.LIT, false) : state;
    }

    @Override
    public String m_5524_() {
        // Uses the item's own registry name rather than the block's.
        return net.minecraft.Util.m_137492_("item", net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(this));
    }

    @Override
    public net.minecraft.world.InteractionResultHolder<net.minecraft.world.item.ItemStack> m_7203_(
            Level level,
            Player player,
            net.minecraft.world.InteractionHand hand) {
        // The server asks the other hand to give its flame. The client checks only, so both sides
        // agree on the result without lighting twice.
        if (Lighting.lightFromOtherHand(player, hand, !level.f_46443_) || onLava(level, player)) {
            if (!level.f_46443_) {
                Lighting.lightHeld(player, hand, true);
            }
            // Reports success without placing, so lighting takes the place of the normal use.
            return net.minecraft.world.InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
        }
        return super.m_7203_(level, player, hand);
    }

    @Override
    public net.minecraft.world.InteractionResult m_6225_(net.minecraft.world.item.context.UseOnContext context) {
        Player player = context.m_43723_();
        // Aiming at lava lights the torch instead of placing it against the clicked block.
        if (player != null && onLava(context.m_43725_(), player)) {
            Lighting.lightHeld(player, context.m_43724_(), !context.m_43725_().f_46443_);
            return net.minecraft.world.InteractionResult.m_19078_(context.m_43725_().f_46443_);
        }
        return super.m_6225_(context);
    }

    /** Whether the player is looking at lava. */
    private static boolean onLava(Level level, Player player) {
        net.minecraft.world.phys.BlockHitResult hit =
                m_41435_(level, player, net.minecraft.world.level.ClipContext.Fluid.ANY);
        return hit.m_6662_() == net.minecraft.world.phys.HitResult.Type.BLOCK
                && level.m_6425_(hit.m_82425_()).m_205070_(FluidTags.f_13132_);
    }

    @Override
    public void m_7373_(net.minecraft.world.item.ItemStack stack, @Nullable Level level,
                               List<net.minecraft.network.chat.Component> tooltip,
                               net.minecraft.world.item.TooltipFlag flag) {
        tooltip.add(net.minecraft.network.chat.Component.m_237115_("tooltip.fok_survival_protocol.unlit_torch")
                .m_130940_(net.minecraft.ChatFormatting.GRAY));
    }
}
