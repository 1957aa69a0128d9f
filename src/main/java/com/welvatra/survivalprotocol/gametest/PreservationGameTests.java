/*
 * Game tests that check the food-preservation chain in a live server level: where salt comes from,
 * boiling sea water in kettles, smoking salted food, pickle curing and date stamps, cellar and
 * Cold Cache storage rates, bucket refunds and smoke detection. Each test either builds blocks in
 * the helper's level or looks recipes up in the server's recipe manager, then asserts through the
 * helper and calls succeed as its last step. A failed assertion throws and ends the test at that
 * point. The recipes, recipe and accepts helpers are shared lookups. The surface and clear helpers
 * place and remove blocks on the real ground above the test area, so the tests that use them undo
 * their blocks in finally blocks.
 */
package com.welvatra.survivalprotocol.gametest;

import com.welvatra.survivalprotocol.block.CampKettleBlock;
import com.welvatra.survivalprotocol.block.ColdCacheBlockEntity;
import com.welvatra.survivalprotocol.block.FieldCampfireBlock;
import com.welvatra.survivalprotocol.block.FieldCampfireBlockEntity;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.item.ProvisionItem;
import com.welvatra.survivalprotocol.preservation.PicklesItem;
import com.welvatra.survivalprotocol.preservation.PreservationEvents;
import com.welvatra.survivalprotocol.preservation.Salt;
import com.welvatra.survivalprotocol.registry.ModBlocks;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.registry.ModTags;
import com.welvatra.survivalprotocol.spoilage.ShelfLife;
import com.welvatra.survivalprotocol.spoilage.Spoilage;
import com.welvatra.survivalprotocol.spoilage.SpoilageEvents;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * The preservation chain against a real world: saltcraft, kettles, the
 * smokehouse, pickles and cold storage.
 */
@GameTestHolder("fok_survival_protocol")
@PrefixGameTestTemplate(false)
public final class PreservationGameTests {

    /**
     * Every test runs in the structure template named "empty". The class also disables class-name
     * prefixing, so this name is used exactly as written.
     */
    private static final String TEMPLATE = "empty";
    /**
     * One in-game day in ticks, used to build timestamps for the pickle checks.
     */
    private static final long DAY = 24_000L;

    private PreservationGameTests() {}

    // ── Salt ────────────────────────────────────────────────────

    @GameTest(m_177046_ = TEMPLATE)
    public static void saltIsOursWithoutRefurbishedFurniture(GameTestHelper helper) {
        // Unless another mod's salt is reused, our own salt is the one the
        // salt sources make.
        Item expected = Salt.reused() ? Salt.item() : ModItems.SALT.get();
        // Salt.reused() decides which item is expected. If it is false, Salt.item() has to be this
        // mod's own SALT item. If it is true, the check only confirms that Salt.item() is stable.
        helper.m_246336_(Salt.item() == expected, "salt sources make " + expected);
        // The mod's own salt must carry the salt tag in either case, so recipes that ask for the
        // tag accept it.
        helper.m_246336_(new ItemStack(ModItems.SALT.get()).m_204117_(ModTags.SALT),
                "our Salt is in #salt");

        // Sea water is worth boiling for, not worth spending buckets on
        helper.m_246336_(Salt.fromSeaWater(3) == 2, "a full kettle of sea water leaves 2 salt");
        // Together with the line above, this pins the conversion down: 3 units of water give 2
        // salt and 1 unit gives 0. Rounding down or a flat rate would fail one of the two checks.
        helper.m_246336_(Salt.fromSeaWater(1) == 0, "a single bottle boils away to nothing");

        // A furnace turns a water bucket into salt
        Optional<? extends Recipe<?>> fromWater = recipes(helper).m_44015_(RecipeType.f_44108_,
                new SimpleContainer(new ItemStack(Items.f_42447_)), helper.m_177100_());
        // The smelting lookup must find a recipe, and its result must be whatever Salt.item()
        // resolves to, whether that is the mod's own salt or reused salt.
        helper.m_246336_(fromWater.isPresent()
                && fromWater.get().m_8043_(helper.m_177100_().m_9598_()).m_150930_(Salt.item()),
                "a furnace smelts a water bucket into the pack's salt");

        helper.m_177412_();
    }

    /**
     * Lit campfire at (1,0,1) with a kettle holding 3 water directly on top of it at (1,1,1).
     */
    @GameTest(m_177046_ = TEMPLATE)
    public static void seaWaterKettleBoilsToSalt(GameTestHelper helper) {
        BlockPos fire = new BlockPos(1, 0, 1);
        BlockPos kettle = new BlockPos(1, 1, 1);
        CampKettleBlock kettleBlock = (CampKettleBlock) ModBlocks.CAMP_KETTLE.get();
        helper.m_177252_(fire, Blocks.f_50683_.m_49966_().m_61124_(CampfireBlock.f_51227_, true));
        // The kettle is filled by setting WATER to 3 on its state; no item is used to fill it.
        helper.m_177252_(kettle, kettleBlock.m_49966_().m_61124_(CampKettleBlock.WATER, 3));

        // Sea water boils dry and leaves salt behind
        helper.m_246336_(kettleBlock.boil(helper.m_177100_(),
                        helper.m_177449_(kettle), helper.m_177232_(kettle), true),
                "sea water boils on a lit campfire");
        // Both properties are checked because a boil that merely emptied the kettle but still set
        // BOILED would count as purified water.
        helper.m_246336_(helper.m_177232_(kettle).m_61143_(CampKettleBlock.WATER) == 0
                        && !helper.m_177232_(kettle).m_61143_(CampKettleBlock.BOILED),
                "it boils dry: no purified water");

        // Expects exactly 2 salt item entities within 2 blocks of the space above the kettle, the
        // same 2 that fromSeaWater(3) promises.
        helper.m_177198_(Salt.item(), kettle.m_7494_(), 2.0, 2);
        helper.m_177412_();
    }

    /**
     * The field campfire variant, where the kettle hangs on a crane over the fire instead of
     * standing on top of it.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public static void fieldCampfireCraneBoilsSeaWaterToSalt(GameTestHelper helper) {
        BlockPos at = new BlockPos(1, 1, 1);
        helper.m_177245_(at, ModBlocks.FIELD_CAMPFIRE.get());
        BlockPos abs = helper.m_177449_(at);
        FieldCampfireBlockEntity campfire = helper.m_177347_(at);
        // hang is called first so the state read on the next line already has the kettle. WATER is
        // then set on top of that state; reversing the order would fill a campfire with no kettle
        // on it.
        FieldCampfireBlock.hang(helper.m_177100_(), abs, helper.m_177232_(at), campfire);
        helper.m_177252_(at, helper.m_177232_(at).m_61124_(FieldCampfireBlock.WATER, 3));

        // Sea water over hanging flame is worth only the salt, never "purified"
        FieldCampfireBlockEntity.finishBoil(helper.m_177100_(), abs, helper.m_177232_(at), true);

        // finishBoil is static and takes the absolute position plus the current state, so the
        // tick-driven boil can be finished at once without waiting.
        helper.m_246336_(helper.m_177232_(at).m_61143_(FieldCampfireBlock.WATER) == 0,
                "the hanging kettle boils dry");
        // After boiling dry, the KETTLE flag must still be true: boiling empties the water but
        // does not take the kettle down.
        helper.m_246336_(helper.m_177232_(at).m_61143_(FieldCampfireBlock.KETTLE),
                "and stays on the crane");

        helper.m_177198_(Salt.item(), at.m_7494_(), 2.0, 2);
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void saltedMeatSmokesIntoSmokedMeat(GameTestHelper helper) {
        // Raw meat + one salt makes salted meat
        Recipe<?> salted = recipe(helper, "salted_meat");
        // accepts only looks for a match somewhere in the list, so the size of 2 is what limits
        // the recipe to one meat plus exactly one salt.
        helper.m_246336_(salted != null && accepts(salted.m_7527_(), Items.f_42579_)
                && accepts(salted.m_7527_(), ModItems.SALT.get())
                && salted.m_7527_().size() == 2, "raw meat + 1 salt salts it");
        Recipe<?> saltedFish = recipe(helper, "salted_fish");
        helper.m_246336_(saltedFish != null && accepts(saltedFish.m_7527_(), Items.f_42526_),
                "raw fish salts too");

        // And the Smoker turns it into a real meal, in one minute
        smokes(helper, ModItems.SALTED_MEAT.get(), ModItems.SMOKED_MEAT.get());
        // Smoking is checked for both salted foods through the shared smokes helper.
        smokes(helper, ModItems.SALTED_FISH.get(), ModItems.SMOKED_FISH.get());

        // Neither the furnace nor the campfire cooks salted meat
        SimpleContainer salty = new SimpleContainer(new ItemStack(ModItems.SALTED_MEAT.get()));
        // Both the smelting lookup and the campfire-cooking lookup must return empty for salted
        // meat, which leaves the smoker as its only cooking route.
        helper.m_246336_(recipes(helper).m_44015_(RecipeType.f_44108_, salty, helper.m_177100_()).isEmpty()
                && recipes(helper).m_44015_(RecipeType.f_44111_, salty, helper.m_177100_()).isEmpty(),
                "only the Smoker smokes salted meat");

        // These are checked as identity against the ShelfLife constants, so a food that mapped to
        // an equal but different value would fail.
        helper.m_246336_(ShelfLife.of(new ItemStack(ModItems.SALTED_MEAT.get())) == ShelfLife.DRIED,
                "salted meat keeps 30 days");
        helper.m_246336_(ShelfLife.of(new ItemStack(ModItems.SMOKED_FISH.get())) == ShelfLife.PRESERVED,
                "smoked fish keeps 60 days");

        // Food properties are read with a null entity, which is enough for fixed food items. The
        // index read here must be 2 for salted meat and 6 for smoked meat.
        FoodProperties salt = new ItemStack(ModItems.SALTED_MEAT.get()).getFoodProperties(null);
        FoodProperties smoked = new ItemStack(ModItems.SMOKED_MEAT.get()).getFoodProperties(null);
        helper.m_246336_(salt != null && salt.m_38744_() == 2 && smoked != null && smoked.m_38744_() == 6,
                "salted is poor raw (2), smoked a proper meal (6)");

        helper.m_177412_();
    }

    /**
     * Looks up a smoking recipe for one raw item and asserts three things: it exists, it produces
     * the given smoked item, and it takes 1,200 ticks. At 20 ticks a second that is one minute.
     */
    private static void smokes(GameTestHelper helper, Item raw, Item smoked) {
        Optional<? extends AbstractCookingRecipe> recipe = recipes(helper).m_44015_(RecipeType.f_44110_,
                new SimpleContainer(new ItemStack(raw)), helper.m_177100_());
        helper.m_246336_(recipe.isPresent()
                && recipe.get().m_8043_(helper.m_177100_().m_9598_()).m_150930_(smoked)
                && recipe.get().m_43753_() == 1_200,
                raw + " smokes into " + smoked + " in one minute");
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void picklesCureBeforeTheyKeep(GameTestHelper helper) {
        // Five ingredients: a bottle, one salt and three vegetables. accepts confirms that the
        // bottle and one vegetable appear somewhere in the list.
        Recipe<?> recipe = recipe(helper, "jar_of_pickles");
        helper.m_246336_(recipe != null && recipe.m_7527_().size() == 5
                        && accepts(recipe.m_7527_(), Items.f_42590_)
                        && accepts(recipe.m_7527_(), Items.f_42732_),
                "bottle + salt + 3 vegetables");

        ItemStack jar = new ItemStack(ModItems.JAR_OF_PICKLES.get());
        // The jar is treated as crafted on day 100, which is 2,400,000 ticks.
        long crafted = 100 * DAY;
        // process stamps the jar the way a fresh craft would. The lambda hands back the jar's own
        // count.
        SpoilageEvents.process(jar, crafted, extra -> jar.m_41613_());

        // The jar always gets its date, and that date is when the cure ends
        long cure = PicklesItem.cureTicks();
        // The stamp is the end of the cure rounded down to a multiple of QUANTUM. With a quantum
        // of 1,000 and a sum of 2,401,500, for example, the expected stamp is 2,401,000.
        helper.m_246336_(Spoilage.made(jar) == Math.floorDiv(crafted + cure, Spoilage.QUANTUM) * Spoilage.QUANTUM,
                "a new jar is stamped for when its cure ends");

        // The curing checks run only when spoilage is enabled. The date stamp and shelf-life
        // checks around them run either way.
        if (Spoilage.enabled()) {
            helper.m_246336_(PicklesItem.curing(jar, crafted)
                    && PicklesItem.cureDaysLeft(jar, crafted) == SurvivalConfig.PICKLE_CURE_DAYS.get(),
                    "a fresh jar is curing");
            // At exactly crafted + cure the jar must no longer be curing, so the cure period does
            // not include its end tick.
            helper.m_277053_(PicklesItem.curing(jar, crafted + cure), "cured after its cure days");
        }

        // Exactly 1.0 of its life is left at the moment the cure ends, so time spent curing does
        // not count against shelf life.
        helper.m_246336_(Spoilage.lifeLeft(jar, crafted + cure) == 1.0,
                "its shelf life starts once cured");
        // Checked 1,000 ticks before the sealed lifetime runs out, so the jar must still not be
        // spoiled that close to the end.
        helper.m_246336_(Spoilage.stage(jar, crafted + cure + ShelfLife.SEALED.lifeTicks() - 1000L)
                        != Spoilage.Stage.SPOILED,
                "keeps 8 days after curing");

        // A curing jar must not absorb a cured one
        ItemStack cured = new ItemStack(ModItems.JAR_OF_PICKLES.get());
        // A second jar whose stamp is 10 days before the first jar was crafted, so it is already
        // past any short cure.
        Spoilage.setMade(cured, crafted - 10 * DAY);
        // sameFoodButStamp must be false for this pair. Otherwise a stack of curing jars could
        // merge with older, cured jars.
        helper.m_277053_(Spoilage.sameFoodButStamp(jar, cured),
                "a curing jar never merges into a cured batch");

        // The bottle comes back
        helper.m_246336_(((ProvisionItem) ModItems.JAR_OF_PICKLES.get())
                .container().m_150930_(Items.f_42590_), "the bottle comes back");

        helper.m_177412_();
    }

    // ── The cellar ──────────────────────────────────────────────

    private static BlockPos surface(GameTestHelper helper, BlockPos relative) {
        // The height query returns the first free Y above the ground at this column, ignoring
        // leaves, so atY places blocks on the real surface rather than inside the test structure.
        BlockPos abs = helper.m_177449_(relative);
        int top = helper.m_177100_().m_6924_(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, abs.m_123341_(), abs.m_123343_());
        return abs.m_175288_(top);
    }

    /**
     * Sets height blocks to air with flag 3, starting from the top and working down to from. A
     * height of 5 covers the stored block and its four roof layers.
     */
    private static void clear(GameTestHelper helper, BlockPos from, int height) {
        for (int y = height - 1; y >= 0; y--) {
            helper.m_177100_().m_7731_(from.m_6630_(y), Blocks.f_50016_.m_49966_(), 3);
        }
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void rootCellarAgesFoodSlower(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        // The chest and the cache stand on two separate columns so that each one gets its own
        // roof.
        BlockPos chest = surface(helper, new BlockPos(0, 1, 0));
        BlockPos cache = surface(helper, new BlockPos(2, 1, 2));
        level.m_7731_(chest, Blocks.f_50087_.m_49966_(), 3);
        level.m_7731_(cache, ModBlocks.COLD_CACHE.get().m_49966_(), 3);

        // The blocks are placed on the live ground outside the test area, so the finally block
        // removes them even when an assertion throws partway through.
        try {
            // On the surface there is no cellar and nothing changes
            helper.m_277053_(SpoilageEvents.inCellar(level, chest), "open to the sky is no cellar");
            helper.m_246336_(SpoilageEvents.storageRate(level, chest) == 1.0,
                    "a chest in the open ages food normally");

            // Four blocks of roof make a root cellar; three are not enough.
            for (int y = 1; y <= 3; y++) {
                level.m_7731_(chest.m_6630_(y), Blocks.f_50493_.m_49966_(), 3);
                level.m_7731_(cache.m_6630_(y), Blocks.f_50493_.m_49966_(), 3);
            }
            // With three dirt blocks overhead, inCellar must still be false.
            helper.m_277053_(SpoilageEvents.inCellar(level, chest), "three blocks down is not deep enough");

            // The fourth layer goes on both columns, so the cache sits under the same depth as the
            // chest.
            level.m_7731_(chest.m_6630_(4), Blocks.f_50493_.m_49966_(), 3);
            level.m_7731_(cache.m_6630_(4), Blocks.f_50493_.m_49966_(), 3);
            helper.m_246336_(SpoilageEvents.inCellar(level, chest), "four blocks down is a root cellar");
            // Compared with ==, so the rate must be exactly the configured cellar value.
            helper.m_246336_(SpoilageEvents.storageRate(level, chest)
                            == SurvivalConfig.CELLAR_RATE.get(),
                    "a chest in a cellar ages food at the cellar rate");

            // The Cold Cache wants cold, not just shade: without ice it's a
            // cellar, with ice it ages food at the fridge rate
            helper.m_246336_(SpoilageEvents.storageRate(level, cache)
                            == SurvivalConfig.CELLAR_RATE.get(),
                    "a Cold Cache without ice in a cellar is just a cellar");
            ((ColdCacheBlockEntity) level.m_7702_(cache)).addIce(new ItemStack(Items.f_41980_));
            // Once the cache holds ice, the rate must equal the fridge rate alone and not be
            // multiplied by the cellar rate.
            helper.m_246336_(SpoilageEvents.storageRate(level, cache)
                            == SurvivalConfig.FRIDGE_RATE.get(),
                    "iced, the slowest rate wins and they don't stack");
        } finally {
            clear(helper, chest, 5);
            clear(helper, cache, 5);
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void sealedStorageIsSlowerButNotACellar(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos barrel = surface(helper, new BlockPos(1, 1, 1));
        level.m_7731_(barrel, Blocks.f_50618_.m_49966_(), 3);
        try {
            // A barrel on open ground must age food at the plain rate of 1.0.
            helper.m_246336_(SpoilageEvents.storageRate(level, barrel) == 1.0,
                    "a barrel in the open is plain storage");
        } finally {
            // Cleared before the config check below, which needs no blocks in the world.
            clear(helper, barrel, 1);
        }
        // The sealed storage rate itself comes from the config
        helper.m_246336_(SurvivalConfig.SEALED_STORAGE_RATE.get() == 0.8,
                "sealed storage ages food at 0.8");
        helper.m_177412_();
    }

    // ── Salt ────────────────────────────────────────────────────

    @GameTest(m_177046_ = TEMPLATE)
    public static void furnaceSaltGivesTheBucketBack(GameTestHelper helper) {
        // A fake player supplies an inventory, and the bucket count is recorded first so the check
        // below can compare against it.
        ServerPlayer player = FakePlayerFactory.getMinecraft(helper.m_177100_());
        int before = player.m_150109_().m_18947_(Items.f_42446_);

        // Three salt can only have come from three buckets
        helper.m_246336_(PreservationEvents.returnBuckets(player, new ItemStack(ModItems.SALT.get(), 3)) == 3,
                "three salt, three buckets");
        // The return value and the change in inventory are both checked, so a count that is
        // reported but never inserted would fail.
        helper.m_246336_(player.m_150109_().m_18947_(Items.f_42446_) == before + 3,
                "the buckets are in the inventory");

        // Anything else out of a furnace is not our water
        helper.m_246336_(PreservationEvents.returnBuckets(player,
                new ItemStack(Items.f_42580_)) == 0, "other furnace output gives nothing back");
        helper.m_177412_();
    }

    // ── Smoke ───────────────────────────────────────────────────

    @GameTest(m_177046_ = TEMPLATE)
    public static void smokerSmokeOnlyCarriesInTheOpen(GameTestHelper helper) {
        BlockPos open = surface(helper, new BlockPos(1, 1, 1));
        // The same relative spot left at the test structure's own height, with ground above it,
        // unlike the surface position above.
        BlockPos underground = helper.m_177449_(new BlockPos(1, 1, 1));

        helper.m_246336_(PreservationEvents.openToSky(helper.m_177100_(), open),
                "on the surface is outdoors");
        helper.m_277053_(PreservationEvents.openToSky(helper.m_177100_(), underground),
                "under the ground is indoors");
        // smokeGivesAway must be false at the covered spot.
        helper.m_277053_(PreservationEvents.smokeGivesAway(helper.m_177100_(), underground),
                "smoke indoors never gives you away");
        helper.m_177412_();
    }

    // ── Helpers ─────────────────────────────────────────────────

    private static RecipeManager recipes(GameTestHelper helper) {
        return helper.m_177100_().m_7465_();
    }

    /**
     * Returns the mod's recipe with the given path, or null when it is absent. Every caller checks
     * for null before using the result.
     */
    private static Recipe<?> recipe(GameTestHelper helper, String path) {
        return recipes(helper)
                .m_44043_(new ResourceLocation("fok_survival_protocol", path))
                .orElse(null);
    }

    /**
     * True as soon as any ingredient accepts a one-item stack of the item. How many times it
     * matches is not counted, and an empty list gives false.
     */
    private static boolean accepts(NonNullList<Ingredient> ingredients, Item item) {
        for (Ingredient ingredient : ingredients) {
            if (ingredient.test(new ItemStack(item))) {
                return true;
            }
        }
        return false;
    }
}
