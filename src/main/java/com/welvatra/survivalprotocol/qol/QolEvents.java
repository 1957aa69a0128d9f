/*
 * Routes right-clicks on blocks, at highest priority, to one of four features tried in order:
 * cooking with a mess tin over a lit fire, mending a deployable block with a repair kit,
 * relighting unlit torches with a lit one, and a crouched bare-hand status readout. Only the first
 * matching branch runs, and any non-null result cancels the event so neither the held item nor the
 * block acts on the click. Torch-sweep timing is kept per player in two UUID-keyed maps of game
 * time, one for each side. The server map and mess-tin state are dropped at logout.
 */
package com.welvatra.survivalprotocol.qol;

import com.welvatra.survivalprotocol.block.CampKettleBlock;
import com.welvatra.survivalprotocol.block.ColdCacheBlockEntity;
import com.welvatra.survivalprotocol.block.DryingRackBlock;
import com.welvatra.survivalprotocol.block.DryingRackBlockEntity;
import com.welvatra.survivalprotocol.block.FishTrapBlockEntity;
import com.welvatra.survivalprotocol.block.SleepingBagBlock;
import com.welvatra.survivalprotocol.block.StewPotBlockEntity;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.hunting.SnareBlockEntity;
import com.welvatra.survivalprotocol.hunting.TanningRackBlockEntity;
import com.welvatra.survivalprotocol.light.LightKind;
import com.welvatra.survivalprotocol.light.Lighting;
import com.welvatra.survivalprotocol.light.Lights;
import com.welvatra.survivalprotocol.light.OilStillBlockEntity;
import com.welvatra.survivalprotocol.registry.ModItems;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Forge-bus wiring for the QoL batch. */
@Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class QolEvents {

    /** Minimum ticks between two sweep relights by the same player. */
    public static final int SWEEP_TICKS = 4;
    /** Ticks after a relight during which clicks on other blocks are swallowed. */
    public static final int SWEEP_WINDOW = 10;

    /**
     * Game time of each player's last sweep relight on the server side. It is read by sweep() to
     * throttle relights and to swallow nearby clicks, and removed in onLogout.
     */
    private static final Map<UUID, Long> SERVER_SWEEP = new ConcurrentHashMap<>();
    /**
     * The client keeps its own times so the client can swallow the same clicks the server does.
     */
    private static final Map<UUID, Long> CLIENT_SWEEP = new ConcurrentHashMap<>();

    private QolEvents() {
    }

    /**
     * The branch order sets priority: a mess tin on a lit fire wins over a repair kit, a lit torch
     * and the readout. A sweep that returns null leaves the event alone, so the click goes on to
     * the readout check or to normal handling.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        ItemStack held = event.getItemStack();
        BlockState state = level.m_8055_(pos);

        InteractionResult result = null;
        if (event.getHand() == InteractionHand.MAIN_HAND
                && held.m_150930_(ModItems.MESS_TIN.get())
                && MessTinItem.litFire(state) && !player.m_36341_()) {
            result = messTin(player, level, pos);
        } else if (held.m_150930_(ModItems.REPAIR_KIT.get()) && RepairKitItem.targets(state, level.m_7702_(pos))) {
            // Mending and its messages happen only on the server. The client still gets the
            // side-dependent success below, so the click is consumed on both sides.
            if (level instanceof ServerLevel server) {
                if (RepairKitItem.mendBlock(server, pos)) {
                    RepairKitItem.used(player, event.getHand(), held);
                    player.m_5661_(Component.m_237110_(
                            "message.fok_survival_protocol.repair_kit.mended",
                            state.m_60734_().m_49954_()), true);
                } else {
                    player.m_5661_(
                            Component.m_237115_("message.fok_survival_protocol.repair_kit.not_worn"), true);
                }
            }
            // The click is claimed even when nothing was mended, so a kit on a sound block never
            // falls through to the block's own use.
            result = InteractionResult.m_19078_(level.f_46443_);
        } else if (Lighting.isLitTorchItem(held) && sweepOn()) {
            result = sweep(player, level, pos, state);
        } else if (readoutClick(player, event.getHand()) && readoutTarget(level, pos, state)) {
            if (level instanceof ServerLevel server) {
                List<Component> lines = Status.blockStatus(server, pos);
                if (!lines.isEmpty()) {
                    player.m_5661_(join(lines), true);
                }
            }
            result = InteractionResult.m_19078_(level.f_46443_);
        }

        // A null result means no feature claimed the click.
        if (result != null) {
            // Cancel so neither the item nor the block handles this click.
            event.setCanceled(true);
            event.setCancellationResult(result);
        }
    }

    /* --- mess tin: cook over a lit fire ------------------------------ */

    private static InteractionResult messTin(Player player, Level level, BlockPos pos) {
        // If the off-hand item yields an empty result, nothing can be cooked. FAIL still cancels
        // the event, so the fire is not used either.
        if (MessTinItem.result(level, player.m_21206_()).m_41619_()) {
            if (!level.f_46443_) {
                player.m_5661_(
                        Component.m_237115_("message.fok_survival_protocol.mess_tin.nothing"), true);
            }
            return InteractionResult.FAIL;
        }
        if (!level.f_46443_) {
            MessTinItem.begin(player, pos);
        }
        // Both sides start the main-hand use action so the cook runs as a held use. Only the
        // server registers it with MessTinItem.begin.
        player.m_6672_(InteractionHand.MAIN_HAND);
        return InteractionResult.CONSUME;
    }

    /* --- click readout: bare hand, crouched, on a monitored block ----- */

    private static boolean readoutClick(Player player, InteractionHand hand) {
        // All must hold: main hand, crouching, both hands empty, and readouts enabled. An unloaded
        // config counts as enabled.
        return hand == InteractionHand.MAIN_HAND
                && player.m_36341_()
                && player.m_21205_().m_41619_() && player.m_21206_().m_41619_()
                && (!SurvivalConfig.SPEC.isLoaded()
                    || SurvivalConfig.STATUS_READOUTS.get());
    }

    /**
     * On the server the block qualifies only if Status actually has lines for it. The client uses
     * the type list below, which can accept a block the server then reports nothing for, such as
     * one whose status is empty.
     */
    public static boolean readoutTarget(Level level, BlockPos pos, BlockState state) {
        // Covered racks and oil stills give no readout.
        if (state.m_61138_(DryingRackBlock.COVERED) && state.m_61143_(DryingRackBlock.COVERED)) {
            return false;
        }
        BlockEntity entity = level.m_7702_(pos);
        if (entity instanceof OilStillBlockEntity) {
            return false;
        }
        if (level instanceof ServerLevel server) {
            return !Status.blockStatus(server, pos).isEmpty();
        }
        // The client can't compute the status, so it accepts the block types
        // blockStatus() reports on; keep this list in step with it.
        return LightKind.of(state) != null
                || entity instanceof SnareBlockEntity
                || entity instanceof FishTrapBlockEntity
                || entity instanceof TanningRackBlockEntity
                || entity instanceof DryingRackBlockEntity
                || entity instanceof StewPotBlockEntity
                || entity instanceof ColdCacheBlockEntity
                || state.m_60734_() instanceof CampKettleBlock
                || state.m_60734_() instanceof BedBlock
                || state.m_60734_() instanceof SleepingBagBlock;
    }

    /**
     * Puts a " · " between parts and none at either end: three lines A, B, C give "A · B · C". An
     * empty list gives an empty component.
     */
    public static Component join(List<Component> lines) {
        MutableComponent out = Component.m_237119_();
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) out.m_7220_(Component.m_237113_(" · "));
            out.m_7220_(lines.get(i));
        }
        return out;
    }

    /* --- torch sweep: a lit torch in hand relights unlit torches ------ */

    private static boolean sweepOn() {
        // Sweeping is on by default until the config is loaded.
        return !SurvivalConfig.SPEC.isLoaded() || SurvivalConfig.SWEEP_RELIGHT.get();
    }

    /**
     * Only torch-kind lights count, and only when LightKind reports the block as not lit.
     */
    private static boolean unlitTorch(BlockState state) {
        LightKind kind = LightKind.of(state);
        return kind != null && kind.torch() && !LightKind.litBlock(state);
    }

    /** A result to swallow the click (relit or held off), null when this isn't a sweep. */
    private static InteractionResult sweep(Player player, Level level, BlockPos pos, BlockState state) {
        // Worked timing with SWEEP_TICKS 4 and SWEEP_WINDOW 10, after a relight at game time 100.
        // An unlit torch clicked at 102 gives FAIL and stays unlit, while at 104 it is relit. Any
        // other block clicked at 108 gives FAIL, while at 111 it gets null and is left alone.
        Map<UUID, Long> sweeps = level.f_46443_ ? CLIENT_SWEEP : SERVER_SWEEP;
        Long last = sweeps.get(player.m_20148_());
        long now = level.m_46467_();
        if (unlitTorch(state)) {
            // The now >= last guard treats a stored time ahead of the current game time as no
            // recent relight, so a clock that moved backwards can't lock a player out.
            if (last != null && now - last < SWEEP_TICKS && now >= last) {
                return InteractionResult.FAIL; // swallow, but don't relight yet
            }
            // Only the server changes the block. Both sides record the time so their throttling
            // stays in step.
            if (!level.f_46443_) {
                relight(level, pos);
            }
            sweeps.put(player.m_20148_(), now);
            return InteractionResult.m_19078_(level.f_46443_);
        }
        if (last != null && now - last <= SWEEP_WINDOW && now >= last) {
            return InteractionResult.FAIL; // just after a relight, other blocks stay untouched
        }
        return null;
    }

    /**
     * The sound plays only when Lights.light reports that it lit something.
     */
    private static void relight(Level level, BlockPos pos) {
        if (Lights.light(level, pos)) {
            level.m_5594_(null, pos, SoundEvents.f_11874_, SoundSource.BLOCKS, 0.4f, 1.6f);
        }
    }

    /** Runs the sweep on an unlit torch at pos; reports whether the sweep took the click. */
    public static boolean sweepRelight(Player player, Level level, BlockPos pos) {
        // Anything but an unlit torch is declined at once. For a torch, sweep() gives FAIL while
        // throttled, which reports false, or a success after relighting, which reports true.
        BlockState state = level.m_8055_(pos);
        if (!unlitTorch(state)) return false;
        InteractionResult result = sweep(player, level, pos, state);
        return result != null && result != InteractionResult.FAIL;
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // The client map is not touched here because this event is handled on the server.
        SERVER_SWEEP.remove(event.getEntity().m_20148_());
        if (event.getEntity() instanceof ServerPlayer player) {
            MessTinItem.forget(player);
        }
    }
}
