/*
 * Opens a trading catalog when a player uses this block on the server. The server path runs
 * completeLegacy first, then asks CreditsBroker to open the catalog at the position lowerOf
 * returns, titled with the crate's name. If the broker declines, the player gets a "closed" status
 * message.
 */
package com.welvatra.survivalprotocol.block;

import com.welvatra.survivalprotocol.SurvivalProtocolMod;
import com.welvatra.survivalprotocol.compat.CreditsBroker;
import com.welvatra.survivalprotocol.qol.PurificationTabletsItem;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A crate that opens the Quartermaster catalog through the credits broker. */
public class QuartermasterCrateBlock extends TallStationBlock {

    public static final ResourceLocation CATALOG = SurvivalProtocolMod.id("quartermaster");
    public static final ResourceLocation CATALOG_LSO = SurvivalProtocolMod.id("quartermaster_lso");

    /** The catalog this crate opens: the LSO one when LSO is loaded. */
    public static ResourceLocation catalog() {
        // Re-evaluated on every use, so the LSO catalog is chosen whenever lsoLoaded reports true
        // at that moment.
        return PurificationTabletsItem.lsoLoaded() ? CATALOG_LSO : CATALOG;
    }

    public QuartermasterCrateBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports success without doing any work.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer serverPlayer) {
            // Runs before the broker is asked.
            completeLegacy(level, pos, state);
            // A false result from open is what triggers the closed message.
            if (!CreditsBroker.open(serverPlayer, catalog(), lowerOf(pos, state),
                    Component.m_237115_("block.fok_survival_protocol.quartermaster_crate"))) {
                player.m_5661_(Component.m_237115_("message.fok_survival_protocol.quartermaster.closed"), true);
            }
            // Consumed whether or not the catalog opened.
            return InteractionResult.CONSUME;
        }
        // A non-ServerPlayer on the server side passes.
        return InteractionResult.PASS;
    }
}
