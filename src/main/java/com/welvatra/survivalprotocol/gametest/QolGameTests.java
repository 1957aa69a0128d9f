/*
 * Game tests that build small scenes inside an empty template, call the mod's item, block, event
 * and API methods directly with fake players, and check each result against an expected value or a
 * translation key. Each test method stands alone and places every block it needs. Shared helpers
 * create fresh fake players, reduce chat lines to comparable keys, and build water bottles. The
 * sweep test runs its last checks four ticks later. The catalog test reads two JSON files from the
 * server's resources and compares them row by row.
 */
package com.welvatra.survivalprotocol.gametest;

import com.welvatra.survivalprotocol.SurvivalProtocolMod;
import com.welvatra.survivalprotocol.api.SurvivalApi;
import com.welvatra.survivalprotocol.block.ColdCacheBlockEntity;
import com.welvatra.survivalprotocol.block.DryingRackBlock;
import com.welvatra.survivalprotocol.block.StewPotBlockEntity;
import com.welvatra.survivalprotocol.block.StewRecipes;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.hunting.SnareBlock;
import com.welvatra.survivalprotocol.hunting.SnareBlockEntity;
import com.welvatra.survivalprotocol.light.LightKind;
import com.welvatra.survivalprotocol.light.Lights;
import com.welvatra.survivalprotocol.light.Oil;
import com.welvatra.survivalprotocol.network.NotebookMessage;
import com.welvatra.survivalprotocol.qol.MessTinItem;
import com.welvatra.survivalprotocol.qol.PurificationTabletsItem;
import com.welvatra.survivalprotocol.qol.QolEvents;
import com.welvatra.survivalprotocol.qol.RepairKitItem;
import com.welvatra.survivalprotocol.qol.SignalFlareItem;
import com.welvatra.survivalprotocol.qol.Status;
import com.welvatra.survivalprotocol.qol.SurvivorsNotebookItem;
import com.welvatra.survivalprotocol.qol.TrailCairnBlock;
import com.welvatra.survivalprotocol.qol.TrailCairnBlockEntity;
import com.welvatra.survivalprotocol.qol.Wear;
import com.welvatra.survivalprotocol.registry.ModBlocks;
import com.welvatra.survivalprotocol.registry.ModEffects;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.spoilage.Spoilage;
import com.welvatra.survivalprotocol.spoilage.SpoilageEvents;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

/** Game tests for the quality-of-life features: the cooking pot pulling from chests, the Mess Tin
 *  over a campfire, the Repair Kit on gear and blocks, the worn canvas cover, the trail cairn, the
 *  signal flare, the tablets, block status lines, storage rates, vitals keys, the torch sweep and
 *  the Quartermaster's catalogs. */
@GameTestHolder("fok_survival_protocol")
@PrefixGameTestTemplate(false)
public final class QolGameTests {

    /**
     * Name of the structure template every test runs in. The tests place all their own blocks,
     * including the floors, so nothing inside the template is relied on.
     */
    private static final String TEMPLATE = "empty";

    /**
     * Only static test methods and helpers live here, so the class is never instantiated.
     */
    private QolGameTests() {}

    /**
     * A fresh random UUID is used on each call, so each call gets its own profile even when names
     * repeat. The flare test depends on this to get three separate players.
     */
    private static ServerPlayer player(GameTestHelper helper, String name) {
        return FakePlayerFactory.get(helper.m_177100_(), new GameProfile(UUID.randomUUID(), name));
    }

    /**
     * Reduces a status line to its translation key when it has translatable contents, and
     * otherwise to its rendered text. Checks then compare keys instead of text that changes with
     * language or arguments.
     */
    private static String key(Component line) {
        return line.m_214077_() instanceof TranslatableContents c ? c.m_237508_() : line.getString();
    }

    /**
     * Keeps the original order, so element 0 is still the block's first status line.
     */
    private static List<String> keys(List<Component> lines) {
        return lines.stream().map(QolGameTests::key).toList();
    }

    /**
     * Builds a potion-tagged bottle stack and then sets its size. The Mess Tin test uses one as
     * boilable water, and the tablet test uses two.
     */
    private static ItemStack waterBottle(int count) {
        ItemStack water = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_);
        water.m_41764_(count);
        return water;
    }

    // --- Mess Tin -----------------------------------------------------------------------------

    /** One raw thing per cook costs a durability; a lit campfire boils a bottle. */
    @GameTest(m_177046_ = TEMPLATE)
    public static void messTinCooksOneAndWears(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos fire = helper.m_177449_(new BlockPos(1, 1, 1));
        // The block beneath gives the campfire something to stand on and is placed first. Flag 3
        // notifies neighbours and sends the change to clients.
        level.m_7731_(fire.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(fire, Blocks.f_50683_.m_49966_(), 3);

        ServerPlayer cook = player(helper, "tin_cook");
        // The cook stands 1.5 blocks east of the fire's centre, beside it rather than on it.
        cook.m_146884_(Vec3.m_82512_(fire).m_82520_(1.5, 0, 0));
        ItemStack tin = new ItemStack(ModItems.MESS_TIN.get());
        cook.m_21008_(InteractionHand.MAIN_HAND, tin);
        // Two raw items go in the off hand. After one cook exactly one must remain, which proves
        // each use cooks a single item.
        cook.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42579_, 2));

        // litFire is checked on the block state alone, before any cooking. A failure here points
        // at the state test rather than at cook.
        helper.m_246336_(MessTinItem.litFire(level.m_8055_(fire)), "a lit campfire is a fire for the tin");

        helper.m_246336_(MessTinItem.cook(cook, tin, fire), "the tin cooks over a lit campfire");
        helper.m_246336_(cook.m_21206_().m_41613_() == 1, "one raw food at a time");
        helper.m_246336_(cook.m_150109_().m_18947_(Items.f_42580_) == 1, "one steak out");
        // One cook costs one point of damage out of a maximum of 128.
        helper.m_246336_(tin.m_41773_() == 1 && tin.m_41776_() == 128,
                "one of 128 uses, got " + tin.m_41773_() + "/" + tin.m_41776_());

        // a bottle of water boils in the tin too
        cook.m_21008_(InteractionHand.OFF_HAND, waterBottle(1));
        // The same tin is used again. Boiling the bottle must raise its damage from 1 to 2, so
        // boiling counts as a use just like cooking.
        helper.m_246336_(MessTinItem.cook(cook, tin, fire), "the tin boils a water bottle");
        helper.m_246336_(cook.m_21206_().m_41619_(), "the bottle went in");
        helper.m_246336_(tin.m_41773_() == 2, "boiling is a use too");

        // the campfire has to be lit
        cook.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42579_));
        // The fire is rebuilt with its lit property set to false. The next cook call must return
        // false even though a raw item is in the off hand.
        level.m_7731_(fire, Blocks.f_50683_.m_49966_().m_61124_(CampfireBlock.f_51227_, false), 3);
        helper.m_277053_(MessTinItem.cook(cook, tin, fire), "no cooking over a dead fire");

        // mending at an anvil
        helper.m_246336_(tin.m_41720_().m_6832_(tin, new ItemStack(Items.f_42749_)),
                "an iron nugget mends it at an anvil");
        helper.m_177412_();
    }

    // --- cooking pot + chests -----------------------------------------------------------------

    /** A chest touching the pot is storage the pot can use, and taking ingredients back returns
     *  them to the player, never into the chest. */
    @GameTest(m_177046_ = TEMPLATE)
    public static void cookingPotPullsFromTouchingChest(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos potPos = helper.m_177449_(new BlockPos(1, 1, 1));
        level.m_7731_(potPos.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(potPos, ModBlocks.STEW_POT.get().m_49966_(), 3);
        // The chest sits one block east of the pot and shares a face with it, which is what makes
        // it touching storage.
        BlockPos chestPos = potPos.m_122029_();
        level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 3);
        StewPotBlockEntity pot = (StewPotBlockEntity) level.m_7702_(potPos);
        ChestBlockEntity chest = (ChestBlockEntity) level.m_7702_(chestPos);

        // Only the first recipe is used. The test assumes StewRecipes.all() is non-empty, because
        // get(0) throws on an empty list.
        List<StewRecipes.StewRecipe> recipes = StewRecipes.all();
        StewRecipes.StewRecipe recipe = recipes.get(0);
        int slot = 0;
        // The chest gets one item per ingredient in slots 0, 1, 2 and onward, taken from the first
        // stack each ingredient lists.
        for (Ingredient ingredient : recipe.ingredients())
            chest.m_6836_(slot++, ingredient.m_43908_()[0].m_255036_(1));

        ServerPlayer cook = player(helper, "pot_cook");
        // With the cook's inventory cleared, loadRecipe can succeed only by drawing from the
        // chest.
        cook.m_150109_().m_6211_(); // nothing of our own — it must come out of the chest

        // The pot's storage list must contain this exact chest block entity.
        helper.m_246336_(pot.touchingStorage().contains(chest), "the chest touching the pot is storage the pot can use");
        // loadRecipe returns null on success and a failure string otherwise, which is printed in
        // the message.
        String failure = pot.loadRecipe(cook, recipe);
        helper.m_246336_(failure == null, "the recipe loads from the chest, got " + failure);
        helper.m_246336_(pot.ingredientCount() == recipe.ingredients().size(), "every ingredient went into the pot");
        helper.m_246336_(chest.m_7983_(), "and came out of the chest");

        // taking them all back returns them to the player; the chest is untouched
        for (ItemStack back : pot.emptyIngredients()) cook.m_150109_().m_150079_(back);
        helper.m_246336_(chest.m_7983_() && !cook.m_150109_().m_7983_(),
            "take back returns them to the player, not the chest");

        // with the chest gone nothing is in reach
        level.m_7731_(chestPos, Blocks.f_50016_.m_49966_(), 3);
        // The pot is already empty and the chest is replaced, so a new player with nothing gets
        // the failure string "missing".
        helper.m_246336_("missing".equals(pot.loadRecipe(player(helper, "pot_empty"), recipe)),
            "nothing in reach: missing");
        helper.m_177412_();
    }

    // --- Repair Kit ---------------------------------------------------------------------------

    /** 25 % back on gear, spent blocks mended, Cold Caches always re-sealable, 8 uses a kit. */
    @GameTest(m_177046_ = TEMPLATE)
    public static void repairKitMendsGearAndBlocks(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();

        // gear: 25 % of the tin's 128 uses comes back
        ItemStack tin = new ItemStack(ModItems.MESS_TIN.get());
        // Damage is set to 100 of 128 uses. A quarter of 128 is 32, so mending brings it to 100 -
        // 32 = 68.
        tin.m_41721_(100);
        helper.m_246336_(RepairKitItem.mendItem(tin) && tin.m_41773_() == 68,
            "25 % back on the Mess Tin, got " + tin.m_41773_());

        // the Oil Can's wear mends the same way
        ItemStack can = new ItemStack(ModItems.OIL_CAN.get());
        // Wear is set to the can's limit. The expected value after mending is that limit minus a
        // flat 32.
        Wear.set(can, Wear.limit(can)); // worn clean through ...
        helper.m_246336_(RepairKitItem.mendItem(can) && Wear.get(can) == Wear.limit(can) - 32,
            "25 % back on the Oil Can, got " + Wear.get(can));

        // a fully worn tent kit is torn; mended, it is like new
        ItemStack tent = new ItemStack(ModItems.TARP_TENT.get());
        // The torn check runs only when wear is enabled. The mend is checked either way and must
        // leave wear at 0 with nothing left on the stack.
        Wear.set(tent, Wear.limit(tent));
        if (Wear.enabled()) helper.m_246336_(Wear.wornOut(tent), "a fully worn tent kit is torn");
        helper.m_246336_(RepairKitItem.mendItem(tent) && Wear.get(tent) == 0 && !tent.m_41782_(),
            "the tent kit is like new");

        // the cover is its own kit: nothing to mend until it is worn
        helper.m_277053_(RepairKitItem.mendItem(new ItemStack(ModItems.TARP_COVER.get())), "an unworn cover needs nothing");

        // a Cold Cache can always be re-sealed
        BlockPos cachePos = helper.m_177449_(new BlockPos(0, 1, 0));
        // The cache is placed on its own, with no block under it.
        level.m_7731_(cachePos, ModBlocks.COLD_CACHE.get().m_49966_(), 3);
        ColdCacheBlockEntity cache = (ColdCacheBlockEntity) level.m_7702_(cachePos);
        // One unit of ice gives the cache its cold ticks. before records them so the melt can be
        // measured afterwards.
        cache.addIce(new ItemStack(Items.f_41980_));
        long before = cache.coldTicks();
        // A freshly placed cache can still be sealed, and the seal lasts the configured seal
        // ticks.
        helper.m_246336_(RepairKitItem.mendBlock(level, cachePos), "a Cold Cache can always be re-sealed");
        helper.m_246336_(cache.sealTicks() == SurvivalConfig.COLD_CACHE_SEAL_TICKS.get(), "sealed for a day");
        // Burning 20 while sealed must remove only 10 cold ticks from before, which is the
        // half-speed rule.
        cache.burnIce(20);
        helper.m_246336_(cache.coldTicks() == before - 10, // sealed ice melts at half speed
            "sealed ice melts at half speed: " + (before - cache.coldTicks()));

        // a spent snare is mended to set again
        BlockPos snarePos = helper.m_177449_(new BlockPos(2, 1, 0));
        // The snare is placed already in its SPENT stage, with its use count set to the configured
        // maximum.
        level.m_7731_(snarePos, ModBlocks.SNARE.get().m_49966_()
            .m_61124_(SnareBlock.STAGE, SnareBlock.Stage.SPENT), 3);
        SnareBlockEntity snare = (SnareBlockEntity) level.m_7702_(snarePos);
        snare.setUses(SurvivalConfig.SNARE_USES.get());
        // Mending resets the use count to 0 and puts the stage back to SET in the same step.
        helper.m_246336_(RepairKitItem.mendBlock(level, snarePos), "a spent snare is mended");
        helper.m_246336_(snare.uses() == 0 && level.m_8055_(snarePos).m_61143_(SnareBlock.STAGE) == SnareBlock.Stage.SET,
            "wear back to 0 and set again");

        // eight uses a kit
        ItemStack kit = new ItemStack(ModItems.REPAIR_KIT.get());
        ServerPlayer mender = player(helper, "mender");
        // Each call to used spends one use of the same kit stack. After eight calls the stack must
        // be empty.
        for (int i = 0; i < 8; i++) RepairKitItem.used(mender, InteractionHand.MAIN_HAND, kit);
        helper.m_246336_(kit.m_41619_(), "8 uses and the kit is gone");
        helper.m_177412_();
    }

    // --- worn canvas ----------------------------------------------------------------------------

    /** The drying rack keeps its tarp cover's wear, and the kit mends a fitted cover. */
    @GameTest(m_177046_ = TEMPLATE)
    public static void rackCoverKeepsWear(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos rackPos = helper.m_177449_(new BlockPos(1, 1, 1));
        level.m_7731_(rackPos, ModBlocks.DRYING_RACK.get().m_49966_(), 3);
        ServerPlayer player = player(helper, "coverer");

        ItemStack cover = new ItemStack(ModItems.TARP_COVER.get());
        // The cover starts with a wear of 3 before it is fitted.
        Wear.set(cover, 3);
        player.m_21008_(InteractionHand.MAIN_HAND, cover);
        // The Forge right-click event runs first and then the block state's own use call, the
        // order a player's click passes through them.
        ForgeHooks.onRightClickBlock(
            player, InteractionHand.MAIN_HAND, rackPos, new BlockHitResult(
                Vec3.m_82512_(rackPos),
                Direction.UP, rackPos, false));
        BlockState state = level.m_8055_(rackPos);
        state.m_60664_(level, player, InteractionHand.MAIN_HAND, new BlockHitResult(
            Vec3.m_82512_(rackPos), Direction.UP, rackPos, false));

        helper.m_246336_(level.m_8055_(rackPos).m_61143_(DryingRackBlock.COVERED), "the cover is fitted");
        // Fitting adds one wear when wear is enabled, so 3 becomes 4. With wear off it stays at 3.
        int expected = Wear.enabled() ? 4 : 3;
        helper.m_246336_(Wear.coverWear(level.m_7702_(rackPos)) == expected,
            "the rack keeps the cover's wear plus this fitting");

        // the kit mends a fitted cover in place, and strippedCover hands back a mended one
        helper.m_246336_(RepairKitItem.mendBlock(level, rackPos)
                && Wear.coverWear(level.m_7702_(rackPos)) == 0,
            "the kit mends a fitted cover");
        // strippedCover builds the item from the rack's stored data. It must be a tarp cover
        // carrying the already-mended wear of 0.
        ItemStack stripped = Wear.strippedCover(level.m_7702_(rackPos));
        helper.m_246336_(stripped.m_150930_(ModItems.TARP_COVER.get()) && Wear.get(stripped) == 0,
            "stripped cover comes back mended");
        helper.m_177412_();
    }

    // --- trail cairn ----------------------------------------------------------------------------

    /** A named, painted cairn: its link is Xaero's chat format, on the full paint palette. */
    @GameTest(m_177046_ = TEMPLATE)
    public static void trailCairnIsNamedAndPainted(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos pos = helper.m_177449_(new BlockPos(1, 1, 1));
        level.m_7731_(pos.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(pos, ModBlocks.TRAIL_CAIRN.get().m_49966_(), 3);
        TrailCairnBlockEntity cairn = (TrailCairnBlockEntity) level.m_7702_(pos);
        // A freshly placed cairn reports a null name, not an empty one.
        helper.m_246336_(cairn != null && cairn.name() == null, "a new cairn has no name");

        ServerPlayer player = player(helper, "cairn_maker");
        ItemStack tag = new ItemStack(Items.f_42656_);
        // The item held in the main hand carries the custom name "Home", which the cairn takes as
        // its name.
        tag.m_41714_(Component.m_237113_("Home"));
        player.m_21008_(InteractionHand.MAIN_HAND, tag);
        // The hit is at the block centre on the UP face, the face the cairn reads as its top.
        BlockHitResult hit =
            new BlockHitResult(Vec3.m_82512_(pos),
            Direction.UP, pos, false); // the top face
        // The use call goes straight to the block state, bypassing events. It must both name the
        // cairn and use up the held item.
        level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, hit);
        helper.m_246336_("Home".equals(cairn.name()), "the name tag names it");
        helper.m_246336_(player.m_21205_().m_41619_(), "and is used up");

        // A second use with a dye item must set the PAINT property to RED.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42497_));
        level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, hit);
        helper.m_246336_(level.m_8055_(pos).m_61143_(TrailCairnBlock.PAINT) == TrailCairnBlock.Paint.RED,
            "red dye paints the top stone");

        // Only the link's prefix is checked: the name, a short letter, the cairn's absolute x, y
        // and z, and then fixed fields the message ties to the red paint.
        String link = TrailCairnBlock.waypointLink(cairn);
        helper.m_246336_(link != null && link.startsWith("xaero-waypoint:Home:H:"
                + pos.m_123341_() + ":" + pos.m_123342_() + ":" + pos.m_123343_() + ":4:false:0:Internal-overworld-waypoints"),
            "Xaero's chat waypoint format, red: " + link);

        // paint is called directly with WHITE and replaces RED, so repainting needs no click.
        TrailCairnBlock.paint(level, pos, level.m_8055_(pos), DyeColor.WHITE);
        helper.m_246336_(level.m_8055_(pos).m_61143_(TrailCairnBlock.PAINT) == TrailCairnBlock.Paint.WHITE, "repainted");
        // The paint enum holds 17 constants: one bare state and one for each of the 16 dye
        // colours.
        helper.m_246336_(TrailCairnBlock.Paint.values().length == 17, "bare + 16 dyes");
        helper.m_177412_();
    }

    // --- signal flare ---------------------------------------------------------------------------

    /** The flare reaches teammates (and only them) and pings the Outbreak. */
    @GameTest(m_177046_ = TEMPLATE)
    public static void signalFlareTellsTeammatesAndIsLoud(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        ServerPlayer shooter = player(helper, "flare_shooter");
        ServerPlayer mate = player(helper, "flare_mate");
        ServerPlayer stranger = player(helper, "flare_stranger");

        String teamName = "flare_test_team";
        // The team gets a fixed name, and the finally block removes it so that a failed check
        // never leaves it on the shared scoreboard.
        PlayerTeam team = level.m_6188_().m_83492_(teamName);
        try {
            // The shooter and the mate join by scoreboard name. The stranger stays on no team.
            level.m_6188_().m_6546_(shooter.m_6302_(), team);
            level.m_6188_().m_6546_(mate.m_6302_(), team);

            // The burning count is read first, because earlier flares in the same level may still
            // be counted.
            int before = SignalFlareItem.burning(level);
            // The candidate list includes the shooter. The result must hold only the mate, so both
            // the shooter and non-teammates are filtered out.
            List<ServerPlayer> told = SignalFlareItem.fire(level, shooter, List.of(shooter, mate, stranger));
            helper.m_246336_(told.size() == 1 && told.get(0) == mate, "only the teammate gets the bearing");
            helper.m_246336_(SignalFlareItem.burning(level) == before + 1, "a flare is burning in the sky");
            helper.m_246336_(SignalFlareItem.noiseRadius() == 48, "an Outbreak noise pulse of 48");

            // without a team nobody is told
            helper.m_246336_(SignalFlareItem.fire(level, stranger, List.of(shooter, mate, stranger)).isEmpty(),
                "no team, no bearings");
        } finally {
            // The team is removed whether or not the checks above passed.
            level.m_6188_().m_83475_(team);
        }
        helper.m_177412_();
    }

    // --- purification tablets -------------------------------------------------------------------

    /** Eight tablets purify a water bottle in the other hand, one bottle at a time. */
    @GameTest(m_177046_ = TEMPLATE)
    public static void purificationTabletsPurifyABottle(GameTestHelper helper) {
        ServerPlayer player = player(helper, "tablets");
        ItemStack tablets = new ItemStack(ModItems.PURIFICATION_TABLETS.get());
        // Tablets go in the main hand and two water bottles in the off hand. purify reads the item
        // in the hand it is not given.
        player.m_21008_(InteractionHand.MAIN_HAND, tablets);
        player.m_21008_(InteractionHand.OFF_HAND, waterBottle(2));

        // One call purifies one bottle, leaving one in the off hand, and uses one tablet of 8 as
        // damage.
        helper.m_246336_(PurificationTabletsItem.purify(player, InteractionHand.MAIN_HAND),
            "a water bottle in the other hand is purified");
        helper.m_246336_(player.m_21206_().m_41613_() == 1, "one bottle at a time");
        helper.m_246336_(tablets.m_41773_() == 1 && tablets.m_41776_() == 8, "one of 8 tablets");

        // an empty bottle is nothing to purify
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42590_));
        // With an empty bottle in the off hand, purify must return false.
        helper.m_277053_(PurificationTabletsItem.purify(player, InteractionHand.MAIN_HAND),
            "an empty bottle can't be purified");
        // lsoLoaded must agree with the mod list's answer for the same mod id.
        helper.m_246336_(PurificationTabletsItem.lsoLoaded() == ModList.get().isLoaded("legendarysurvivaloverhaul"),
            "LSO check");
        helper.m_177412_();
    }

    // --- block status lines ---------------------------------------------------------------------

    /** The per-block readout has a line set for every wired block, and each is its honest one. */
    @GameTest(m_177046_ = TEMPLATE, m_177042_ = 200)
    public static void blockStatusLinesPerBlock(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        // Maps each block's position to the translation key its first status line must have.
        Map<BlockPos, String> expect = new HashMap<>();
        BlockPos base = helper.m_177449_(new BlockPos(0, 1, 0));
        // Lays a 3 by 3 floor one block below the row where the tested blocks stand.
        for (int x = 0; x < 3; x++) for (int z = 0; z < 3; z++)
            level.m_7731_(base.m_7918_(x, -1, z), Blocks.f_50069_.m_49966_(), 3);

        // 0,1,0 — the unlit torch
        BlockPos torch = base;
        level.m_7731_(torch, ModBlocks.UNLIT_TORCH.get().m_49966_(), 3);

        // 1,1,0 — a vanilla lantern, fuelled
        BlockPos lantern = base.m_7918_(1, 0, 0);
        level.m_7731_(lantern, Blocks.f_50681_.m_49966_(), 3);
        // Puts the lantern through placeLantern so it carries the fuel its status line reads.
        Lights.placeLantern(level, lantern, level.m_8055_(lantern), 10);

        BlockPos snare = base.m_7918_(2, 0, 0);
        level.m_7731_(snare, ModBlocks.SNARE.get().m_49966_(), 3);
        BlockPos trap = base.m_7918_(0, 0, 1);
        level.m_7731_(trap, ModBlocks.FISH_TRAP.get().m_49966_(), 3);
        BlockPos tanning = base.m_7918_(1, 0, 1);
        level.m_7731_(tanning, ModBlocks.TANNING_RACK.get().m_49966_(), 3);
        BlockPos drying = base.m_7918_(2, 0, 1);
        level.m_7731_(drying, ModBlocks.DRYING_RACK.get().m_49966_(), 3);

        // the pot has no water, so its no_water line shows
        BlockPos pot = base.m_7918_(0, 0, 2);
        level.m_7731_(pot, ModBlocks.STEW_POT.get().m_49966_(), 3);
        BlockPos cache = base.m_7918_(1, 0, 2);
        level.m_7731_(cache, ModBlocks.COLD_CACHE.get().m_49966_(), 3);
        BlockPos kettle = base.m_7918_(2, 0, 2);
        level.m_7731_(kettle, ModBlocks.CAMP_KETTLE.get().m_49966_(), 3);

        // The torch and lantern keys depend on Oil.burnout(). When burnout is off, both read as
        // permanent.
        expect.put(torch, Oil.burnout() ? "status.fok_survival_protocol.light.fresh" : "status.fok_survival_protocol.light.permanent");
        expect.put(lantern, Oil.burnout() ? "status.fok_survival_protocol.light.lantern" : "status.fok_survival_protocol.light.permanent");
        expect.put(snare, "status.fok_survival_protocol.snare.set");
        expect.put(trap, "status.fok_survival_protocol.fish_trap.inside");
        expect.put(tanning, "status.fok_survival_protocol.rack.empty");
        expect.put(drying, "status.fok_survival_protocol.rack.empty");
        expect.put(pot, "status.fok_survival_protocol.pot.no_water");
        expect.put(cache, "status.fok_survival_protocol.cold_cache.no_ice");
        expect.put(kettle, "status.fok_survival_protocol.kettle.empty");

        // Only the first line of each block is compared. HashMap order does not matter because
        // each check is independent.
        for (Map.Entry<BlockPos, String> entry : expect.entrySet()) {
            List<String> lines = keys(SurvivalApi.blockStatus(level, entry.getKey()));
            helper.m_246336_(!lines.isEmpty() && lines.get(0).equals(entry.getValue()),
                level.m_8055_(entry.getKey()).m_60734_() + " reads " + lines + ", wanted " + entry.getValue());
        }

        // The cache's storage rate line may appear anywhere in its list, not only first.
        List<String> cacheLines = keys(SurvivalApi.blockStatus(level, cache));
        helper.m_246336_(cacheLines.contains("status.fok_survival_protocol.storage.rate"), "the cache shows its ageing rate");
        helper.m_246336_(keys(SurvivalApi.blockStatus(level, snare)).contains("status.fok_survival_protocol.snare.uses"),
            "the snare shows its uses left");

        // outside the wiring there is nothing to say
        helper.m_246336_(SurvivalApi.blockStatus(level, base.m_7495_()).isEmpty(), "plain stone has no status");
        // The bed is placed two blocks above base, foot then head one block east. Flag 18 sends
        // the change without neighbour shape updates, so the foot is not dropped before its head
        // exists.
        BlockPos foot = base.m_6630_(2);
        level.m_7731_(foot, Blocks.f_50028_.m_49966_()
            .m_61124_(BedBlock.f_54117_, Direction.EAST)
            .m_61124_(BedBlock.f_49440_, BedPart.FOOT), 18);
        level.m_7731_(foot.m_122029_(), Blocks.f_50028_.m_49966_()
            .m_61124_(BedBlock.f_54117_, Direction.EAST)
            .m_61124_(BedBlock.f_49440_, BedPart.HEAD), 18);
        // Only the foot half is read. A bed must produce an empty list.
        helper.m_246336_(SurvivalApi.blockStatus(level, foot).isEmpty(), "a bed has no status");

        // sneak + empty hand on a snare is the readout
        ServerPlayer looker = player(helper, "looker");
        // With the inventory cleared the main hand is empty, and the player is set to sneaking.
        looker.m_150109_().m_6211_();
        looker.m_20260_(true);
        // A cancelled event means the readout took the click.
        PlayerInteractEvent.RightClickBlock event =
            ForgeHooks.onRightClickBlock(looker, InteractionHand.MAIN_HAND, snare,
                new BlockHitResult(Vec3.m_82512_(snare),
                    Direction.UP, snare, false));
        helper.m_246336_(event.isCanceled(), "sneak + empty hand on a snare is the readout");

        // The same sneaking, empty-handed click on the floor block must not be cancelled.
        PlayerInteractEvent.RightClickBlock stone =
            ForgeHooks.onRightClickBlock(looker, InteractionHand.MAIN_HAND, base.m_7495_(),
                new BlockHitResult(Vec3.m_82512_(base.m_7495_()),
                    Direction.UP, base.m_7495_(), false));
        helper.m_277053_(stone.isCanceled(), "no readout on plain stone");
        // Sneaking is turned off again and the 3 by 3 by 3 block from base is cleared with flag
        // 18.
        looker.m_20260_(false);
        for (BlockPos pos : BlockPos.m_121940_(base, base.m_7918_(2, 2, 2)))
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 18);
        helper.m_177412_();
    }

    // --- storage rates --------------------------------------------------------------------------

    /** The storage rate the API reports is the rate spoilage ages by — one number, one place. */
    @GameTest(m_177046_ = TEMPLATE)
    public static void storageRateMatchesSpoilage(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos chest = helper.m_177449_(new BlockPos(0, 1, 0));
        level.m_7731_(chest, Blocks.f_50087_.m_49966_(), 3);
        // For this chest the API's rate must equal both the spoilage rate and the cellar rate
        // capped at 1.0.
        double plain = SurvivalApi.storageRate(level, chest);
        // Exact double equality holds because both calls are expected to compute the same value.
        helper.m_246336_(plain == SpoilageEvents.storageRate(level, chest), "the API is the spoilage rate");
        helper.m_246336_(plain == Math.min(1.0, SurvivalConfig.CELLAR_RATE.get()), "a deep chest ages at the cellar rate, got " + plain);

        BlockPos cachePos = helper.m_177449_(new BlockPos(2, 1, 0));
        level.m_7731_(cachePos, ModBlocks.COLD_CACHE.get().m_49966_(), 3);
        ((ColdCacheBlockEntity) level.m_7702_(cachePos)).addIce(new ItemStack(Items.f_42201_));
        double iced = SurvivalApi.storageRate(level, cachePos);
        helper.m_246336_(iced == Math.min(SurvivalConfig.FRIDGE_RATE.get(), SurvivalConfig.CELLAR_RATE.get()),
            "an iced cache is a fridge (slowest rate wins), got " + iced);
        helper.m_177412_();
    }

    /** The soonest-spoiling item in a container is read at that container's rate. */
    @GameTest(m_177046_ = TEMPLATE)
    public static void storageSoonestReadsContainerAtItsRate(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos chestPos = helper.m_177449_(new BlockPos(0, 1, 0));
        level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 3);

        // nothing inside, or nothing there at all, reads as no soonest
        Map<String, Object> empty = SurvivalApi.storageSoonest(level, chestPos);
        // An empty chest reads as the item "" with ticksLeft -1, meaning nothing will spoil.
        helper.m_246336_("".equals(empty.get("item")) && Long.valueOf(-1L).equals(empty.get("ticksLeft")),
            "an empty chest has no soonest: " + empty);
        // Reading the air above the chest also gives an empty item, not an error.
        helper.m_246336_("".equals(SurvivalApi.storageSoonest(level, chestPos.m_7494_()).get("item")),
            "air has no soonest");

        ChestBlockEntity chest = (ChestBlockEntity) level.m_7702_(chestPos);
        ItemStack beef = new ItemStack(Items.f_42579_);
        // The raw item is stamped fresh at the level's current time. Slot 1 holds a second item
        // that must not come out as the soonest.
        Spoilage.stampFresh(beef, level);
        chest.m_6836_(0, beef);
        chest.m_6836_(1, new ItemStack(Items.f_42594_));
        Map<String, Object> soonest = SurvivalApi.storageSoonest(level, chestPos);
        // The timing checks run only when spoilage is enabled, because otherwise nothing spoils.
        if (Spoilage.enabled()) {
            helper.m_246336_("minecraft:beef".equals(soonest.get("item")), "the beef is soonest: " + soonest);
            long now = Spoilage.now(level);
            double rate = SurvivalApi.storageRate(level, chestPos);
            // The raw ticks left are divided by the container rate and rounded. For example, 24000
            // ticks at a rate of 0.5 reads as 48000.
            long expected = Math.round(Status.ticksLeft(chest.m_8020_(0), now) / rate);
            helper.m_246336_(Long.valueOf(expected).equals(soonest.get("ticksLeft")),
                "ticks at the cellar rate: " + soonest + " vs " + expected);
        }

        // a loot chest that has not been rolled yet
        BlockPos lootPos = helper.m_177449_(new BlockPos(2, 1, 0));
        level.m_7731_(lootPos, Blocks.f_50087_.m_49966_(), 3);
        ChestBlockEntity loot = (ChestBlockEntity) level.m_7702_(lootPos);
        // Gives the chest a loot table id and seed 1 without filling it.
        loot.m_59626_(new ResourceLocation("minecraft", "chests/simple_dungeon"), 1L);
        // A chest whose loot has not been generated reads as having no soonest item.
        helper.m_246336_("".equals(SurvivalApi.storageSoonest(level, lootPos).get("item")), "unrolled loot chest read");
        // Reading the block status leaves loot still to generate alone, so the chest data still
        // carries the LootTable key.
        SurvivalApi.blockStatus(level, lootPos);
        helper.m_246336_(loot.m_187482_().m_128441_("LootTable"), "the status readout left the loot unrolled");
        helper.m_177412_();
    }

    // --- vitals keys ----------------------------------------------------------------------------

    /** Every vitals key is present with its documented type, the Well Fed bonus shows, and the
     *  notebook has its three pages. */
    @GameTest(m_177046_ = TEMPLATE)
    public static void vitalsHaveEveryKeyAndNotebookPages(GameTestHelper helper) {
        ServerPlayer player = player(helper, "vitals");
        // Applies Well Fed for 20 * 60 = 1200 ticks, so wellFedTicks must be positive.
        player.m_7292_(new MobEffectInstance(ModEffects.WELL_FED.get(), 20 * 60));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42406_));

        Map<String, Object> vitals = SurvivalApi.vitals(player);
        // isInstance returns false for null, so a missing key fails its check the same way as a
        // wrong type.
        Map<String, Class<?>> types = new HashMap<>();
        types.put("realism", Boolean.class);
        types.put("sleepDebtEnabled", Boolean.class);
        types.put("sleepStage", String.class);
        types.put("sleepStageIndex", Integer.class);
        types.put("awakeTicks", Long.class);
        types.put("ticksToNextStage", Long.class);
        types.put("wellRestedLevel", Integer.class);
        types.put("wellRestedTicks", Integer.class);
        types.put("wellRestedStreak", Integer.class);
        types.put("foodPoisoningTicks", Integer.class);
        types.put("wellFedTicks", Integer.class);
        types.put("hungerFactor", Double.class);
        types.put("soonestSpoilingItem", String.class);
        types.put("soonestSpoilingTicks", Long.class);
        for (Map.Entry<String, Class<?>> entry : types.entrySet()) {
            Object value = vitals.get(entry.getKey());
            helper.m_246336_(entry.getValue().isInstance(value),
                "vitals." + entry.getKey() + " is a " + entry.getValue().getSimpleName() + ", got " + value);
        }
        // Every listed key is already known to be present, so equal sizes mean no extra keys
        // exist.
        helper.m_246336_(vitals.size() == types.size(), "documented keys only: " + vitals.keySet());
        helper.m_246336_((Integer) vitals.get("wellFedTicks") > 0, "Well Fed shows");
        // The 1e-6 tolerance lets a computed 0.8 pass despite floating-point rounding.
        helper.m_246336_(Math.abs((Double) vitals.get("hungerFactor") - 0.8) < 1e-6, "Well Fed hunger factor 0.8");

        // Each of the three pages must be non-empty.
        NotebookMessage pages = SurvivorsNotebookItem.pages(player);
        helper.m_246336_(!pages.food().isEmpty() && !pages.body().isEmpty()
            && !pages.gear().isEmpty(), "three pages");
        helper.m_177412_();
    }

    // --- torch sweep ----------------------------------------------------------------------------

    /** Sweep + torch relights, one torch per four ticks, never two. */
    @GameTest(m_177046_ = TEMPLATE)
    public static void sweepRelightsOnePerFourTicks(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        // Two unlit torches sit two blocks apart on their own support blocks.
        BlockPos a = helper.m_177449_(new BlockPos(0, 1, 1));
        BlockPos b = helper.m_177449_(new BlockPos(2, 1, 1));
        for (BlockPos pos : new BlockPos[]{a, b}) {
            level.m_7731_(pos.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
            level.m_7731_(pos, ModBlocks.UNLIT_TORCH.get().m_49966_(), 3);
        }
        ServerPlayer player = player(helper, "sweeper");
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42000_));

        // The first sweep call relights a and changes its block to the lit torch.
        helper.m_246336_(QolEvents.sweepRelight(player, level, a), "the first unlit torch relights");
        helper.m_246336_(level.m_8055_(a).m_60713_(Blocks.f_50081_), "it is a lit torch now");
        // An immediate call on b must return false, because the sweep waits four ticks between
        // relights.
        helper.m_277053_(QolEvents.sweepRelight(player, level, b), "the next one waits 4 ticks");
        // b must still be a light the mod knows about, just unlit.
        helper.m_246336_(LightKind.of(level.m_8055_(b)) != null && !LightKind.litBlock(level.m_8055_(b)), "still unlit");

        // The closing call sits inside the delayed block, so the test finishes only after b's
        // relight four ticks later has been checked.
        helper.m_177306_(4L, () -> {
            helper.m_246336_(QolEvents.sweepRelight(player, level, b), "4 ticks on, the sweep lights the next");
            helper.m_246336_(level.m_8055_(b).m_60713_(Blocks.f_50081_), "lit");
            helper.m_177412_();
        });
    }

    // --- quartermaster catalogs -----------------------------------------------------------------

    private static JsonObject catalog(GameTestHelper helper, String name) throws IOException {
        // The path resolves under the mod's namespace. A missing or unreadable file ends the test
        // with an exception, and try-with-resources closes the reader.
        ResourceLocation id = SurvivalProtocolMod.id("fok_broker/" + name + ".json");
        try (Reader reader = new InputStreamReader(
                helper.m_177100_().m_7654_().m_177941_().m_215593_(id).m_215507_())) {
            // The top level of each catalog must be a JSON object holding an offers array.
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** The Quartermaster's two catalogs hold the planned items at the plan's counts, prices and
     *  stock, every non-optional row sells a real item, and the LSO catalog is the plain one plus
     *  Purification Tablets — nothing else changed. */
    @GameTest(m_177046_ = TEMPLATE)
    public static void quartermasterCatalogsParse(GameTestHelper helper) throws IOException {
        JsonObject plain = catalog(helper, "quartermaster");
        JsonObject lso = catalog(helper, "quartermaster_lso");

        // Expected count, price and stock for each listed id. Rows not listed are still checked
        // against the item registry.
        Map<String, int[]> wanted = new HashMap<>();
        // id -> {count, price, stock} from the plan
        wanted.put("salt", new int[]{2, 4, 8});
        wanted.put("oil_can", new int[]{1, 20, 1});
        wanted.put("sleeping_bag", new int[]{1, 30, 1});
        wanted.put("mess_tin", new int[]{1, 15, 1});
        wanted.put("repair_kit", new int[]{1, 25, 1});
        wanted.put("tarp", new int[]{2, 6, 4});
        wanted.put("hunting_knife", new int[]{1, 30, 1});
        wanted.put("snare", new int[]{1, 10, 2});
        wanted.put("flint_and_steel", new int[]{1, 8, 1});
        wanted.put("signal_flare", new int[]{1, 12, 2});
        wanted.put("survivors_notebook", new int[]{1, 10, 1});
        wanted.put("cloth", new int[]{4, 4, 8});
        wanted.put("glass_bottle", new int[]{4, 4, 8});

        List<String> plainIds = new ArrayList<>();
        for (JsonElement element : plain.getAsJsonArray("offers")) {
            JsonObject offer = element.getAsJsonObject();
            String id = offer.get("id").getAsString();
            plainIds.add(id);
            ResourceLocation item = new ResourceLocation(offer.get("item").getAsString());
            // optional is false when the field is absent. Only optional rows may name an item the
            // registry lacks.
            boolean optional = offer.has("optional") && offer.get("optional").getAsBoolean();
            helper.m_246336_(optional || ForgeRegistries.ITEMS.containsKey(item), "row " + id + " sells a real item: " + item);
            int[] want = wanted.get(id);
            // Only listed ids get the count, price, stock and stack-size checks.
            if (want != null) {
                helper.m_246336_(offer.get("count").getAsInt() == want[0]
                    && offer.get("price").getAsInt() == want[1]
                    && offer.get("stock").getAsInt() == want[2], "row " + id + " has the plan's count / price / stock");
                // The row's count must not exceed the value the item reports as its stack limit.
                int max = ForgeRegistries.ITEMS.getValue(item).m_41459_();
                helper.m_246336_(want[0] <= max, id + " count fits a stack");
            }
        }
        // containsAll passes even with extra rows. The message lists any listed ids that are
        // missing.
        helper.m_246336_(plainIds.containsAll(wanted.keySet()), "every plan row is there: missing "
            + wanted.keySet().stream().filter(k -> !plainIds.contains(k)).toList());
        // The plain catalog must not sell the tablets.
        helper.m_277053_(plainIds.contains("purification_tablets"), "no tablets without LSO");

        JsonArray lsoOffers = lso.getAsJsonArray("offers");
        List<String> lsoIds = new ArrayList<>();
        JsonObject tablets = null;
        for (JsonElement element : lsoOffers) {
            String id = element.getAsJsonObject().get("id").getAsString();
            // The tablets row is set aside. All other ids are kept in file order.
            if (id.equals("purification_tablets")) { tablets = element.getAsJsonObject(); continue; }
            lsoIds.add(id);
        }
        // The tablets row must exist, priced at 15 with a stock of 2.
        helper.m_246336_(tablets != null && tablets.get("price").getAsInt() == 15
            && tablets.get("stock").getAsInt() == 2, "the LSO catalog sells tablets at 15, 2 a day");
        // List.equals also compares order, so the shared rows must keep their positions.
        helper.m_246336_(lsoIds.equals(plainIds), "the LSO catalog is the plain one plus tablets");
        // identical rows in identical order: the shelf didn't move
        JsonArray plainOffers = plain.getAsJsonArray("offers");
        // j walks the plain offers and moves only on rows that are not tablets. For example, lso
        // [salt, tablets, tarp] against plain [salt, tarp] pairs i=0 with j=0, skips i=1, and
        // pairs i=2 with j=1.
        int j = 0;
        for (int i = 0; i < lsoOffers.size(); i++) {
            JsonObject offer = lsoOffers.get(i).getAsJsonObject();
            if (offer.get("id").getAsString().equals("purification_tablets")) continue;
            // JsonObject equality compares every member, so count, price, stock and all other
            // fields must match exactly.
            helper.m_246336_(offer.equals(plainOffers.get(j++)), "row " + offer.get("id") + " matches in both catalogs");
        }
        helper.m_177412_();
    }
}
