/*
 * Exercises the mod's world-condition rules in the game-test framework: campfire spread checks,
 * stone rings and the swaps between vanilla and ringed campfires, refusal of stacked fires,
 * sleep-debt stages, naps, Well Rested streaks, nausea blocking and food poisoning. Each test
 * places blocks or builds a fake player relative to the empty structure. It then either calls the
 * mod's static helpers directly or fires Forge events through ForgeHooks and ForgeEventFactory,
 * and asserts on the resulting block states, effects and counters. Some checks run only when the
 * realism config is loaded and the matching toggle is on, so a test can pass with those checks
 * skipped.
 */
package com.welvatra.survivalprotocol.gametest;

import com.welvatra.survivalprotocol.block.FieldCampfireBlock;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.fire.CampfireRings;
import com.welvatra.survivalprotocol.fire.CampfireSafety;
import com.welvatra.survivalprotocol.fire.RingStone;
import com.welvatra.survivalprotocol.registry.ModBlocks;
import com.welvatra.survivalprotocol.registry.ModEffects;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.sickness.FoodPoisoning;
import com.welvatra.survivalprotocol.sleep.SleepDebt;
import com.welvatra.survivalprotocol.spoilage.Spoilage;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Game tests for campfire spread and stone rings, stacked campfires, sleep debt stages, naps and Well Rested,
 * nausea on players, and food poisoning.
 */
@GameTestHolder("fok_survival_protocol")
@PrefixGameTestTemplate(false)
public final class WorldConditionsGameTests {

    private static final String TEMPLATE = "empty";
    /**
     * One Minecraft day in ticks, kept as a double so awake-tick values such as 2.5 * DAY =
     * 60000.0 can be compared exactly with what SleepDebt returns.
     */
    private static final double DAY = 24000.0;

    /**
     * Only static test methods live here, so no instance is ever made.
     */
    private WorldConditionsGameTests() {}

    /**
     * Builds a fake player in this test's level with a new random UUID on every call, so each call
     * uses a different profile even when the name repeats.
     */
    private static ServerPlayer player(GameTestHelper helper, String name) {
        return FakePlayerFactory.get(helper.m_177100_(), new GameProfile(UUID.randomUUID(), name));
    }

    /**
     * Checks isLoaded first so the master toggle is only read once the config spec has loaded.
     */
    private static boolean realism() {
        return SurvivalConfig.SPEC.isLoaded() && SurvivalConfig.REALISM_ENABLED.get();
    }

    // --- Campfire spread ----------------------------------------------------------------------

    @GameTest(m_177046_ = TEMPLATE)
    public static void campfireSpreadIsGatedAndNeedsFuel(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        // Positions are given relative to the test structure; (1,1,1) is turned into world
        // coordinates here and reused for every later block.
        BlockPos fire = helper.m_177449_(new BlockPos(1, 1, 1));
        // Puts a solid block under the fire so the campfire has support. Flag 3 updates neighbours
        // and sends the change to clients.
        level.m_7731_(fire.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(fire, ModBlocks.FIELD_CAMPFIRE.get().m_49966_(), 3);

        // It is tracked from the moment it is placed.
        helper.m_246336_(CampfireSafety.tracked(level, fire),
                "a placed campfire is tracked for spread checks");
        // A lit, unringed fire is judged on weather and biome; an unlit or ringed one never spreads.
        if (SurvivalConfig.realism(SurvivalConfig.CAMP_FIRE_SPREAD)) {
            // The test never sets the level's weather or biome, so any of the three
            // weather-and-biome outcomes is accepted for an open fire.
            CampfireSafety.Verdict open = CampfireSafety.verdict(level, fire);
            helper.m_246336_(open == CampfireSafety.Verdict.SPREADS
                    || open == CampfireSafety.Verdict.WET_BIOME
                    || open == CampfireSafety.Verdict.RAIN,
                    "a lit, unringed, unattended fire is judged only on weather and biome, got " + open);
            // Changes only LIT on the current state, so facing and ring values stay as they were.
            level.m_7731_(fire, level.m_8055_(fire).m_61124_(FieldCampfireBlock.LIT, false), 3);
            helper.m_246336_(CampfireSafety.verdict(level, fire) == CampfireSafety.Verdict.NOT_LIT,
                    "an unlit fire never spreads");
            // Relights the fire and adds the ring in a single state change, so the RINGED verdict
            // is checked on a lit fire and cannot come from the NOT_LIT branch.
            level.m_7731_(fire, level.m_8055_(fire)
                    .m_61124_(FieldCampfireBlock.LIT, true)
                    .m_61124_(RingStone.RING, RingStone.COBBLESTONE), 3);
            helper.m_246336_(CampfireSafety.verdict(level, fire) == CampfireSafety.Verdict.RINGED,
                    "a ringed fire never spreads");
            // Takes the ring off again, so the fuel checks below run against a lit, unringed fire.
            level.m_7731_(fire, level.m_8055_(fire).m_61124_(RingStone.RING, RingStone.NONE), 3);
        }

        // With nothing flammable in reach it can't spread.
        helper.m_246336_(CampfireSafety.nothingToBurn(level, fire, 2), "bare stone round the fire: nothing to burn");
        // The fixed seed makes the ignition rolls repeat from run to run. The same random is
        // reused by the second loop, so its sequence carries on from here.
        RandomSource random = RandomSource.m_216335_(42L);
        boolean lit = false;
        // With nothing to burn, each of the 40 tries has to fail; lit staying false is the pass
        // condition.
        for (int tries = 0; tries < 40 && !lit; tries++) {
            lit = CampfireSafety.ignite(level, fire, random, 2);
        }
        helper.m_277053_(lit, "with nothing flammable within 2 the fire can't spread");
        // Wool within reach is fuel.
        BlockPos wool = fire.m_7918_(2, 0, 0);
        // The wool sits exactly 2 blocks away, at the reach passed to nothingToBurn and ignite, so
        // this shows the reach includes its edge.
        level.m_7731_(wool, Blocks.f_50041_.m_49966_(), 3);
        helper.m_277053_(CampfireSafety.nothingToBurn(level, fire, 2), "wool 2 blocks away is fuel");
        // An unattended fire then lights the air next to the wool.
        for (int tries = 0; tries < 200 && !lit; tries++) {
            lit = CampfireSafety.ignite(level, fire, random, 2);
        }
        helper.m_246336_(lit, "an unattended fire sets the air next to the wool alight");
        // Clear the fire and the wool so they don't reach the next test.
        for (BlockPos pos : BlockPos.m_121940_(
                fire.m_7918_(-3, -1, -3), fire.m_7918_(3, 3, 3))) {
            // Sweeps a 7 by 5 by 7 box (245 positions) around the fire and turns every block of
            // this type, plus the wool, into air, so nothing from this test is left in the world.
            if (level.m_8055_(pos).m_60713_(Blocks.f_50083_)
                    || pos.equals(wool)) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            }
        }
        // Marks the test passed once every assertion above has held.
        helper.m_177412_();
    }

    // --- Campfire stone rings -----------------------------------------------------------------

    @GameTest(m_177046_ = TEMPLATE)
    public static void stoneRingGoesOnPriesOffAndDropsBack(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos pos = helper.m_177449_(new BlockPos(1, 1, 1));
        level.m_7731_(pos.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(pos, ModBlocks.FIELD_CAMPFIRE.get().m_49966_(), 3);
        ServerPlayer player = player(helper, "ringer");
        // Three in the hand means a single use that leaves two shows exactly one stone was spent.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42594_, 3));

        // Using a stone on the fire adds a ring instead of placing the block, so the event is cancelled.
        PlayerInteractEvent.RightClickBlock using = ForgeHooks.onRightClickBlock(player,
                InteractionHand.MAIN_HAND, pos, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        // ForgeHooks posts the right-click event to the mod's handlers. A cancelled event shows
        // the handler took the use as a ring and the vanilla block placement was skipped.
        helper.m_246336_(using.isCanceled(), "using cobblestone on a campfire is the ring, not placing a block");
        helper.m_246336_(level.m_8055_(pos).m_61143_(RingStone.RING) == RingStone.COBBLESTONE,
                "the Field Campfire has a cobblestone ring");
        helper.m_246336_(player.m_21205_().m_41613_() == 2, "the ring cost 1 cobblestone");

        // One ring at a time.
        helper.m_246336_(!CampfireRings.addRing(level, pos, level.m_8055_(pos), RingStone.BLACKSTONE),
                "one ring at a time");

        // Prying gives the stone back and leaves no ring.
        ItemStack back = CampfireRings.pry(level, pos, level.m_8055_(pos));
        // pry returns the ring as an item stack; it must be exactly one of the stone that went on.
        helper.m_246336_(back.m_150930_(Items.f_42594_) && back.m_41613_() == 1, "prying gives the cobblestone back");
        helper.m_246336_(CampfireRings.ring(level.m_8055_(pos)) == RingStone.NONE, "and the ring is gone");

        // Sneak-use with an empty hand pries the ring off into the inventory.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // Sets the fake player to sneaking, so the next right-click takes the pry path instead of
        // adding a ring.
        player.m_20260_(true);
        // The fire was left bare by the pry above, so this blackstone ring is accepted.
        CampfireRings.addRing(level, pos, level.m_8055_(pos), RingStone.BLACKSTONE);
        PlayerInteractEvent.RightClickBlock pried = ForgeHooks.onRightClickBlock(player,
                InteractionHand.MAIN_HAND, pos, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        // All three must hold together: the event was consumed, the ring is gone, and exactly one
        // blackstone reached the inventory.
        helper.m_246336_(pried.isCanceled() && CampfireRings.ring(level.m_8055_(pos)) == RingStone.NONE
                && player.m_150109_().m_18947_(Items.f_42755_) == 1,
                "sneak-use with an empty hand pries a blackstone ring off into the inventory");

        // Breaking the fire drops the ring along with the fire.
        player.m_20260_(false);
        // Sneaking was switched off first, so later clicks behave normally; this mossy ring is
        // what the break must drop.
        CampfireRings.addRing(level, pos, level.m_8055_(pos), RingStone.MOSSY_COBBLESTONE);
        // Breaking with drops on should spawn both the ring item and the campfire item as item
        // entities.
        level.m_46961_(pos, true);
        // Looks for the dropped items within 2 blocks of the fire's relative position (1,1,1).
        helper.m_177194_(Items.f_41998_, new BlockPos(1, 1, 1), 2.0);
        helper.m_177194_(ModItems.FIELD_CAMPFIRE.get(), new BlockPos(1, 1, 1), 2.0);
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void vanillaCampfireSwapsToRingedAndBackKeepingItsFood(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos pos = helper.m_177449_(new BlockPos(1, 1, 1));
        level.m_7731_(pos.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        // Facing EAST rather than the default NORTH lets the later check prove facing carried over
        // to the ringed block.
        level.m_7731_(pos, Blocks.f_50683_.m_49966_()
                .m_61124_(CampfireBlock.f_51230_, Direction.EAST), 3);

        // Put food on it.
        if (!(level.m_7702_(pos) instanceof CampfireBlockEntity campfire)) {
            // Fails the test and returns if the block entity is missing; the pattern match also
            // binds the campfire used below.
            helper.m_177284_("a campfire has its block entity");
            return;
        }
        // Each call puts the food in the first free slot with a 600-tick cook time, so this item
        // lands in slot 0 and the next in slot 1, as the get(0) and get(1) checks expect.
        campfire.m_238284_(null, new ItemStack(Items.f_42579_), 600);
        campfire.m_238284_(null, new ItemStack(Items.f_42526_), 600);

        // Stones go on it...
        helper.m_246336_(CampfireRings.addRing(level, pos, level.m_8055_(pos), RingStone.COBBLED_DEEPSLATE),
                "stone goes on a vanilla campfire");
        // addRing swaps in a different block, so the state has to be read again after the call.
        BlockState ringed = level.m_8055_(pos);
        helper.m_246336_(ringed.m_60713_(ModBlocks.RINGED_CAMPFIRE.get())
                        && ringed.m_61143_(RingStone.STONE) == RingStone.COBBLED_DEEPSLATE,
                "it became a Ringed Campfire with a deepslate ring");
        // Lit and facing the same way, and still a campfire to vanilla.
        helper.m_246336_(ringed.m_61143_(CampfireBlock.f_51227_)
                        && ringed.m_61143_(CampfireBlock.f_51230_) == Direction.EAST,
                "lit and facing carry over");
        // Both checks matter: the tag makes vanilla code treat the block as a campfire, and the
        // block entity type must accept the new state for the food slots to keep ticking and
        // rendering.
        helper.m_246336_(ringed.m_204336_(BlockTags.f_13087_) && BlockEntityType.f_58911_.m_155262_(ringed),
                "it is a campfire to vanilla, and its block entity ticks and renders");
        // The food carries across the swap, and none of it is dropped.
        helper.m_246336_(level.m_7702_(pos) instanceof CampfireBlockEntity moved
                        && moved.m_59065_().get(0).m_150930_(Items.f_42579_)
                        && moved.m_59065_().get(1).m_150930_(Items.f_42526_),
                "the food on it carried across");
        // Expects no item entities of the first food near the fire, which shows the swap moved the
        // items rather than dropping them.
        helper.m_177198_(Items.f_42579_, new BlockPos(1, 1, 1), 2.0, 0);

        // Runs only when realism is on. Inside, it also passes when the spread toggle is off,
        // because then the verdict may not be RINGED.
        if (realism()) {
            helper.m_246336_(CampfireSafety.verdict(level, pos) == CampfireSafety.Verdict.RINGED
                            || !SurvivalConfig.CAMP_FIRE_SPREAD.get(),
                    "a ringed campfire never spreads");
        }

        // Pried off, it swaps back to the vanilla campfire.
        ItemStack stone = CampfireRings.pry(level, pos, level.m_8055_(pos));
        // pry on a ringed block hands back the stone and swaps the block back to a vanilla
        // campfire.
        helper.m_246336_(stone.m_150930_(Items.f_151035_), "prying gives the deepslate back");
        // Reads the block and its block entity again after the swap, and checks the first food is
        // still in slot 0.
        helper.m_246336_(level.m_8055_(pos).m_60713_(Blocks.f_50683_)
                        && level.m_7702_(pos) instanceof CampfireBlockEntity back
                        && back.m_59065_().get(0).m_150930_(Items.f_42579_),
                "it swaps back to the vanilla campfire with its food");

        // A soul campfire becomes a Ringed Soul Campfire.
        BlockPos soul = pos.m_7918_(1, 0, 0);
        // The soul campfire stands one block east on its own support, away from the first fire.
        level.m_7731_(soul.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(soul, Blocks.f_50684_.m_49966_(), 3);
        // The return value is not checked; the block-type assertion below covers whether the ring
        // went on.
        CampfireRings.addRing(level, soul, level.m_8055_(soul), RingStone.BLACKSTONE);
        helper.m_246336_(level.m_8055_(soul).m_60713_(ModBlocks.RINGED_SOUL_CAMPFIRE.get()),
                "a soul campfire becomes a Ringed Soul Campfire");
        // Removes the first fire without drops, so only the ringed campfire placed next spawns
        // items.
        level.m_46961_(pos, false);

        // Breaking a Ringed Campfire drops its ring stone along with the fire's own drop.
        level.m_7731_(pos, ModBlocks.RINGED_CAMPFIRE.get().m_49966_()
                .m_61124_(RingStone.STONE, RingStone.COBBLESTONE), 3);
        // Breaking with drops on should give the ring stone as well as the fire's own drop.
        level.m_46961_(pos, true);
        helper.m_177194_(Items.f_42594_, new BlockPos(1, 1, 1), 2.0);
        helper.m_177194_(Items.f_42414_, new BlockPos(1, 1, 1), 2.0);
        // Passes once both drops were found.
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void campfiresCantBeStacked(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos low = helper.m_177449_(new BlockPos(1, 1, 1));
        level.m_7731_(low.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        // The Cooking Pot's grate fire is the lower fire in this test.
        level.m_7731_(low, ModBlocks.STEW_POT.get().m_49966_(), 3); // the grate fire
        // The position directly above the pot is where a stacked campfire would go.
        BlockPos high = low.m_7494_();

        helper.m_246336_(CampfireSafety.stacked(level, high),
                "a fire over the Cooking Pot's grate fire is stacked");

        ServerPlayer player = player(helper, "stacker");
        // The snapshot is taken before the campfire is set, the same order as a real placement, so
        // the place event sees the old block in the snapshot and the new one in the world.
        BlockSnapshot snapshot = BlockSnapshot.create(level.m_46472_(), level, high);
        level.m_7731_(high, Blocks.f_50683_.m_49966_(), 3);
        // onBlockPlace returns true when a handler cancelled the placement.
        boolean cancelled = ForgeEventFactory.onBlockPlace(player, snapshot, Direction.UP);
        // Refusal is only asserted when realism and the stacking toggle are on; otherwise the
        // result is ignored.
        if (SurvivalConfig.realism(SurvivalConfig.NO_STACKED_CAMPFIRES)) {
            helper.m_246336_(cancelled, "placing a campfire on another fire is refused");
        }

        // A campfire beside the fire is not stacked.
        level.m_7731_(high, Blocks.f_50016_.m_49966_(), 3);
        // One block east, on the same level as the pot and on its own support, so nothing sits
        // below it but stone.
        BlockPos apart = low.m_7918_(1, 0, 0);
        level.m_7731_(apart.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        BlockSnapshot side = BlockSnapshot.create(level.m_46472_(), level, apart);
        level.m_7731_(apart, ModBlocks.FIELD_CAMPFIRE.get().m_49966_(), 3);
        // Asserts the placement was not cancelled, whatever the config says.
        helper.m_277053_(ForgeEventFactory.onBlockPlace(player, side, Direction.UP),
                "side by side is fine");
        helper.m_177412_();
    }

    // --- Sleep debt stages ----------------------------------------------------------------------

    @GameTest(m_177046_ = TEMPLATE)
    public static void sleepDebtStagesComeBackAfterMilk(GameTestHelper helper) {
        ServerPlayer player = player(helper, "insomniac");
        // The values sit around the day marks: 1.9 days (45600), 2.1 (50400), 3.1 (74400), and
        // just under 4.1 days (98400).
        helper.m_246336_(SleepDebt.stage(45600.0) == SleepDebt.Stage.RESTED
                        && SleepDebt.stage(50400.0) == SleepDebt.Stage.TIRED
                        && SleepDebt.stage(74400.0) == SleepDebt.Stage.EXHAUSTED
                        && SleepDebt.stage(98399.99999999999) == SleepDebt.Stage.COLLAPSING,
                "2, 3 and 4 days awake: Tired, Exhausted, Collapsing");

        // 2.1 days awake, in the Tired band from the checks above.
        SleepDebt.setAwakeTicks(player, 50400.0);
        // applyStage grants the effects of the player's current stage, worked out from the stored
        // awake ticks.
        SleepDebt.applyStage(player);
        helper.m_246336_(player.m_21023_(MobEffects.f_19599_)
                && !player.m_21023_(MobEffects.f_19597_), "Tired: Mining Fatigue only");

        // Milk clears it, but the next `applyStage` puts it back, because the debt is still there.
        player.curePotionEffects(new ItemStack(Items.f_42455_));
        // Curing with a milk stack must remove the stage effect for now.
        helper.m_277053_(player.m_21023_(MobEffects.f_19599_), "milk clears it for a moment");
        SleepDebt.applyStage(player);
        // A second applyStage with the same debt grants the effect again.
        helper.m_246336_(player.m_21023_(MobEffects.f_19599_), "the next second puts it back");

        // Exhausted adds Slowness.
        SleepDebt.setAwakeTicks(player, 74400.0);
        // 3.1 days awake, in the Exhausted band, which adds Slowness on top of Mining Fatigue.
        SleepDebt.applyStage(player);
        helper.m_246336_(player.m_21023_(MobEffects.f_19597_), "Exhausted: Slowness too");

        // Coffee holds the debt where it is.
        double before = SleepDebt.awakeTicks(player);
        // Coffee sets a hold on the debt, stored in the player's persistent data.
        SleepDebt.drinkCoffee(player);
        // Advances 1000 awake ticks; with the hold in place the stored value must not move.
        SleepDebt.awake(player, 1_000);
        helper.m_246336_(SleepDebt.awakeTicks(player) == before, "coffee holds the debt where it is");

        // With the coffee hold cleared, Well Fed slows the debt down.
        player.getPersistentData().m_128469_("fok_survival_protocol.sleep").m_128405_("CoffeeHold", 0);
        // Well Fed lasts 2000 ticks, longer than the 1000 ticks advanced next, so it stays up for
        // the whole step.
        player.m_7292_(new MobEffectInstance(ModEffects.WELL_FED.get(), 2_000));
        SleepDebt.awake(player, 1_000);
        // Expected growth is 1000 times the configured rate; for example, a rate of 0.75 gives 750
        // ticks. The 1e-6 tolerance absorbs floating-point error.
        helper.m_246336_(Math.abs(SleepDebt.awakeTicks(player) - before
                        - 1_000 * SurvivalConfig.WELL_FED_DEBT_RATE.get()) < 1e-6,
                "Well Fed slows the debt by a quarter");

        // Asserts blackoutSafe returns true for the fake player where it stands.
        helper.m_246336_(SleepDebt.blackoutSafe(player), "standing on dry land a blackout may come");
        helper.m_177412_();
    }

    // --- Napping --------------------------------------------------------------------------------

    @GameTest(m_177046_ = TEMPLATE)
    public static void napClearsDebtWithoutWellRested(GameTestHelper helper) {
        ServerPlayer player = player(helper, "napper");
        BlockPos bed = helper.m_177449_(new BlockPos(1, 1, 1));
        // Moves the player to the bed position before the nap starts.
        player.m_146884_(Vec3.m_82539_(bed));
        // 2.5 days is 60000 ticks of debt, so the cleared value below shows a real drop.
        SleepDebt.setAwakeTicks(player, 2.5 * DAY);

        SleepDebt.startNap(player, bed);
        // The nap must be running and must have put the fading-screen effect on the player.
        helper.m_246336_(SleepDebt.napping(player) && player.m_21023_(MobEffects.f_19610_),
                "the screen fades for the nap");

        // A tick before the end, nothing has happened.
        SleepDebt.napTick(player, 99);
        // After 99 ticks the nap is still running and the debt has not been touched yet.
        helper.m_246336_(SleepDebt.napping(player) && SleepDebt.awakeTicks(player) > 0,
                "still napping a tick before the end");

        // The 100th tick ends the nap: 100 ticks at 20 per second is the 5 s nap.
        SleepDebt.napTick(player, 1);
        helper.m_246336_(!SleepDebt.napping(player) && SleepDebt.awakeTicks(player) == 0.0,
                "a 5 s nap clears the debt");
        // A nap is not a night: no Well Rested.
        helper.m_277053_(player.m_21023_(ModEffects.WELL_RESTED.get()), "but gives no Well Rested");
        helper.m_177412_();
    }

    // --- Well Rested ----------------------------------------------------------------------------

    @GameTest(m_177046_ = TEMPLATE)
    public static void wellRestedLastsByPlaceAndBuildsAStreak(GameTestHelper helper) {
        ServerPlayer player = player(helper, "sleeper");
        // 2 days is 48000 ticks of debt.
        SleepDebt.setAwakeTicks(player, 2 * DAY);

        // A broken night: half the debt, and no rest.
        SleepDebt.wake(player, false, SleepDebt.RestPlace.BED);
        // Waking early halves 48000 to 24000, which equals DAY.
        helper.m_246336_(SleepDebt.awakeTicks(player) == DAY, "a broken sleep halves the debt");
        // ... and only once a night.
        SleepDebt.wake(player, false, SleepDebt.RestPlace.BED);
        // A second broken wake in the same night leaves 24000, so the halving happens only once a
        // night.
        helper.m_246336_(SleepDebt.awakeTicks(player) == DAY, "only once a night");
        helper.m_277053_(player.m_21023_(ModEffects.WELL_RESTED.get()), "and gives no rest");

        // A full night in a bed: the debt is gone, and Well Rested lasts a day.
        SleepDebt.wake(player, true, SleepDebt.RestPlace.BED);
        // After a full night, the debt must be zero and Well Rested must have the configured
        // duration at level I (amplifier 0).
        MobEffectInstance rested = player.m_21124_(ModEffects.WELL_RESTED.get());
        helper.m_246336_(SleepDebt.awakeTicks(player) == 0.0
                        && rested != null && rested.m_19557_() == SurvivalConfig.WELL_RESTED_TICKS.get()
                        && rested.m_19564_() == 0,
                "a night in a bed: Well Rested for a day");

        // While it is up, no debt builds.
        double debt = SleepDebt.awakeTicks(player);
        // 5000 ticks awake while Well Rested must leave the debt at zero.
        SleepDebt.awake(player, 5_000);
        helper.m_246336_(SleepDebt.awakeTicks(player) == debt, "no debt builds while Well Rested");

        // A night in the field rests longer than a bed, and it is the second night in a row.
        SleepDebt.wake(player, true, SleepDebt.RestPlace.FIELD);
        // The field duration is the configured base plus round(bonus times DAY); for example, a
        // bonus of 0.25 adds 6000 ticks. The streak counter reads 2 after this second full night
        // in a row.
        rested = player.m_21124_(ModEffects.WELL_RESTED.get());
        helper.m_246336_(rested != null
                        && rested.m_19557_() == SleepDebt.wellRestedTicks(SleepDebt.RestPlace.FIELD)
                        && SleepDebt.wellRestedTicks(SleepDebt.RestPlace.FIELD)
                        == SurvivalConfig.WELL_RESTED_TICKS.get()
                        + (int) Math.round(SurvivalConfig.FIELD_REST_BONUS.get() * DAY)
                        && SleepDebt.streak(player) == 2,
                "an Insulated bag or a tent: 1.25 days, second night in a row");
        // A plain bag gives only the base duration, with no field bonus.
        helper.m_246336_(SleepDebt.wellRestedTicks(SleepDebt.RestPlace.BAG)
                        == SurvivalConfig.WELL_RESTED_TICKS.get(),
                "a plain bag in the open: 1 day");

        // A streak of nights makes it Well Rested II, which gives +1 Luck.
        for (int night = 3; night <= SurvivalConfig.WELL_RESTED_STREAK.get(); night++) {
            SleepDebt.wake(player, true, SleepDebt.RestPlace.BED);
        }
        rested = player.m_21124_(ModEffects.WELL_RESTED.get());
        // Amplifier 1 is level II.
        helper.m_246336_(rested != null && rested.m_19564_() == 1,
                "a streak of nights makes Well Rested II");
        double luck = player.m_21133_(Attributes.f_22286_);
        // The Luck total must be exactly 1.0, so the effect's bonus is the only source of Luck on
        // the player.
        helper.m_246336_(luck == 1.0, "Well Rested II gives +1 Luck, got " + luck);

        // Milk can't clear Well Rested, and a missed night ends the streak.
        player.curePotionEffects(new ItemStack(Items.f_42455_));
        helper.m_246336_(player.m_21023_(ModEffects.WELL_RESTED.get()),
                "milk can't clear Well Rested");
        // Removing the effect directly stands for a missed night, so the next wake starts the
        // streak again at 1.
        player.m_21195_(ModEffects.WELL_RESTED.get());
        SleepDebt.wake(player, true, SleepDebt.RestPlace.BED);
        helper.m_246336_(SleepDebt.streak(player) == 1, "a missed night ends the streak");
        helper.m_177412_();
    }

    // --- Nausea ---------------------------------------------------------------------------------

    @GameTest(m_177046_ = TEMPLATE)
    public static void nauseaNeverReachesPlayers(GameTestHelper helper) {
        ServerPlayer player = player(helper, "queasy");
        // Tries to give the player 200 ticks of nausea at level I.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 200, 0));
        // Passes when blocking is off, or when the effect did not stick on the player.
        helper.m_277053_(SurvivalConfig.BLOCK_NAUSEA.get() && player.m_21023_(MobEffects.f_19604_),
                "nausea is blocked on players");
        helper.m_177412_();
    }

    // --- Food poisoning -------------------------------------------------------------------------

    @GameTest(m_177046_ = TEMPLATE)
    public static void rawMeatCanPoisonAndStewsCureIt(GameTestHelper helper) {
        // The chance checks run only when poisoning is enabled; the poison-and-cure steps below
        // always run.
        if (FoodPoisoning.enabled()) {
            // Each raw item must return exactly this configured value, so plain equality is used.
            double chance = SurvivalConfig.RAW_MEAT_POISON_CHANCE.get();
            helper.m_246336_(FoodPoisoning.chance(new ItemStack(Items.f_42579_), Spoilage.Stage.FRESH) == chance,
                    "raw beef: 30 %");
            helper.m_246336_(FoodPoisoning.chance(new ItemStack(Items.f_42527_), Spoilage.Stage.FRESH) == chance,
                    "raw fish too");
            helper.m_246336_(FoodPoisoning.chance(new ItemStack(ModItems.RAW_SKEWER.get()), Spoilage.Stage.FRESH) == chance,
                    "and a Raw Skewer");
            // Both foods must return exactly zero when FRESH.
            helper.m_246336_(FoodPoisoning.chance(new ItemStack(ModItems.SALTED_MEAT.get()), Spoilage.Stage.FRESH) == 0
                            && FoodPoisoning.chance(new ItemStack(ModItems.JERKY.get()), Spoilage.Stage.FRESH) == 0,
                    "safe raw food never poisons");
            // Cooked meat returns zero while FRESH; the same item when SPOILING is checked next
            // against the spoiling hunger chance.
            helper.m_246336_(FoodPoisoning.chance(new ItemStack(Items.f_42580_), Spoilage.Stage.FRESH) == 0,
                    "cooked meat is fine");
            // Spoiling food's Hunger roll is a Food Poisoning roll.
            helper.m_246336_(Math.abs(FoodPoisoning.chance(new ItemStack(Items.f_42580_),
                            Spoilage.Stage.SPOILING) - SurvivalConfig.SPOILING_HUNGER_CHANCE.get()) < 1e-9,
                    "spoiling food's Hunger roll is now Food Poisoning");
        }

        ServerPlayer player = player(helper, "eater");
        ServerLevel level = helper.m_177100_();

        // Poisoning never brings nausea with it.
        FoodPoisoning.poison(player);
        // Right after poison, the player must have Food Poisoning and no nausea.
        helper.m_246336_(player.m_21023_(ModEffects.FOOD_POISONING.get())
                        && !player.m_21023_(MobEffects.f_19604_),
                "poisoned, without nausea");

        // Bone Broth settles it.
        ModItems.BONE_BROTH.get()
                .m_5922_(new ItemStack(ModItems.BONE_BROTH.get()), level, player);
        // The broth's item code has just run on a new stack against the player, and must have
        // removed the poisoning.
        helper.m_277053_(player.m_21023_(ModEffects.FOOD_POISONING.get()), "Bone Broth settles it");

        // So does Survivor's Porridge.
        FoodPoisoning.poison(player);
        // The player is poisoned again first, so each cure is tested on a poisoned player.
        ModItems.SURVIVORS_PORRIDGE.get()
                .m_5922_(new ItemStack(ModItems.SURVIVORS_PORRIDGE.get()), level, player);
        helper.m_277053_(player.m_21023_(ModEffects.FOOD_POISONING.get()), "so does Survivor's Porridge");

        // And so does milk.
        FoodPoisoning.poison(player);
        // The same milk cure that clears sleep effects must clear Food Poisoning too.
        player.curePotionEffects(new ItemStack(Items.f_42455_));
        helper.m_277053_(player.m_21023_(ModEffects.FOOD_POISONING.get()), "and milk");
        // Passes after all three cures have removed the poisoning.
        helper.m_177412_();
    }
}
