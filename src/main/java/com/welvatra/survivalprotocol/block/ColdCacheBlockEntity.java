package com.welvatra.survivalprotocol.block;

import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.registry.ModBlockEntities;
import com.welvatra.survivalprotocol.spoilage.Spoilage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DispenserMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The cold cache's nine slots and its ice bank. Banked ice is counted as ticks of cold;
 * while the cold lasts, every perishable inside is chilled at the fridge rate. An active
 * seal halves how fast the ice melts.
 */
public class ColdCacheBlockEntity extends BaseContainerBlockEntity {

    public static final int SLOTS = 9;

    /** Ice capacity, in units of the configured ice ticks. */
    private static final int MAX_ICE = 16;

    private static final int CHECK_INTERVAL = 20;

    private final NonNullList<ItemStack> items = NonNullList.m_122780_(SLOTS, ItemStack.f_41583_);

    /** Remaining cold, in game ticks. */
    private long coldTicks;

    /** Remaining seal time, in game ticks; melt is halved while it lasts. */
    private long sealTicks;

    public ColdCacheBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.COLD_CACHE.get(), pos, state);
    }

    /** Bank value of an ice item, in units of the configured ice ticks (0 if not ice). */
    public static int iceValue(ItemStack stack) {
        // Values are in ice-tick units, so with a cap of 16 one 16-unit item fills an empty bank.
        if (stack.m_150930_(Items.f_42363_)) return 16;
        if (stack.m_150930_(Items.f_42201_)) return 4;
        return stack.m_150930_(Items.f_41980_) || stack.m_150930_(Items.f_41981_) ? 1 : 0;
    }

    public boolean isIced() {
        return coldTicks > 0L;
    }

    public double iceDays() {
        return coldTicks / 24000.0;
    }

    /** Banks one ice item. @return true if the bank took it. */
    public boolean addIce(ItemStack stack) {
        int per = SurvivalConfig.COLD_CACHE_ICE_TICKS.get();
        // Widened to long before multiplying so a large configured tick count cannot overflow int.
        long add = (long) iceValue(stack) * per;
        if (add <= 0) return false;
        // All-or-nothing: an item that would push past the cap is refused, not partly banked.
        if (coldTicks + add > (long) MAX_ICE * per) return false;
        // Waking an empty cache: stamp everything inside as fresh and chill it at the fridge rate.
        boolean waking = !isIced();
        coldTicks += add;
        if (waking && f_58857_ != null) {
            long now = Spoilage.now(f_58857_);
            // Untracked stacks and empty slots are skipped.
            for (ItemStack loaded : items) if (Spoilage.tracks(loaded)) {
                Spoilage.stampFresh(loaded, f_58857_);
                Spoilage.chill(loaded, now, SurvivalConfig.FRIDGE_RATE.get());
            }
            setIced(true);
        }
        m_6596_();
        return true;
    }

    /** The bank runs out: the contents come off the chill and the iced state clears. */
    public void melt() {
        // Unchill must happen while coldTicks still reads as iced, before it is zeroed.
        creditCold();
        coldTicks = 0;
        setIced(false);
        m_6596_();
    }

    /** Takes the contents off the chill as of now. Called on melt, and when the block is removed. */
    public void creditCold() {
        if (f_58857_ == null) return;
        long now = Spoilage.now(f_58857_);
        for (ItemStack loaded : items) Spoilage.unchill(loaded, now);
    }

    private void setIced(boolean value) {
        // Block state changes only on the server; a null level skips it, e.g. while loading.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        BlockState state = m_58900_();
        if (state.m_61138_(ColdCacheBlock.ICED)
                && state.m_61143_(ColdCacheBlock.ICED) != value) {
            f_58857_.m_7731_(f_58858_, state.m_61124_(ColdCacheBlock.ICED, value), 3);
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ColdCacheBlockEntity cache) {
        // Melts in 20-tick steps on game-time multiples of 20, so a bank goes down at most every
        // second.
        if (cache.coldTicks <= 0 || level.m_46467_() % CHECK_INTERVAL != 0) return;
        cache.burnIce(CHECK_INTERVAL);
    }

    /** Burns 'ticks' of game time off the bank; while sealed, only half of it melts. */
    public void burnIce(long ticks) {
        if (coldTicks <= 0) return;
        long drawn = ticks;
        if (sealTicks > 0) {
            // The seal wears off at full game speed, not the halved rate.
            sealTicks = Math.max(0L, sealTicks - ticks);
            // Rounds up: an odd 1 tick still draws 1, so sealed ice never stops melting.
            drawn = (ticks + 1) / 2;
        }
        // Clamped at zero, then melt clears the chill and the iced state once.
        coldTicks = Math.max(0, coldTicks - drawn);
        if (coldTicks == 0) melt();
        else m_6596_();
    }

    /** Seals the cache for the configured time, slowing the melt. */
    public void seal() {
        sealTicks = SurvivalConfig.COLD_CACHE_SEAL_TICKS.get();
        m_6596_();
    }

    public long sealTicks() {
        return sealTicks;
    }

    public long coldTicks() {
        return coldTicks;
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("container.fok_survival_protocol.cold_cache");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        return new DispenserMenu(id, inventory, this); // 9 slots = a dispenser grid
    }

    @Override
    public int m_6643_() {
        return SLOTS;
    }

    @Override
    public boolean m_7983_() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack removed = ContainerHelper.m_18969_(items, slot, amount);
        if (!removed.m_41619_()) m_6596_();
        // Out of the cache, it comes off the chill as of now.
        if (f_58857_ != null) Spoilage.unchill(removed, Spoilage.now(f_58857_));
        return removed;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack removed = ContainerHelper.m_18966_(items, slot);
        if (f_58857_ != null) Spoilage.unchill(removed, Spoilage.now(f_58857_));
        return removed;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        // Caps an oversized stack to the container limit after storing it.
        if (stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        // Food put into an iced cache is stamped and chilled at the fridge rate from now on.
        if (isIced() && f_58857_ != null && Spoilage.tracks(stack)) {
            long now = Spoilage.now(f_58857_);
            Spoilage.unchill(stack, now);
            Spoilage.stampFresh(stack, f_58857_);
            Spoilage.chill(stack, now, SurvivalConfig.FRIDGE_RATE.get());
        }
        m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        return Container.m_272074_(this, player);
    }

    @Override
    public void m_6211_() {
        items.clear();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        tag.m_128356_("Cold", coldTicks);
        tag.m_128356_("Seal", sealTicks);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Cleared first so slots absent from the tag end up empty, not stale.
        items.clear();
        ContainerHelper.m_18980_(tag, items);
        // Missing keys read as 0, so older saves load as un-iced and unsealed.
        coldTicks = tag.m_128454_("Cold");
        sealTicks = tag.m_128454_("Seal");
    }
}
