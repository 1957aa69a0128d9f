// Stand-in for Minecraft: a player on the server.
package net.minecraft.server.level;

import java.util.OptionalInt;

import org.jetbrains.annotations.Nullable;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayer extends Player {
    /** The connection; null for players with none (fake players). */
    @Nullable
    public ServerGamePacketListenerImpl f_8906_;
    private int containerCounter;
    @Nullable
    private BlockPos respawnPosition;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 0, 0), 0.0F, profile);
    }

    /** Stub-internal: the bed (or bag) the player last lay down in, where they respawn; null for none. */
    @Nullable
    public BlockPos respawnPosition() {
        return respawnPosition;
    }

    /** Stub-internal: sets the bed (or bag) the player respawns at; null for none. */
    public void setRespawnPosition(@Nullable BlockPos pos) {
        respawnPosition = pos;
    }

    /**
     * Stub-internal: the player breaks the block at pos: the break event first (cancelled keeps the
     * block), then the block's own hook for a player about to break it, then the level destroys it,
     * dropping its loot (none in creative) with the player as breaker. Whether it broke.
     */
    public boolean breakBlock(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        if (state.m_60795_() || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(m_9236_(), pos, state, this)))
            return false;
        state.m_60734_().m_5707_(m_9236_(), pos, state, this);
        return m_9236_().m_46953_(pos, !m_7500_(), this);
    }

    /**
     * Stub-internal: the player right-clicks with the item in hand at no block: the item's own use,
     * unless it is cooling down; what it hands back takes the hand's place.
     */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack held = m_21120_(hand);
        if (held.m_41619_() || m_36335_().onCooldown(held.m_41720_())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> used = held.m_41720_().m_7203_(m_9236_(), this, hand);
        if (used.object() != held) m_21008_(hand, used.object());
        return used.result();
    }

    /**
     * Stub-internal: the player right-clicks a block: Forge's right-click event first (a cancelled
     * one ends the click with its result), then the block's own use (skipped while sneaking with
     * something in hand), then, when the block passed, the held item's use-on.
     */
    public InteractionResult useOn(InteractionHand hand, BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = ForgeHooks.onRightClickBlock(this, hand, hit.m_82425_(), hit);
        if (event.isCanceled()) return event.getCancellationResult();
        ItemStack held = m_21120_(hand);
        if (!m_6144_() || held.m_41619_()) {
            InteractionResult used = m_9236_().m_8055_(hit.m_82425_()).m_60664_(m_9236_(), this, hand, hit);
            if (used != InteractionResult.PASS) return used;
        }
        return held.m_41619_() ? InteractionResult.PASS
                : held.m_41720_().m_6225_(new UseOnContext(m_9236_(), this, hand, held, hit));
    }

    /**
     * Stub-internal: a right-click at a block as the client makes it: the main hand, then the off
     * hand, each on the block and then in its own use, until one of them acts.
     */
    public InteractionResult click(BlockHitResult hit) {
        for (InteractionHand hand : InteractionHand.values()) {
            InteractionResult used = useOn(hand, hit);
            if (used == InteractionResult.PASS) used = useItem(hand);
            if (used != InteractionResult.PASS) return used;
        }
        return InteractionResult.PASS;
    }

    /** An effect the player gains (or that changes) is sent to its client. */
    @Override
    public boolean m_7292_(MobEffectInstance instance) {
        boolean changed = super.m_7292_(instance);
        if (changed && f_8906_ != null) f_8906_.updateEffect(this, instance.m_19544_());
        return changed;
    }

    /** An effect the player loses is taken off its client's copy too. */
    @Override
    public boolean m_21195_(MobEffect effect) {
        boolean removed = super.m_21195_(effect);
        if (removed && f_8906_ != null) f_8906_.updateEffect(this, effect);
        return removed;
    }

    /** A connected player that died asks (from its client's death screen) to respawn. */
    @Override
    protected void die(DamageSource source) {
        super.die(source);
        if (m_213877_() && f_8906_ != null) f_8906_.respawn(this);
    }

    /** Lying down in a bed also makes it the respawn point. */
    @Override
    public Either<BedSleepingProblem, Unit> m_7720_(BlockPos pos) {
        Either<BedSleepingProblem, Unit> result = super.m_7720_(pos);
        if (result.right().isPresent()) respawnPosition = pos;
        return result;
    }

    /** Each tick the open menu closes once it is no longer valid (its block gone, the player walked off), else sends its changed data to the client's copy. */
    @Override
    public void tick() {
        super.tick();
        if (f_36096_ != null && !f_36096_.m_6875_(this)) closeContainer();
        else if (f_36096_ != null) f_36096_.m_38946_();
    }

    /** Opens the provider's menu as the player's current container menu. */
    @Override
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        // Unlike Minecraft, an already open menu is not closed first.
        f_36096_ = menu;
        if (f_8906_ != null) f_8906_.openScreen(menu, m_150109_(), provider.m_5446_());
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, menu));
        return OptionalInt.of(containerCounter);
    }

    /** Stub-internal: the player closes its open menu (Forge's close event first); the client's screen closes too. */
    public void closeContainer() {
        if (f_36096_ == null) return;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, f_36096_));
        // Null stands for no open menu here; Minecraft puts the inventory menu back.
        f_36096_ = null;
        if (f_8906_ != null) f_8906_.closeScreen();
    }
}
