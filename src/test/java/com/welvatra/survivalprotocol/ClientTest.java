/*
 * Drives the mod's client side against one booted host: a level, a joined server player and the
 * client are set up once for the class, and each test acts through the player, the level or the
 * client, then reads what screens, the HUD, tooltips and renderers drew. Screens and the HUD are
 * drawn into a fresh GuiGraphics, whose recorded strings and draw calls are what the tests check.
 * All tests share the same level, player and inventory, so each places its blocks at its own
 * offset from AT, and several close the screen or empty the inventory before they end.
 */
package com.welvatra.survivalprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvatra.survivalprotocol.block.DryingRackBlockEntity;
import com.welvatra.survivalprotocol.block.FieldCampfireBlockEntity;
import com.welvatra.survivalprotocol.block.StewPotBlockEntity;
import com.welvatra.survivalprotocol.client.CookingPotScreen;
import com.welvatra.survivalprotocol.client.NotebookScreen;
import com.welvatra.survivalprotocol.light.Oil;
import com.welvatra.survivalprotocol.menu.CookingPotMenu;
import com.welvatra.survivalprotocol.qol.TrailCairnBlockEntity;
import com.welvatra.survivalprotocol.qol.Wear;
import com.welvatra.survivalprotocol.registry.ModBlocks;
import com.welvatra.survivalprotocol.registry.ModCreativeTabs;
import com.welvatra.survivalprotocol.registry.ModEffects;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.sleep.SleepDebt;
import com.welvatra.survivalprotocol.spoilage.Spoilage;
import host.Launcher;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** The client side, driven through the mod as loaded: screens, HUD, tooltips, renderers, the tab. */
class ClientTest {
    /**
     * Anchor for every position in this class and where the player joins; each test offsets from
     * it, e.g. the stew pot at (2, 0, 0) and the cairn at (0, 0, 5), so their blocks do not meet.
     */
    private static final BlockPos AT = new BlockPos(0, 64, -64);
    /**
     * Set once in join and shared by every test, so whatever one test leaves in the player's
     * inventory or on screen is there for the next.
     */
    private static Minecraft mc;
    private static ServerPlayer player;
    private static ServerLevel level;

    /**
     * Boots the host, joins the player at AT, and only then takes the client instance the HUD and
     * screen tests read.
     */
    @BeforeAll
    static void join() throws Exception {
        level = Launcher.boot().m_129783_();
        player = Launcher.join(AT);
        mc = Minecraft.m_91087_();
    }

    /**
     * Pairs with join; runs once after every test in the class has finished.
     */
    @AfterAll
    static void leave() {
        Launcher.leave();
    }

    /**
     * A new GuiGraphics per call keeps strings from earlier frames out of the result; tests that
     * use subList rely on the strings coming back in the order they were drawn.
     */
    private static List<String> draw(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0.0F);
        return graphics.strings();
    }

    /**
     * Same as draw, but for the in-game overlay rather than a screen.
     */
    private static List<String> hud() {
        GuiGraphics graphics = new GuiGraphics();
        mc.f_91065_.m_280421_(graphics, 0.0F);
        return graphics.strings();
    }

    /**
     * Matches on the exact label text and throws if no widget has it; the press lands two units
     * past the button's position so it falls inside it, and the assertion, labelled with the
     * button's name, fails if the screen does not take the press.
     */
    private static void click(Screen screen, String label) {
        Button button = screen.m_6702_().stream().filter(b -> b.m_6035_().getString().equals(label)).findFirst().orElseThrow();
        assertTrue(screen.m_6375_(button.m_252754_() + 2, button.m_252907_() + 2, 0), label);
    }

    /**
     * One of the two bones Bone Broth needs is carried at first, then the second is added; the
     * test walks the screen from short of an item, to ready, to cooked, to taken back.
     */
    @Test
    void stewPotOpensTheCookingPotScreenAndItsButtonsReachThePot() {
        BlockPos pot = AT.m_7918_(2, 0, 0);
        level.m_7731_(pot, ModBlocks.STEW_POT.get().m_49966_(), 3);
        player.m_150109_().m_6211_();
        player.m_150109_().m_36054_(new ItemStack(Items.f_42500_));
        player.m_150109_().m_36054_(new ItemStack(Items.f_42619_));
        player.m_150109_().m_36054_(new ItemStack(Items.f_42447_));
        player.useOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pot), Direction.UP, pot, false));
        CookingPotScreen screen = assertInstanceOf(CookingPotScreen.class, mc.f_91080_);
        List<String> shown = draw(screen);
        // With one bone of two carried, the recipe shows one item short, and the pot reports no
        // water and nothing in it.
        assertTrue(shown.containsAll(List.of("Recipes", "Bone Broth", "1 missing", "Missing 1", "No water", "Empty")), shown.toString());

        player.m_150109_().m_36054_(new ItemStack(Items.f_42500_));
        // The tick sits between the inventory change and the redraw, so the screen is drawn from
        // state the level has processed.
        Launcher.tick(level);
        assertTrue(draw(screen).containsAll(List.of("Ready", "You have everything")));
        click(screen, "Cook");
        // Cook moves the carried ingredients into the pot, so the inventory ends with no bones.
        assertEquals(0, player.m_150109_().m_18947_(Items.f_42500_), "the pot took the bones");
        Launcher.tick(level);
        shown = draw(screen);
        assertTrue(shown.containsAll(List.of("In the pot", "Loaded in the pot", "Water in", "Loaded")), shown.toString());
        click(screen, "Take Back");
        // Take Back hands back what was cooked in: both bones return, a count of 2.
        assertEquals(2, player.m_150109_().m_18947_(Items.f_42500_), "the bones came back");
        // Leaves no screen open for the next test.
        mc.m_91152_(null);
    }

    @Test
    void cookingAnotherRecipeFromAFullInventoryUsesWhatThePotHeld() {
        // Its own position, apart from the first pot test's block.
        BlockPos at = AT.m_7918_(4, 0, -3);
        level.m_7731_(at, ModBlocks.STEW_POT.get().m_49966_(), 3);
        StewPotBlockEntity pot = (StewPotBlockEntity) level.m_7702_(at);
        // Bone broth holds the only carrot; a full inventory holds the rest of a hunter's stew.
        for (Item item : new Item[] {Items.f_42500_, Items.f_42500_, Items.f_42619_}) pot.addIngredient(new ItemStack(item));
        // The inventory gets one full stack, the four carried stew items, then full stacks until
        // the add reports it failed, so no slot stays free when the cook is pressed.
        Inventory inv = player.m_150109_();
        inv.m_6211_();
        inv.m_36054_(new ItemStack(Items.f_41905_, 64));
        for (Item item : new Item[] {Items.f_42579_, Items.f_42579_, Items.f_42620_, Items.f_41952_}) inv.m_36054_(new ItemStack(item));
        while (inv.m_36054_(new ItemStack(Items.f_41905_, 64))) {
        }
        player.useOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(at), Direction.UP, at, false));
        // BUTTON_COOK_FIRST + 1 is the button that cooks the hunter's stew here; it is sent
        // straight to the open menu's container id rather than clicked on a screen.
        mc.f_91072_.m_105208_(player.f_36096_.f_38840_, CookingPotMenu.BUTTON_COOK_FIRST + 1);
        // The hunter's stew is five items: the four carried plus the carrot the pot already held,
        // so the count is 5 even though the inventory had no room to spare.
        assertEquals(5, pot.ingredientCount(), "the whole hunter's stew is in the pot");
        // Closes the menu and empties the inventory so the filler stacks do not reach later tests.
        player.closeContainer();
        inv.m_6211_();
    }

    @Test
    void notebookArrivesAsAMessageAndOpensWithThreeTabs() {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SURVIVORS_NOTEBOOK.get()));
        player.useItem(InteractionHand.MAIN_HAND);
        // The hand is emptied right after use; the screen it opened stays up.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        NotebookScreen screen = assertInstanceOf(NotebookScreen.class, mc.f_91080_);
        // The full list equality also shows these three tab buttons are the screen's only widgets,
        // in this order.
        assertEquals(List.of("Food", "Your Body", "Gear"), screen.m_6702_().stream().map(b -> b.m_6035_().getString()).toList());
        // The Food tab is the one shown on opening: its heading, then its empty-case line.
        assertEquals(List.of("Food you carry", "Nothing you carry spoils."), draw(screen).subList(0, 2));
        click(screen, "Gear");
        assertEquals(List.of("Gear", "Nothing to report."), draw(screen).subList(0, 2));
        mc.m_91152_(null);
    }

    @Test
    void sleepStatusAndWellRestedShowOnTheHudAndInTheInventory() {
        // Three and a half days of awake time; the HUD prints it as "3.5 days awake".
        SleepDebt.setAwakeTicks(player, 3.5 * SleepDebt.DAY);
        SleepDebt.sync(player, true);
        GuiGraphics graphics = new GuiGraphics();
        mc.f_91065_.m_280421_(graphics, 0.0F);
        assertTrue(graphics.strings().contains("Exhausted · 3.5 days awake"), graphics.strings().toString());
        // Exactly one blit is drawn at this debt, the vignette.
        assertEquals(1, graphics.drawn(GuiGraphics.Blit.class).size(), "the vignette");

        // The debt goes back to zero before Well Rested is applied, so the exhaustion line cannot
        // show with it.
        SleepDebt.setAwakeTicks(player, 0);
        SleepDebt.sync(player, true);
        // 2400 ticks at amplifier 0; amplifier 0 is read as one night in a row, shown as "1
        // nights".
        player.m_7292_(new MobEffectInstance(ModEffects.WELL_RESTED.get(), 2400, 0, false, false, true));
        List<String> shown = hud();
        assertTrue(shown.contains("Well Rested · 1 nights"), shown.toString());
        // The inventory screen lists the effect too, with the count of nights at the start of its
        // second line.
        mc.m_91152_(new InventoryScreen(mc.f_91074_));
        List<String> inventory = draw(mc.f_91080_);
        assertTrue(inventory.contains("Well Rested") && inventory.stream().anyMatch(s -> s.startsWith("1 nights in a row · ")),
                inventory.toString());
        // Closes the screen and removes the effect so later HUD checks start without it.
        mc.m_91152_(null);
        player.m_21195_(ModEffects.WELL_RESTED.get());
    }

    @Test
    void tooltipsAndItemDecorations() {
        ItemStack beef = new ItemStack(Items.f_42579_);
        // Before Spoilage.setMade stamps the stack with the level's current time, the second
        // tooltip line only says how long it keeps; after the stamp it reads as fresh with time
        // left.
        assertTrue(Screen.m_280152_(mc, beef).get(1).getString().startsWith("Keeps for "));
        Spoilage.setMade(beef, Spoilage.now(level));
        assertTrue(Screen.m_280152_(mc, beef).get(1).getString().startsWith("Fresh · spoils in "));
        // A lantern carrying 300 oil shows its fill as "Oil: 300/" followed by the capacity.
        ItemStack lantern = Oil.withLanternOil(new ItemStack(Items.f_42778_), 300);
        assertTrue(Screen.m_280152_(mc, lantern).get(1).getString().startsWith("Oil: 300/"));
        ItemStack can = Oil.canOf(10);
        // With wear set to 1 the can's tooltip gains a fourth line starting "Worn ", under its oil
        // line.
        Wear.set(can, 1);
        List<String> canLines = Screen.m_280152_(mc, can).stream().map(Component::getString).toList();
        assertTrue(canLines.get(1).startsWith("Oil: 10/") && canLines.get(3).startsWith("Worn "), canLines.toString());
        assertTrue(Screen.m_280152_(mc, Oil.bottleOf(Oil.bottle())).get(2).getString().endsWith(" charges"));

        // Decorating the two stacks draws filled bars; both bar colours must appear among the
        // recorded fills.
        GuiGraphics graphics = new GuiGraphics();
        graphics.m_280302_(mc.f_91062_, beef, 0, 0, null);
        graphics.m_280302_(mc.f_91062_, lantern, 20, 0, null);
        List<Integer> colors = graphics.drawn(GuiGraphics.Fill.class).stream().map(GuiGraphics.Fill::color).toList();
        assertTrue(colors.contains(0xFF5CFF6A) && colors.contains(0xFFF2B840), colors.toString());
    }

    @Test
    void trailCairnUnderTheCrosshairShowsItsNameAndDistance() {
        BlockPos cairn = AT.m_7918_(0, 0, 5);
        level.m_7731_(cairn, ModBlocks.TRAIL_CAIRN.get().m_49966_(), 3);
        ((TrailCairnBlockEntity) level.m_7702_(cairn)).setName("Camp");
        // Places the client player at the centre of AT one block lower, so the cairn set five
        // blocks along z is the block the crosshair test finds at a distance of 5.
        mc.f_91074_.m_7678_(AT.m_123341_() + 0.5, AT.m_123342_() - 1, AT.m_123343_() + 0.5, 0.0F, 0.0F);
        // The crosshair is checked every fifth tick of the client player.
        for (int tick = 0; tick < 5; tick++) Launcher.tick(level);
        List<String> shown = hud();
        // The label is the cairn's name followed by its whole-block distance in parentheses.
        assertTrue(shown.contains("Camp (5 blocks)"), shown.toString());
    }

    @Test
    void renderersDrawTheFoodInPlaceAndTheCollectorIsTinted() {
        BlockPos rack = AT.m_7918_(-3, 0, 0);
        BlockPos fire = AT.m_7918_(-5, 0, 0);
        BlockPos collector = AT.m_7918_(-7, 0, 0);
        level.m_7731_(rack, ModBlocks.DRYING_RACK.get().m_49966_(), 3);
        level.m_7731_(fire, ModBlocks.FIELD_CAMPFIRE.get().m_49966_(), 3);
        level.m_7731_(collector, ModBlocks.RAIN_COLLECTOR.get().m_49966_(), 3);
        ((DryingRackBlockEntity) level.m_7702_(rack)).insert(new ItemStack(Items.f_42579_));
        ((FieldCampfireBlockEntity) level.m_7702_(fire)).place(new ItemStack(Items.f_42579_));
        // Cleared first so only items rendered during the next tick are counted.
        mc.m_91291_().rendered.clear();
        Launcher.tick(level);
        double cameraX = mc.f_91074_.m_20182_().f_82479_;
        // Each render's pose translation is relative to the camera, so camera x plus the
        // translation's x, floored, gives the block x it sits on; the fire's item is drawn before
        // the rack's, and nothing else is drawn.
        assertEquals(List.of(fire.m_123341_(), rack.m_123341_()), mc.m_91291_().rendered.stream()
                .map(r -> (int) Math.floor(cameraX + r.pose().m30())).toList(), "each item drawn on its block");
        // The collector's tint is recorded per block position, so it is looked up by the
        // collector's own position.
        assertEquals(0x3F76E4, mc.levelRenderer.tints.get(collector));
    }

    @Test
    void creativeTabListsTheModsItemsWithoutTheTablets() {
        var tab = ModCreativeTabs.MAIN.get();
        // The tab's title is read through its display string.
        assertEquals("FoK: Survival Protocol", tab.title().getString());
        List<net.minecraft.world.item.Item> items = tab.displayItems().stream().map(ItemStack::m_41720_).toList();
        assertTrue(items.containsAll(List.of(ModItems.SALT.get(), ModItems.GRUBS.get(), ModItems.STEW_POT.get())));
        // The tablets are registered items, yet the tab leaves them out.
        assertFalse(items.contains(ModItems.PURIFICATION_TABLETS.get()));
    }
}
