package com.welvatra.survivalprotocol;

import static org.junit.jupiter.api.Assertions.assertNull;

import host.Launcher;

import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/** The mod's own GameTests, each one JUnit test, on the host as the launcher boots it. */
class GameTestsTest {

    /** GameTests that wait for a job issue, by issue; this list only shrinks. */
    private static final Set<String> WAITING = Set.of(
            // issue 5
            "SurvivalGameTests.catchUpSpoilsOnePerLifeAndKeepsTheRest",
            "SurvivalGameTests.chestLootIsFoundNotAged",
            "SurvivalGameTests.removeFromLootModifierLoads",
            "SurvivalGameTests.shelfLifeComesFromTags",
            "SurvivalGameTests.taggedItemsLeaveTheLoot",
            // issue 6
            "SurvivalGameTests.cookingPotLoadsARecipeFromTheInventory",
            "SurvivalGameTests.dryingRackMakesJerky",
            "SurvivalGameTests.fieldCampfireCooksThenBurnsOut",
            "SurvivalGameTests.fieldCampfireHangsAKettle",
            "SurvivalGameTests.grateHoldsTwoMeatsOrFourSkewers",
            "SurvivalGameTests.kettleBoilsOnlyOnAFire",
            "SurvivalGameTests.stewPotCooksFourServings",
            // issue 7
            "SurvivalGameTests.sleepingBagIsASpawnPoint",
            // issue 8
            "HuntingGameTests.baitPicksTheGameAndSpoils",
            "HuntingGameTests.diggingTurnsUpGrubs",
            "HuntingGameTests.fishTrapBaitShortensTheWait",
            "HuntingGameTests.heldAnimalStrugglesAndInfectedKillIt",
            "HuntingGameTests.huntingRecipesExist",
            "HuntingGameTests.leatherDropsBecomeRawHide",
            "HuntingGameTests.rawHideSpoilsIntoRottenFlesh",
            "HuntingGameTests.snareCatchUpReplayCatchesOnce",
            "HuntingGameTests.snareCatchesGameThatWalksIn",
            "HuntingGameTests.snareWearsOutAfterItsUses",
            "HuntingGameTests.tanningRackCuresHidesIntoLeather",
            "SurvivalGameTests.fishTrapCatchesInOpenWater",
            // issue 9
            "LightGameTests.brokenTorchIsAStickAfterTheGrace",
            "LightGameTests.clothIsOursWithoutSurvivalInstinct",
            "LightGameTests.jackOLanternRevertsToCarvedPumpkin",
            "LightGameTests.kettleRendersALoadIntoLampOil",
            "LightGameTests.lampOilBurnsInAFurnaceAndFatBottleCooks",
            "LightGameTests.lanternRefillsDrainsAndKeepsItsOil",
            "LightGameTests.oilClothTakesOneChargeAndGivesTheBottleBack",
            "LightGameTests.oilStillYields",
            "LightGameTests.recipesFollowTheTorchAndModGates",
            "LightGameTests.strippingGivesBarkAndBarkMakesResin",
            // issue 10
            "WorldConditionsGameTests.campfiresCantBeStacked",
            "WorldConditionsGameTests.stoneRingGoesOnPriesOffAndDropsBack",
            "WorldConditionsGameTests.vanillaCampfireSwapsToRingedAndBackKeepingItsFood",
            // issue 11
            "PreservationGameTests.furnaceSaltGivesTheBucketBack",
            "PreservationGameTests.picklesCureBeforeTheyKeep",
            "PreservationGameTests.saltIsOursWithoutRefurbishedFurniture",
            "PreservationGameTests.saltedMeatSmokesIntoSmokedMeat",
            "PreservationGameTests.seaWaterKettleBoilsToSalt",
            "WorldConditionsGameTests.rawMeatCanPoisonAndStewsCureIt",
            // issue 12
            "QolGameTests.messTinCooksOneAndWears",
            "QolGameTests.quartermasterCatalogsParse"
    );

    @TestFactory
    Stream<DynamicTest> gameTests() throws Exception {
        Launcher.boot();
        List<Launcher.GameTestCase> tests = Launcher.gameTests();
        return tests.stream().map(test -> DynamicTest.dynamicTest(test.name(), () -> {
            Assumptions.assumeFalse(WAITING.contains(test.name()), "waits for its job issue");
            assertNull(test.run());
        }));
    }
}
