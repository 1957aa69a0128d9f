package com.welvatra.survivalprotocol.hunting;

import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.registry.ModBlockEntities;
import com.welvatra.survivalprotocol.registry.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A load of hides on a tanning rack: one raw hide, or four small hides or rotten flesh. Once
 * salted it cures into leather over {@link SurvivalConfig#TANNING_TICKS} of daylight, twice that
 * for rotten flesh.
 */
public class TanningRackBlockEntity extends BlockEntity {

    /** Small hides and rotten flesh go on four to a load. */
    public static final int SMALL_LOAD = 4;

    /** Cure progress is checked once per 20 game ticks. */
    private static final int CHECK_INTERVAL = 20;

    /**
     * salted, cured and progress only mean something while load is not empty; insert and take
     * reset all three together, and cured is only set on a salted load.
     */
    private ItemStack load = ItemStack.f_41583_;
    private boolean salted;
    private boolean cured;
    private int progress;

    public TanningRackBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TANNING_RACK.get(), pos, state);
    }

    /** How many of this item make a load, or 0 if it can't be tanned. */
    private static int loadSize(ItemStack stack) {
        // A small load needs four; a stack of 3 small hides is refused, while a stack of 6 gives a
        // load of 4 and leaves 2.
        if (stack.m_204117_(ModTags.SMALL_HIDES) || stack.m_150930_(Items.f_42583_)) return SMALL_LOAD;
        return stack.m_204117_(ModTags.HIDES) ? 1 : 0;
    }

    /** Ticks of daylight a load needs: rotten flesh takes twice as long. */
    public static int ticksFor(ItemStack load) {
        int ticks = SurvivalConfig.TANNING_TICKS.get();
        // With TANNING_TICKS at 12000, a hide takes 12000 daylight ticks and the doubled item
        // 24000.
        return load.m_150930_(Items.f_42583_) ? ticks * 2 : ticks;
    }

    /** Laces a load in from held. Refused while loaded or with too few. */
    public boolean insert(ItemStack held, boolean creative) {
        int size = loadSize(held);
        // A loaded rack refuses even another of the same item; a size of 0 means the item can't be
        // tanned at all.
        if (!load.m_41619_() || size == 0 || held.m_41613_() < size) return false;
        load = held.m_255036_(size);
        // Creative keeps the held items, but the load is still laced in.
        if (!creative) held.m_41774_(size);
        salted = false;
        cured = false;
        progress = 0;
        show(TanningRackBlock.Load.HIDE);
        return true;
    }

    /** Salts a load not yet salted with one salt from held. */
    public boolean salt(ItemStack held, boolean creative) {
        // One salt per load: a salted or cured load refuses more, as does an empty rack.
        if (load.m_41619_() || salted || cured || !held.m_204117_(ModTags.SALT)) return false;
        if (!creative) held.m_41774_(1);
        salted = true;
        m_6596_();
        return true;
    }

    /** Ticks of daylight on the load; counts only while it is salted and not yet cured. */
    public void advance(int ticks) {
        // Unsalted, cured or empty racks gain nothing, so daylight before salting is not counted.
        if (load.m_41619_() || !salted || cured) return;
        progress += ticks;
        // Progress is not clamped and may pass the target: with a target of 1000 the 50th check of
        // 20 cures it.
        if (progress >= ticksFor(load)) {
            cured = true;
            show(TanningRackBlock.Load.LEATHER);
        } else {
            // Both branches mark the entity changed; show does it itself on cure.
            m_6596_();
        }
    }

    /** Takes the load off: leather once cured, else the load itself. */
    public ItemStack take() {
        if (load.m_41619_()) return ItemStack.f_41583_;
        // Once cured, one leather replaces the whole load, whatever its size.
        ItemStack out = cured ? new ItemStack(Items.f_42454_) : load;
        load = ItemStack.f_41583_;
        salted = false;
        cured = false;
        progress = 0;
        show(TanningRackBlock.Load.EMPTY);
        return out;
    }

    public boolean cured() {
        return cured;
    }

    public boolean salted() {
        return salted;
    }

    public int progress() {
        return progress;
    }

    /** What was laced in; still the load once cured. */
    public ItemStack load() {
        return load;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TanningRackBlockEntity rack) {
        // Curing goes by daylight only.
        if (level.m_46467_() % CHECK_INTERVAL != 0L || !level.m_46461_()) return;
        rack.advance(CHECK_INTERVAL);
    }

    private void show(TanningRackBlock.Load shown) {
        m_6596_();
        // Without a level there is no block to update; the change is only marked.
        if (f_58857_ == null) return;
        // Read from the level: once the rack is gone there is nothing left to show it on.
        BlockState state = f_58857_.m_8055_(f_58858_);
        // Only a block that still has LOAD is updated, and only when what it shows differs, which
        // spares a needless block update.
        if (state.m_61138_(TanningRackBlock.LOAD) && state.m_61143_(TanningRackBlock.LOAD) != shown) {
            f_58857_.m_7731_(f_58858_, state.m_61124_(TanningRackBlock.LOAD, shown), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Load", load.m_41739_(new CompoundTag()));
        tag.m_128379_("Salted", salted);
        tag.m_128379_("Cured", cured);
        tag.m_128405_("Progress", progress);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The keys read here must match those written above, or a rack reloads empty and unsalted.
        load = ItemStack.m_41712_(tag.m_128469_("Load"));
        salted = tag.m_128471_("Salted");
        cured = tag.m_128471_("Cured");
        progress = tag.m_128451_("Progress");
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
