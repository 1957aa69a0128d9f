package com.welvatra.survivalprotocol.spoilage;

import com.welvatra.survivalprotocol.SurvivalProtocolMod;
import com.welvatra.survivalprotocol.block.ColdCacheBlockEntity;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.registry.ModTags;
import com.welvatra.survivalprotocol.sickness.FoodPoisoning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.ItemStackedOnOtherEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SpoilageEvents {
    /** Inventory scan interval in ticks (2 s). */
    private static final int SCAN_INTERVAL = 40;
    /** Start-of-meal food/saturation, keyed by player UUID. */
    private static final Map<UUID, float[]> MEAL_START = new HashMap<>();
    /** Position of the block last right-clicked, keyed by player UUID. */
    private static final Map<UUID, BlockPos> LAST_CLICKED = new HashMap<>();
    /** Storage rate of the container each player has open, when it slows spoilage: UUID → rate. */
    private static final Map<UUID, Double> OPEN_COLD = new HashMap<>();

    private static final TagKey<Block> COLD_STORAGE =
            TagKey.m_203882_(Registries.f_256747_, SurvivalProtocolMod.id("cold_storage"));
    private static final TagKey<Block> FROZEN_STORAGE =
            TagKey.m_203882_(Registries.f_256747_, SurvivalProtocolMod.id("frozen_storage"));

    private SpoilageEvents() {}

    // ---- inventory scanning --------------------------------------------

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer player)) {
            return;
        }
        // Player tick count modulo 40 runs one scan every 2 seconds per player. The scan offset
        // differs from player to player.
        if (player.f_19797_ % SCAN_INTERVAL == 0 && Spoilage.enabled()) {
            scanInventory(player);
        }
    }

    /** Migrates, claims foraged items, and applies spoilage to every stack in the player's inventory. */
    public static void scanInventory(Player player) {
        Inventory inv = player.m_150109_();
        Level level = player.m_9236_();
        long now = Spoilage.now(level);
        long climate = climateShift(player);
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (Spoilage.isFound(stack) && Spoilage.tracks(stack)) {
                Spoilage.startClock(stack, now); // forage claim: clock starts now
            }
            // Unchill runs before the climate shift and before process, so the stack's time in
            // cold storage is settled before its stage is measured.
            Spoilage.unchill(stack, now);
            // Hot or cold biomes shift the made time of stamped stacks.
            if (climate != 0 && Spoilage.isStamped(stack) && Spoilage.tracks(stack)) {
                Spoilage.adjustMade(stack, climate);
            }
            // Extras such as spoiled parts and returned containers go to the player, or drop when
            // the inventory is full.
            ItemStack replacement = process(stack, now, extra -> giveOrDrop(player, extra));
            if (replacement != stack) {
                inv.m_6836_(i, replacement);
            }
        }
        // Merge partial stamped stacks of the same food, keeping the older date.
        mergeBatches(inv);
    }

    /**
     * Ticks to shift made times by per scan, from the current biome's temperature
     * (see {@link Spoilage#adjustMade}).
     */
    public static long climateShift(Player player) {
        float temp = player.m_9236_().m_204166_(player.m_20183_()).m_203334_().m_47554_();
        double rate = temp > 1.0F ? SurvivalConfig.HOT_RATE.get()
                : temp < 0.15F ? SurvivalConfig.COLD_RATE.get() : 1.0;
        // Example: with a configured rate of 0.5, each scan shifts made times by round(0.5 * 40) =
        // 20 ticks, so food ages at half speed; a rate of 1.5 gives -20, which makes it age
        // faster. Mild biomes give 0 and are skipped.
        return Math.round((1 - rate) * SCAN_INTERVAL);
    }

    // ---- container mechanics -------------------------------------------

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock e) {
        if (e.getEntity() instanceof ServerPlayer player) {
            LAST_CLICKED.put(player.m_20148_(), e.getPos());
        }
    }

    /** Storage rate of the last-clicked block, or 1.0 if there is none or it is more than 8 blocks away. */
    private static double storageRate(ServerPlayer player) {
        BlockPos pos = LAST_CLICKED.remove(player.m_20148_());
        // The distance here is squared, so 64 is 8 blocks. The entry is removed either way, so a
        // later container open with no fresh click falls back to 1.0.
        if (pos == null || player.m_20183_().m_123331_(pos) > 64) {
            return 1.0;
        }
        return storageRate(player.m_9236_(), pos);
    }

    /** Spoilage rate at a position: iced cold cache, freezer or fridge tags, then the lower of sealed storage and cellar rates. */
    public static double storageRate(Level level, BlockPos pos) {
        double rate = 1.0;
        BlockState state = level.m_8055_(pos);
        // An un-iced cold cache keeps the rate at 1.0 and never falls through to the freezer or
        // fridge tags. Sealed and cellar rates can still lower it below.
        if (level.m_7702_(pos) instanceof ColdCacheBlockEntity cold) {
            if (cold.isIced()) {
                rate = SurvivalConfig.FRIDGE_RATE.get();
            }
        } else if (state.m_204336_(FROZEN_STORAGE)) {
            rate = SurvivalConfig.FREEZER_RATE.get();
        } else if (state.m_204336_(COLD_STORAGE)) {
            rate = SurvivalConfig.FRIDGE_RATE.get();
        }
        if (state.m_204336_(ModTags.SEALED_STORAGE)) {
            rate = Math.min(rate, SurvivalConfig.SEALED_STORAGE_RATE.get());
        }
        if (inCellar(level, pos)) {
            rate = Math.min(rate, SurvivalConfig.CELLAR_RATE.get());
        }
        return rate;
    }

    /** Whether the position lies at least the configured cellar depth below the surface. */
    public static boolean inCellar(Level level, BlockPos pos) {
        int top = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_());
        // Example: with the top free block at y=70 and a cellar depth of 5, the position must be
        // at y=64 or lower (70 - 1 - 64 = 5).
        return top - 1 - pos.m_123342_() >= SurvivalConfig.CELLAR_DEPTH.get();
    }

    /** Records the opened container's storage rate and settles spoilage for the food in it. */
    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open e) {
        if (!(e.getEntity() instanceof ServerPlayer player) || !Spoilage.enabled()) {
            return;
        }
        // This is read before storageRate(player), which removes the entry, so the position is
        // still there for the found-chest check below.
        BlockPos clicked = LAST_CLICKED.get(player.m_20148_());
        double rate = storageRate(player);
        if (rate < 1.0) {
            OPEN_COLD.put(player.m_20148_(), rate);
        } else {
            OPEN_COLD.remove(player.m_20148_());
        }
        // Settle every container slot now, since container contents aren't scanned.
        // Found items in the chest they were found in stay untouched; others start ageing now.
        Level level = player.m_9236_();
        long now = Spoilage.now(level);
        List<ItemStack> spoiled = new ArrayList<>();
        List<Slot> slots = new ArrayList<>();
        for (Slot slot : e.getContainer().f_38839_) {
            // Slots backed by the player's Inventory are skipped both here and when the extras are
            // handed out, so spoiled extras go only into the container's own slots.
            if (slot.f_40218_ instanceof Inventory) {
                continue; // the player's own inventory is the scan ticker's job
            }
            slots.add(slot);
            ItemStack stack = slot.m_7993_();
            if (!Spoilage.tracks(stack)) {
                continue;
            }
            if (Spoilage.isFound(stack)) {
                if (inFoundChest(stack, clicked)) {
                    continue;
                }
                Spoilage.startClock(stack, now);
            }
            Spoilage.unchill(stack, now);
            ItemStack out = process(stack, now, spoiled::add);
            if (out != stack) {
                slot.m_5852_(out);
            }
            // The container is marked changed even when the stack is unchanged, because
            // startClock, unchill and process may have changed the stack's tags in place.
            slot.f_40218_.m_6596_();
        }
        // Extras go into the container first; what doesn't fit goes to the player or drops.
        for (ItemStack extra : spoiled) {
            for (Slot slot : slots) {
                if (extra.m_41619_()) {
                    break;
                }
                if (slot.m_5857_(extra)) {
                    // safeInsert returns what is left over. Putting it back in extra lets the next
                    // slot take the rest.
                    extra = slot.m_150659_(extra);
                }
            }
            if (!extra.m_41619_()) {
                giveOrDrop(player, extra);
            }
        }
    }

    /** Is {@code stack} in the chest it was found in, i.e. within one block of the clicked position? */
    public static boolean inFoundChest(ItemStack stack, BlockPos clicked) {
        // Chebyshev-style distance up to 1 also covers the other half of a double chest next to
        // the clicked block.
        return clicked != null
                && BlockPos.m_122022_(Spoilage.foundAt(stack)).m_123333_(clicked) <= 1;
    }

    /** On closing a slowing container, stamps its food and applies the container's rate. */
    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close e) {
        if (!(e.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The entry is removed whenever the container closes, even with spoilage turned off, so a
        // stale rate never applies to the next container.
        Double rate = OPEN_COLD.remove(player.m_20148_());
        if (rate == null || !Spoilage.enabled()) {
            return;
        }
        long now = Spoilage.now(player.m_9236_());
        for (Slot slot : e.getContainer().f_38839_) {
            if (!(slot.f_40218_ instanceof Inventory) && Spoilage.tracks(slot.m_7993_())
                    && !Spoilage.isFound(slot.m_7993_())) {
                // Stamping here covers food placed into the container while it was open, which the
                // open-time settling never saw.
                Spoilage.stampFresh(slot.m_7993_(), player.m_9236_());
                Spoilage.chill(slot.m_7993_(), now, rate);
                slot.f_40218_.m_6596_();
            }
        }
    }

    // ---- stage processing ----------------------------------------------

    /**
     * Applies spoilage to a single stack, returning the (possibly new) stack:
     * <ul>
     *   <li>unstamped → its clock is started</li>
     *   <li>nothing spoiled → unchanged</li>
     *   <li>partially spoiled → the spoiled part goes to {@code extras} in its spoiled form;
     *       the rest keeps a made time moved forward by the spoiled items' shelf life</li>
     *   <li>wholly spoiled → becomes the spoiled form</li>
     * </ul>
     * Containers of spoiled items also go to {@code extras}.
     */
    public static ItemStack process(ItemStack stack, long now, Consumer<ItemStack> extras) {
        // migrate returning true ends this pass with the stack left as is. Found stacks are left
        // alone until they are claimed.
        if (!Spoilage.tracks(stack) || Spoilage.isFound(stack) || Spoilage.migrate(stack, now)) {
            return stack;
        }
        if (!Spoilage.isStamped(stack)) {
            // Unstamped item: its clock starts now.
            Spoilage.startClock(stack, now);
            return stack;
        }
        int spoiled = Spoilage.spoiledCount(stack, now);
        if (spoiled == 0) {
            return stack;
        }
        // Containers of the spoiled items are returned first.
        ItemStack boxes = Spoilage.spoiledContainers(stack, spoiled);
        if (!boxes.m_41619_()) {
            extras.accept(boxes);
        }
        // Wholly spoiled stacks are returned to the caller, which replaces the slot, instead of
        // being passed to extras.
        if (spoiled >= stack.m_41613_()) {
            return Spoilage.spoiledForm(stack, spoiled);
        }
        extras.accept(Spoilage.spoiledForm(stack, spoiled));
        ItemStack fresh = stack.m_255036_(stack.m_41613_() - spoiled);
        // Example: 3 of 8 spoiled with a life of 1000 ticks moves the made time forward by 3000,
        // so the remaining 5 spoil later, one by one.
        Spoilage.setMadeExact(fresh, Spoilage.made(stack) + spoiled
                * ShelfLife.of(stack).lifeTicks());
        return fresh;
    }

    /**
     * Merges stamped stacks of the same food into earlier non-full ones, up to the max stack size.
     * Both the merged stack and any remainder take the older made time.
     */
    static void mergeBatches(Inventory inv) {
        // Only the main item list is merged; armour and offhand stacks keep their own dates.
        int size = inv.f_35974_.size();
        for (int i = 0; i < size; i++) {
            ItemStack dst = inv.f_35974_.get(i);
            if (!Spoilage.isStamped(dst) || dst.m_41613_() >= dst.m_41741_()) {
                continue;
            }
            // The loop stops once dst is full. Later matches are left for the next i to use as
            // their own destination.
            for (int k = i + 1; k < size && dst.m_41613_() < dst.m_41741_(); k++) {
                ItemStack src = inv.f_35974_.get(k);
                if (Spoilage.sameFoodButStamp(dst, src)) {
                    // The older date is written before the move, so the merged stack never ends up
                    // fresher than either of its sources.
                    long age = Math.min(Spoilage.made(dst), Spoilage.made(src));
                    Spoilage.setMadeExact(dst, age);
                    int move = Math.min(src.m_41613_(), dst.m_41741_() - dst.m_41613_());
                    dst.m_41769_(move);
                    src.m_41774_(move);
                    if (src.m_41619_()) {
                        // Emptied slots are reset to the shared empty stack instead of being left
                        // as a zero-count stack.
                        inv.f_35974_.set(k, ItemStack.f_41583_);
                    } else {
                        Spoilage.setMadeExact(src, age);
                    }
                }
            }
        }
    }

    // ---- pickup and stacking -------------------------------------------

    /** Stamps a pickup and gives it the made time of an older, non-full stack of the same food held. */
    @SubscribeEvent
    public static void onPickup(EntityItemPickupEvent e) {
        if (!Spoilage.enabled()) {
            return;
        }
        ItemStack picked = e.getItem().m_32055_();
        if (!Spoilage.tracks(picked)) {
            return;
        }
        Spoilage.stampFresh(picked, e.getEntity().m_9236_());
        for (ItemStack held : e.getEntity().m_150109_().f_35974_) {
            // Only a non-full stack counts, since the pickup can merge only into one with room.
            // The first match found wins, even if an older stack exists further on.
            if (Spoilage.sameFoodButStamp(held, picked) && Spoilage.made(held) < Spoilage.made(picked)
                    && held.m_41613_() < held.m_41741_()) {
                Spoilage.setMadeExact(picked, Spoilage.made(held));
                break;
            }
        }
    }

    /** Stacking one food onto the same food sets both to the older made time. */
    @SubscribeEvent
    public static void onStackedOnOther(ItemStackedOnOtherEvent e) {
        ItemStack carried = e.getCarriedItem();
        ItemStack slot = e.getStackedOnItem();
        if (Spoilage.sameFoodButStamp(carried, slot) && Spoilage.made(carried) != Spoilage.made(slot)) {
            long age = Math.min(Spoilage.made(carried), Spoilage.made(slot));
            Spoilage.setMadeExact(carried, age);
            Spoilage.setMadeExact(slot, age);
        }
    }

    // ---- eating: reduced nutrition and post-meal sickness --------------

    @SubscribeEvent
    public static void onEatStart(LivingEntityUseItemEvent.Start e) {
        // The nutrition values are recorded before eating, so onEatFinish can scale only what this
        // meal added.
        if (e.getEntity() instanceof ServerPlayer player && e.getItem().m_41614_()) {
            FoodData food = player.m_36324_();
            MEAL_START.put(player.m_20148_(), new float[]{food.m_38702_(), food.m_38722_()});
        }
    }

    @SubscribeEvent
    public static void onEatFinish(LivingEntityUseItemEvent.Finish e) {
        if (!(e.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The entry is removed even when the item is not food, so an eat that was cut short leaves
        // no stale snapshot for a later meal.
        float[] start = MEAL_START.remove(player.m_20148_());
        ItemStack eaten = e.getItem();
        if (start == null || !eaten.m_41614_()) {
            return;
        }
        Spoilage.Stage stage = Spoilage.enabled() && Spoilage.isStamped(eaten)
                ? Spoilage.stage(eaten, Spoilage.now(player.m_9236_())) : Spoilage.Stage.FRESH;
        // Spoiled food gives the spoiling stage's nutrition.
        float mult = stage == Spoilage.Stage.SPOILED ? Spoilage.Stage.SPOILING.multiplier()
                : stage.multiplier();
        if (mult < 1.0F) {
            FoodData food = player.m_36324_();
            float hunger = food.m_38702_() - start[0];
            float saturation = food.m_38722_() - start[1];
            // Only the gain is scaled. Example: hunger 10 → 16 with mult 0.5 gives 10 + 6 * 0.5 =
            // 13. The max with 0 guards against negative saturation.
            food.m_38705_(Math.round(start[0] + hunger * mult));
            food.m_38717_(Math.max(0.0F, start[1] + saturation * mult));
        }
        if (FoodPoisoning.enabled()) {
            // Food poisoning handles sickness when enabled.
            FoodPoisoning.afterMeal(player, eaten, stage);
        } else if ((stage == Spoilage.Stage.SPOILING || stage == Spoilage.Stage.SPOILED)
                && player.m_217043_().m_188500_() < SurvivalConfig.SPOILING_HUNGER_CHANCE.get()) {
            // 300 ticks is 15 seconds at amplifier 0.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 300, 0));
        }
    }

    // ---- helpers --------------------------------------------------------

    private static void giveOrDrop(Player player, ItemStack stack) {
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_36176_(stack, false);
        }
    }
}
