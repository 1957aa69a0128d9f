/*
 * Holds a fish trap's catch slots, its bait and a progress counter, and runs the catch cycle from
 * a server ticker. Every CHECK_INTERVAL game ticks, serverTick checks water and free space and
 * adds the interval to progress. When progress reaches ticksNeeded, it pulls items from a loot
 * table into the slots and uses one bait. The bait stack also sets the cycle length through
 * Bait.fishRate. FishTrapBlock drains the trap through the container methods, addBait and
 * takeBait, and save/load keep slots, progress and bait in the block's NBT.
 */
package com.welvatra.survivalprotocol.block;

import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.hunting.Bait;
import com.welvatra.survivalprotocol.registry.ModBlockEntities;
import com.welvatra.survivalprotocol.spoilage.Spoilage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/**
 * Storage and timer of the fish trap: four slots filled from the fishing loot table once per
 * cycle. Bait changes the cycle length.
 */
public class FishTrapBlockEntity extends BlockEntity implements Container {

    /**
     * The container size, the slot list and FishTrapBlock's reaping loop all use this count.
     */
    public static final int SLOTS = 4;
    /** Water blocks needed around the trap for it to work. */
    public static final int MIN_WATER = 4;
    /** The simulation only stirs every 20 ticks; the cycle lives in {@link #progress}. **/
    private static final int CHECK_INTERVAL = 20;

    /**
     * Never holds null: an empty slot holds the empty stack.
     */
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(SLOTS, ItemStack.f_41583_);
    /** Ticks towards {@link #ticksNeeded}; may start negative after a catch. */
    private int progress;
    /**
     * The empty stack means unbaited; it is saved only when non-empty.
     */
    private ItemStack bait = ItemStack.f_41583_;

    public FishTrapBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FISH_TRAP.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, FishTrapBlockEntity trap) {
        // Only one tick in twenty does any work. It is keyed to game time, so all traps check on
        // the same ticks.
        if (level.m_46467_() % CHECK_INTERVAL != 0) return;
        // Only works waterlogged and surrounded by enough water.
        if (!state.m_61143_(FishTrapBlock.WATERLOGGED)) return;
        if (FishTrapBlock.waterAround(level, pos) < MIN_WATER) return;
        // A full trap stops advancing; progress waits until a slot is emptied.
        if (trap.isFull()) return;

        // Each check counts for the twenty ticks that passed since the last one.
        trap.progress += CHECK_INTERVAL;
        int needed = trap.ticksNeeded();
        if (trap.progress >= needed && level instanceof ServerLevel sl) {
            // Restart with a small random offset so the cycles vary.
            int spread = Math.max(1, needed / 4);
            // The start is the difference of two draws in [0, spread). With needed at 1200, spread
            // is 300 and the start falls between -299 and 299, so the next catch takes between 901
            // and 1499 ticks.
            trap.progress = -level.f_46441_.m_188503_(spread) + level.f_46441_.m_188503_(spread);
            trap.catchFish(sl);
            // Bait is used after the catch, so the cycle that just finished ran at the old bait's
            // rate.
            trap.useBait();
        }
        // Every check that got this far marks the entity changed, even without a catch, so
        // progress is saved.
        trap.m_6596_();
    }

    public int progress() {
        return progress;
    }

    public int ticksNeeded() {
        // Without a level, as before the entity is placed, the rate is 1.0.
        double rate = f_58857_ == null ? 1.0 : Bait.fishRate(bait, f_58857_);
        // Config ticks times the bait rate, rounded, with a floor of one check interval. For
        // example, 2400 at rate 0.5 gives 1200, and a result under 20 becomes 20.
        return Math.max(CHECK_INTERVAL, (int) Math.round(SurvivalConfig.FISH_TRAP_TICKS.get() * rate));
    }

    // -- Bait -------------------------------------------------------------------------------

    public ItemStack bait() {
        return bait;
    }

    public boolean addBait(ItemStack offering, boolean creative) {
        ItemStack before = bait;
        bait = Bait.load(bait, offering, f_58857_, creative);
        m_6596_();
        // Acceptance is judged by identity: true only when Bait.load returned a different stack
        // object from the one stored before.
        return bait != before;
    }

    /** Removes the bait and returns it. */
    public ItemStack takeBait() {
        ItemStack b = bait;
        bait = ItemStack.f_41583_;
        m_6596_();
        return b;
    }

    private void useBait() {
        // One bait is consumed only with a level present, when Bait.works accepts it and when it
        // is fish-trap bait; otherwise it stays.
        if (f_58857_ == null || !Bait.works(bait, f_58857_) || !Bait.forFishTrap(bait)) return;
        bait.m_41774_(1);
    }

    public boolean isFull() {
        // Full means no empty slot; a partial stack still counts as occupied.
        for (ItemStack s : items) if (s.m_41619_()) return false;
        return true;
    }

    public void catchFish(ServerLevel level) {
        // The loot is rolled at the block centre with a new item stack as the tool.
        LootParams params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(f_58858_))
                .m_287286_(LootContextParams.f_81463_, new ItemStack(Items.f_42523_))
                .m_287235_(LootContextParamSets.f_81414_);
        for (ItemStack catchItem : level.m_7654_().m_278653_()
                .m_278676_(BuiltInLootTables.f_78723_).m_287195_(params)) {
            // Each caught stack is stamped fresh before storing, so spoilage starts at the catch.
            Spoilage.stampFresh(catchItem, level);
            // Fill an empty slot or top up a matching stack.
            for (int i = 0; i < SLOTS && !catchItem.m_41619_(); i++) {
                ItemStack slot = items.get(i);
                if (slot.m_41619_()) {
                    // An empty slot takes the whole remainder; the split leaves catchItem empty,
                    // which ends the inner loop.
                    items.set(i, catchItem.m_41620_(catchItem.m_41613_()));
                } else if (ItemStack.m_150942_(slot, catchItem) && slot.m_41613_() < slot.m_41741_()) {
                    // Only what fits moves: a slot holding 62 of a max 64 takes 2, and the rest of
                    // catchItem tries the later slots.
                    int move = Math.min(catchItem.m_41613_(), slot.m_41741_() - slot.m_41613_());
                    slot.m_41769_(move);
                    catchItem.m_41774_(move);
                }
                // Whatever does not fit is lost.
            }
        }
        m_6596_();
    }

    // -- Container ----------------------------------------------------------------------------

    @Override public int m_6643_()                            { return SLOTS; }
    @Override public boolean m_7983_()                        { return items.stream().allMatch(ItemStack::m_41619_); }
    @Override public ItemStack m_8020_(int slot)              { return items.get(slot); }
    @Override public ItemStack m_7407_(int slot, int amount) {
        ItemStack r = ContainerHelper.m_18969_(items, slot, amount);
        // Marks the trap changed only when something was actually removed.
        if (!r.m_41619_()) m_6596_();
        return r;
    }
    @Override public ItemStack m_8016_(int slot) {
        // Removes without marking changed; callers such as FishTrapBlock's reaping loop mark it
        // themselves.
        return ContainerHelper.m_18966_(items, slot);
    }
    @Override public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        m_6596_();
    }
    @Override public boolean m_6542_(Player player)  {
        return Container.m_272074_(this, player);
    }
    /**
     * Empties the slots without marking changed and leaves the bait untouched.
     */
    @Override public void m_6211_()                           { items.clear(); }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        tag.m_128405_("Progress", progress);
        // The bait tag is written only when baited; load reads a missing tag as no bait.
        if (!bait.m_41619_()) tag.m_128365_("Bait", bait.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Slots are cleared first, so any slot absent from the tag ends up empty instead of
        // keeping old contents.
        items.clear();
        ContainerHelper.m_18980_(tag, items);
        // A missing Progress key reads back as 0.
        progress = tag.m_128451_("Progress");
        bait = tag.m_128441_("Bait") ? ItemStack.m_41712_(tag.m_128469_("Bait")) : ItemStack.f_41583_;
    }
}
