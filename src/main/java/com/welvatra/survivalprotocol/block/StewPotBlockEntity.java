package com.welvatra.survivalprotocol.block;

import com.welvatra.survivalprotocol.compat.OutbreakNoise;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.registry.ModBlockEntities;
import com.welvatra.survivalprotocol.registry.ModEffects;
import com.welvatra.survivalprotocol.spoilage.Spoilage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.Hopper;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stew pot state: water, a 6-slot ingredient list, cook progress, the finished servings and a
 * small grill. Cooks only while heated; once done it waits for bowls.
 */
public class StewPotBlockEntity extends BlockEntity {
    /**
     * Ingredient slots; loadRecipe and addIngredient never fill past this count.
     */
    public static final int SLOTS = 6;
    /** A full pot draws this many meals before it empties. */
    public static final int SERVINGS = 4;
    /** Menu data-sync indices. */
    public static final int DATA_WATER = 0, DATA_COOK = 1, DATA_COOK_TOTAL = 2,
                            DATA_SERVINGS = 3, DATA_HEATED = 4, DATA_FUEL_LEFT = 5,
                            DATA_INGREDIENTS = 6, DATA_RECIPE = 7;
    public static final int DATA_COUNT = 8;
    /** Grill lanes on the pot. */
    public static final int GRILL_LANES = 2;
    /** Ticks between noise pulses while cooking. */
    private static final int NOISE_INTERVAL = 600;

    private final NonNullList<ItemStack> ingredients = NonNullList.m_122780_(SLOTS, ItemStack.f_41583_);
    private boolean water;
    /** Cook progress in ticks, counting up. */
    private int cookTicks;
    private int servings;
    private ItemStack serving = ItemStack.f_41583_;
    private final Grill grill = new Grill(GRILL_LANES, false);
    /** Ticks burned since the pot's fire was last refuelled. */
    private int burned;

    /**
     * Read-only view for the menu; values are computed on each read, so set does nothing.
     */
    private final ContainerData data = new ContainerData() {
        @Override public int m_6413_(int index) {
            return switch (index) {
                case DATA_WATER -> water ? 1 : 0;
                case DATA_COOK -> cookTicks;
                case DATA_COOK_TOTAL -> SurvivalConfig.STEW_TICKS.get();
                case DATA_SERVINGS -> servings;
                case DATA_HEATED -> f_58857_ != null && heated(f_58857_, f_58858_) ? 1 : 0;
                // Reported in seconds: 20 ticks each, so 1200 ticks left shows as 60.
                case DATA_FUEL_LEFT -> StewPotBlockEntity.this.fuelLeft() / 20;
                case DATA_INGREDIENTS -> ingredientCount();
                // Index into StewRecipes.all(), or -1 when the loaded ingredients match no recipe.
                case DATA_RECIPE -> StewRecipes.match(ingredients)
                        .map(StewRecipes.all()::indexOf).orElse(-1);
                default -> 0;
            };
        }
        @Override public void m_8050_(int index, int value) { }
        @Override public int m_6499_() { return DATA_COUNT; }
    };

    /**
     * Who took a serving and at what game time; takerRefs holds weak references so a player not
     * found by UUID can still be reached without keeping them loaded.
     */
    private final Map<UUID, Long> recentTakers = new HashMap<>();
    private final Map<UUID, WeakReference<Player>> takerRefs = new HashMap<>();
    /** Ticks within which two takers count as sharing a meal. */
    private static final long SHARE_WINDOW = 20L * 60;

    public StewPotBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.STEW_POT.get(), pos, state);
    }

    public ContainerData data() { return data; }

    public Grill grill() { return grill; }

    /** Ticks of burn left while the pot is lit, or 0. */
    public int fuelLeft() {
        // Also returns 0 when the state has no LIT property.
        if (!m_58900_().m_61138_(StewPotBlock.LIT) || !m_58900_().m_61143_(StewPotBlock.LIT)) return 0;
        return Math.max(0, SurvivalConfig.FIELD_CAMPFIRE_BURN_TICKS.get() - burned);
    }

    /** Resets the burn time. */
    public void refuel() {
        burned = 0;
        m_6596_();
    }

    public boolean grillPlace(ItemStack stack) {
        if (f_58857_ != null && grill.place(f_58857_, stack)) { changed(); return true; }
        return false;
    }

    /**
     * Fill the pot for a recipe from the player's inventory and touching storage, and pour in a
     * water bucket if the pot is dry. Returns null on success or an error key the screen can show.
     */
    @Nullable
    public String loadRecipe(Player player, StewRecipes.StewRecipe recipe) {
        // A pot holding finished servings must be emptied by bowls before a new recipe is loaded.
        if (servings > 0) return "serve_first";
        var inv = player.m_150109_();

        // Everything the cook can draw on: the player's inventory, what's already in the pot,
        // then containers touching it.
        List<Container> storage = touchingStorage();
        // These pools are built only to check availability; nothing is removed until
        // StewRecipes.take below.
        List<ItemStack> pool = new ArrayList<>(inv.f_35974_);
        pool.addAll(ingredients);
        for (Container c : storage)
            for (int i = 0; i < c.m_6643_(); i++) pool.add(c.m_8020_(i));

        if (!StewRecipes.missing(recipe, pool).isEmpty()) return "missing";

        // Only reshuffle when the pot isn't already set up for this exact recipe.
        if (StewRecipes.match(ingredients).filter(recipe::equals).isEmpty()) {
            // What is already loaded comes out; the recipe may take from it, and the rest is
            // handed back below.
            List<ItemStack> back = emptyIngredients();

            // Take the recipe's items from the inventory, what the pot held and the touching storage.
            List<ItemStack> sources = new ArrayList<>(inv.f_35974_);
            sources.addAll(back);
            for (Container c : storage)
                for (int i = 0; i < c.m_6643_(); i++) sources.add(c.m_8020_(i));
            List<ItemStack> used = StewRecipes.take(recipe, sources);
            for (ItemStack s : back) inv.m_150079_(s);
            // Replace stacks emptied in the containers and mark them changed.
            for (Container c : storage) {
                for (int i = 0; i < c.m_6643_(); i++) {
                    // Stacks that take() emptied are replaced with the shared empty stack so each
                    // container holds a normal empty slot.
                    if (c.m_8020_(i).m_41619_() && c.m_8020_(i) != ItemStack.f_41583_) c.m_6836_(i, ItemStack.f_41583_);
                }
                c.m_6596_();
            }
            // Anything past SLOTS that take() returned is not put into the pot.
            for (int i = 0; i < used.size() && i < SLOTS; i++) {
                ingredients.set(i, used.get(i));
            }
        }

        // Pour a water bucket from the inventory if the pot is dry.
        if (!water) {
            for (int i = 0; i < inv.f_35974_.size(); i++) {
                if (inv.f_35974_.get(i).m_150930_(Items.f_42447_)) {
                    // In creative the bucket stays full but the pot still gets water.
                    if (!player.m_150110_().f_35937_) inv.f_35974_.set(i, new ItemStack(Items.f_42446_));
                    water = true;
                    break;
                }
            }
        }
        // Loading always restarts cooking from zero, even when the recipe was unchanged.
        cookTicks = 0;
        changed();
        return null;
    }

    /** Containers touching any face of the pot, when the config allows drawing from them. */
    public List<Container> touchingStorage() {
        List<Container> out = new ArrayList<>();
        if (f_58857_ == null || !SurvivalConfig.COOKING_POT_PULLS_STORAGE.get()) return out;
        for (Direction dir : Direction.values()) {
            BlockEntity be = f_58857_.m_7702_(f_58858_.m_121945_(dir));
            // Hoppers are left out.
            if (be instanceof Container c && !(be instanceof Hopper) && !out.contains(c)) out.add(c);
        }
        return out;
    }

    public boolean hasWater() { return water; }
    public int servings() { return servings; }
    public NonNullList<ItemStack> ingredients() { return ingredients; }

    public int ingredientCount() {
        return (int) ingredients.stream().filter(s -> !s.m_41619_()).count();
    }
    public boolean isCooking() { return cookTicks > 0; }

    /** Pour water. Refused while it already has water or holds servings. */
    public boolean addWater() {
        if (water || servings > 0) return false;
        water = true;
        changed();
        return true;
    }

    /** Drop one ingredient into the first free slot. Refused while it holds servings. */
    public boolean addIngredient(ItemStack stack) {
        // Only one item of the stack is loaded; the caller keeps the rest.
        if (servings > 0 || !StewRecipes.isIngredient(stack)) return false;
        for (int i = 0; i < SLOTS; i++) {
            if (ingredients.get(i).m_41619_()) {
                ingredients.set(i, stack.m_255036_(1));
                // Any change to the ingredients restarts cook progress.
                cookTicks = 0;
                changed();
                return true;
            }
        }
        return false;
    }

    /** Removes and returns all loaded ingredients. */
    public NonNullList<ItemStack> emptyIngredients() {
        NonNullList<ItemStack> out = NonNullList.m_122779_();
        for (int i = 0; i < SLOTS; i++) {
            if (!ingredients.get(i).m_41619_()) {
                out.add(ingredients.get(i));
                ingredients.set(i, ItemStack.f_41583_);
            }
        }
        cookTicks = 0;
        changed();
        return out;
    }

    /** Dish out one portion. The taker is remembered, so allies taking within the share window get Well Fed. */
    public ItemStack takeServing(@Nullable Player taker) {
        ItemStack out = takeServing();
        if (!out.m_41619_() && taker != null && f_58857_ != null) shareMeal(taker);
        return out;
    }

    private void shareMeal(Player taker) {
        long now = f_58857_.m_46467_();
        // Old entries past the window are dropped before matching, so only takers within the last
        // minute can share.
        recentTakers.values().removeIf(t -> now - t > SHARE_WINDOW);
        takerRefs.keySet().retainAll(recentTakers.keySet());

        int minutes = SurvivalConfig.WELL_FED_MINUTES.get();
        // Players with no team never get Well Fed; a setting of 0 minutes turns sharing off. Each
        // past taker on the same team, other than the taker, gives both players the effect.
        if (minutes > 0 && taker.m_5647_() != null) {
            for (UUID id : recentTakers.keySet()) {
                Player other = f_58857_.m_46003_(id);
                if (other == null && takerRefs.containsKey(id)) other = takerRefs.get(id).get();
                if (other != null && !other.m_213877_() && other != taker && taker.m_7307_(other)) {
                    // Minutes to ticks: 5 minutes gives 6000 ticks.
                    int dur = minutes * 1200;
                    taker.m_7292_(new MobEffectInstance(ModEffects.WELL_FED.get(), dur));
                    other.m_7292_(new MobEffectInstance(ModEffects.WELL_FED.get(), dur));
                }
            }
        }
        // The taker is recorded after matching, so one player taking twice never shares with
        // themselves.
        recentTakers.put(taker.m_20148_(), now);
        takerRefs.put(taker.m_20148_(), new WeakReference<>(taker));
    }

    /** Take one portion. */
    public ItemStack takeServing() {
        if (servings <= 0 || serving.m_41619_()) return ItemStack.f_41583_;
        servings--;
        ItemStack out = serving.m_255036_(1);
        // The last portion clears the result stack, so the pot can be refilled.
        if (servings == 0) serving = ItemStack.f_41583_;
        changed();
        return out;
    }

    /** Heated when the pot's own fire is lit, or it sits over a lit field campfire or campfire. */
    public static boolean heated(Level level, BlockPos pos) {
        BlockState here = level.m_8055_(pos);
        if (here.m_60734_() instanceof StewPotBlock && here.m_61143_(StewPotBlock.LIT)) return true;
        BlockState below = level.m_8055_(pos.m_7495_());
        // A field campfire below decides heat by its LIT value alone; other campfires need to be
        // in the campfire tag and have a true LIT property.
        if (below.m_60734_() instanceof FieldCampfireBlock) return below.m_61143_(FieldCampfireBlock.LIT);
        return below.m_204336_(BlockTags.f_13087_) && below.m_61138_(CampfireBlock.f_51227_)
                && below.m_61143_(CampfireBlock.f_51227_);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, StewPotBlockEntity pot) {
        // Burning follows the pot's own fire, while cooking uses any heat source.
        if (state.m_61143_(StewPotBlock.LIT)) pot.burn(level, pos, state, 1);
        pot.cook(heated(level, pos), 1);
        // A cooking pot makes noise at night under open sky.
        if (pot.isCooking() && level.m_46467_() % NOISE_INTERVAL == 0L
                && level instanceof ServerLevel serverLevel
                && !level.m_46461_()
                && level.m_45527_(pos.m_7494_())) {
            OutbreakNoise.pulse(serverLevel, pos, SurvivalConfig.STEW_POT_NOISE_RADIUS.get());
        }
    }

    /**
     * Burns the pot's fire and cooks the grill; the fire goes out once the burn time is used up.
     */
    public void burn(Level level, BlockPos pos, BlockState state, int ticks) {
        burned += ticks;
        // The grate cooks whether or not there is water: grilling and stewing do not need each other.
        if (grill.cook(level, pos, ticks)) changed();
        // Once burned reaches the limit the fire goes out and stays out until refuelled; burned
        // keeps counting while the server tick still calls this with LIT set.
        if (burned >= SurvivalConfig.FIELD_CAMPFIRE_BURN_TICKS.get())
            level.m_7731_(pos, state.m_61124_(StewPotBlock.LIT, false), 3);
        m_6596_();
    }

    public void cook(boolean hot, int ticks) {
        // Water is needed to cook, and cooking stops while servings remain.
        if (hot && water && servings <= 0) {
            Optional<StewRecipes.StewRecipe> match = StewRecipes.match(ingredients);
            // No recipe -> no cooking, no wasted serving.
            if (match.isEmpty()) return;
            boolean firstTick = cookTicks == 0;
            cookTicks += ticks;
            if (cookTicks >= SurvivalConfig.STEW_TICKS.get()) {
                // The finished result uses up all ingredients and the water and gives SERVINGS
                // portions of one fresh stack.
                serving = new ItemStack(match.get().result().get());
                if (f_58857_ != null) Spoilage.stampFresh(serving, f_58857_);
                servings = SERVINGS;
                water = false;
                cookTicks = 0;
                for (int i = 0; i < SLOTS; i++) ingredients.set(i, ItemStack.f_41583_);
                changed(); // sync the finished pot
            } else if (firstTick) changed(); // sync when cooking starts
            else m_6596_();
        } else if (cookTicks != 0 && !hot) {
            // Heat cut: progress resets.
            cookTicks = 0;
            changed();
        }
    }

    /** Marks the pot dirty, keeps FILLED in step with the contents and syncs to clients. */
    private void changed() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            BlockState state = m_58900_();
            // FILLED is true while the pot holds water or servings, so it stays set after the
            // water is used up until the last serving is taken.
            boolean fillNow = water || servings > 0;
            if (state.m_61138_(StewPotBlock.FILLED)
                    && state.m_61143_(StewPotBlock.FILLED) != fillNow) {
                f_58857_.m_7731_(f_58858_, state.m_61124_(StewPotBlock.FILLED, fillNow), 3);
            }
            // Sends the update packet so clients see the new contents.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18976_(tag, ingredients, true);
        tag.m_128379_("Water", water);
        tag.m_128405_("CookTicks", cookTicks);
        tag.m_128405_("Servings", servings);
        if (!serving.m_41619_()) tag.m_128365_("Serving", serving.m_41739_(new CompoundTag()));
        CompoundTag grill = new CompoundTag();
        this.grill.save(grill);
        tag.m_128365_("Grill", grill);
        tag.m_128405_("Burned", burned);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Slots are cleared first because loading only sets the slots saved in the tag, and stale
        // items would otherwise remain.
        for (int i = 0; i < SLOTS; i++) ingredients.set(i, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, ingredients);
        water = tag.m_128471_("Water");
        cookTicks = tag.m_128451_("CookTicks");
        servings = tag.m_128451_("Servings");
        // A tag with no Serving entry gives an empty result stack.
        serving = tag.m_128441_("Serving") ? ItemStack.m_41712_(tag.m_128469_("Serving")) : ItemStack.f_41583_;
        grill.load(tag.m_128469_("Grill"));
        burned = tag.m_128451_("Burned");
    }

    // --- client sync ---

    @Override
    public CompoundTag m_5995_() {
        // The full saved data goes to clients, so they see water, servings, ingredients and the
        // grill.
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
