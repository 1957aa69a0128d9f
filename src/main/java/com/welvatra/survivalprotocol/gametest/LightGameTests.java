package com.welvatra.survivalprotocol.gametest;

import com.welvatra.survivalprotocol.SurvivalProtocolMod;
import com.welvatra.survivalprotocol.block.CampKettleBlock;
import com.welvatra.survivalprotocol.block.TallStationBlock;
import com.welvatra.survivalprotocol.hunting.ReusedItem;
import com.welvatra.survivalprotocol.light.Bark;
import com.welvatra.survivalprotocol.light.LightKind;
import com.welvatra.survivalprotocol.light.LightRecord;
import com.welvatra.survivalprotocol.light.Lighting;
import com.welvatra.survivalprotocol.light.Lights;
import com.welvatra.survivalprotocol.light.Oil;
import com.welvatra.survivalprotocol.light.OilStillBlockEntity;
import com.welvatra.survivalprotocol.light.TallowTorchBlock;
import com.welvatra.survivalprotocol.registry.ModBlocks;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.registry.ModTags;
import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Lanterns, torches and oil.
 */
@GameTestHolder("fok_survival_protocol")
@PrefixGameTestTemplate(false)
public final class LightGameTests {

  private static final String TEMPLATE = "empty";
  private static final long DAY = 24000L;

  private LightGameTests() {}

  private static RecipeManager recipes(GameTestHelper helper) {
    return helper.m_177100_().m_7465_();
  }

  /**
   * A grid to craft against.
   */
  private static CraftingContainer grid(ItemStack... stacks) {
    // The menu is only there to back the container; quickMoveStack and stillValid are never used
    // in a crafting test.
    AbstractContainerMenu menu = new AbstractContainerMenu(null, -1) {
      @Override public ItemStack m_7648_(Player p, int i) { return ItemStack.f_41583_; }
      @Override public boolean m_6875_(Player p) { return true; }
    };
    // Slots fill in row order across the 3 by 3 grid, so stacks[1] always lands in slot 1, the
    // index the remainder checks read.
    CraftingContainer crafting = new TransientCraftingContainer(menu, 3, 3);
    for (int i = 0; i < stacks.length; i++) {
      crafting.m_6836_(i, stacks[i]);
    }
    return crafting;
  }

  /**
   * Craft through the vanilla recipe manager.
   */
  private static Optional<CraftingRecipe> craft(GameTestHelper helper, CraftingContainer grid) {
    return recipes(helper).m_44015_(RecipeType.f_44107_, grid, helper.m_177100_());
  }

  private static ServerPlayer player(GameTestHelper helper, String name) {
    // A random UUID gives each test a new fake player, so no hand contents carry over from another
    // test.
    return FakePlayerFactory.get(helper.m_177100_(), new GameProfile(UUID.randomUUID(), name));
  }

  /**
   * The light record at a position.
   */
  private static LightRecord record(GameTestHelper helper, BlockPos relative) {
    return Lights.get(helper.m_177100_(), helper.m_177449_(relative));
  }

  private static ItemStack bottle(int oil) {
    return Oil.bottleOf(oil);
  }

  /* ---------- the cloth, and the stations closing the oil loops ---------- */

  /**
   * Cloth soaks a charge a bottle at a time, the bottle is handed back, the last charge of a
   * bottle hands back the glass, and a bottle under a charge does nothing.
   */
  @GameTest(m_177046_ = TEMPLATE)
  public static void oilClothTakesOneChargeAndGivesTheBottleBack(GameTestHelper helper) {
    // Everything below depends on 10 oil in a full bottle, the 2 a cloth charge takes among them.
    helper.m_246336_(Oil.in(new ItemStack(ModItems.LAMP_OIL.get())) == 10,
        "a fresh bottle holds 10 oil");

    CraftingContainer full = grid(new ItemStack(ModItems.CLOTH.get()),
        new ItemStack(ModItems.LAMP_OIL.get()));
    CraftingRecipe recipe = craft(helper, full).orElse(null);
    helper.m_246336_(recipe != null
            && recipe.m_5874_(full, helper.m_177100_().m_9598_()).m_150930_(ModItems.OIL_CLOTH.get()),
        "cloth + Lamp Oil makes an Oil Cloth");
    NonNullList<ItemStack> left = recipe.m_7457_(full);
    // One charge takes 2 oil, so 10 drops to 8 and the remainder in slot 1 stays as Lamp Oil
    // instead of an empty bottle.
    helper.m_246336_(left.get(1).m_150930_(ModItems.LAMP_OIL.get())
            && Oil.in(left.get(1)) == 8,
        "the bottle comes back with 8 oil, got " + left.get(1));

    /* and the last charge of a bottle walks back the glass with it */
    CraftingContainer last = grid(new ItemStack(ModItems.CLOTH.get()), bottle(2));
    // A bottle that holds exactly one charge goes to 0, and then the remainder is plain glass, not
    // an empty Lamp Oil.
    helper.m_246336_(craft(helper, last)
            .map(r -> r.m_7457_(last).get(1).m_150930_(Items.f_42590_)).orElse(false),
        "the last charge gives back a glass bottle");

    // With 1 oil, under the 2 one charge needs, the recipe must not match.
    helper.m_246336_(craft(helper, grid(new ItemStack(ModItems.CLOTH.get()),
            bottle(1))).isEmpty(), "1 oil is less than a charge");

    /* the oil can soaks 8 at once, and a can under 16 oil can't */
    ItemStack[] bulk = new ItemStack[9];
    for (int i = 0; i < 8; i++) {
      bulk[i] = new ItemStack(ModItems.CLOTH.get());
    }
    // Eight charges of 2 use 16 oil, leaving a can of 20 with 4.
    bulk[8] = Oil.canOf(20);
    CraftingContainer bulkGrid = grid(bulk);
    CraftingRecipe bulkRecipe = craft(helper, bulkGrid).orElse(null);
    helper.m_246336_(bulkRecipe != null
            && bulkRecipe.m_5874_(bulkGrid, helper.m_177100_().m_9598_()).m_41613_() == 8,
        "8 cloth + an Oil Can make 8 Oil Cloths");
    helper.m_246336_(Oil.in(bulkRecipe.m_7457_(bulkGrid).get(8)) == 4,
        "the can comes back with 16 less");
    // At 15 the can is one short of 16, so no part match may be made.
    bulk[8] = Oil.canOf(15);
    helper.m_246336_(craft(helper, grid(bulk)).isEmpty(),
        "a can under 16 oil can't make 8");

    /* a pre-filled lantern takes what the bottle held */
    ItemStack nugget = new ItemStack(Items.f_42749_);
    // Slot 1 is the bottle's place in the grid, and the lantern made from it takes that bottle's 6
    // oil.
    CraftingContainer lantern = grid(nugget.m_41777_(), bottle(6),
        nugget.m_41777_(), nugget.m_41777_(),
        new ItemStack(Items.f_42000_), nugget.m_41777_(),
        nugget.m_41777_(), nugget.m_41777_(), nugget.m_41777_());
    helper.m_246336_(craft(helper, lantern)
        .map(r -> Oil.lanternOil(r.m_5874_(lantern, helper.m_177100_().m_9598_()))
            == 6)
        .orElse(false), "a pre-filled lantern takes what the bottle held");
    helper.m_177412_();
  }

  /**
   * Lamp Oil burns like coal and hands back its bottle, the Fat Bottle cooks to a Lamp Oil
   * Bottle, and a load of coal, seeds or fish fills the kettle.
   */
  @GameTest(m_177046_ = TEMPLATE)
  public static void lampOilBurnsInAFurnaceAndFatBottleCooks(GameTestHelper helper) {
    helper.m_246336_(ForgeHooks.getBurnTime(new ItemStack(ModItems.LAMP_OIL.get()), RecipeType.f_44108_)
        == 1600, "a full bottle burns like coal");
    // Burn time scales at 160 ticks per oil: 4 oil give 640, and the full 10 give 1600, the same
    // as coal.
    helper.m_246336_(ForgeHooks.getBurnTime(bottle(4), RecipeType.f_44108_) == 640,
        "160 ticks per oil");
    helper.m_246336_(new ItemStack(ModItems.LAMP_OIL.get()).getCraftingRemainingItem()
        .m_150930_(Items.f_42590_), "the furnace hands back the bottle");

    SimpleContainer fat = new SimpleContainer(new ItemStack(ModItems.FAT_BOTTLE.get()));
    ItemStack cooked = recipes(helper).m_44015_(RecipeType.f_44111_, fat, helper.m_177100_())
        .map(r -> r.m_8043_(helper.m_177100_().m_9598_()))
        .orElse(ItemStack.f_41583_);
    helper.m_246336_(cooked.m_150930_(ModItems.LAMP_OIL.get()) && Oil.in(cooked) == 4,
        "a bottle of fat cooks on a campfire into 4 oil, got " + cooked);

    /* a full kettle load is 8 units */
    helper.m_246336_(Oil.kettleUnits(new ItemStack(Items.f_42413_)) * 2 == 8
        && Oil.kettleUnits(new ItemStack(Items.f_42404_)) * 8 == 8
        && Oil.kettleUnits(new ItemStack(Items.f_42526_)) * 4 == 8,
        "2 coal, 4 fish or 8 seeds fill the kettle");
    helper.m_177412_();
  }

  @GameTest(m_177046_ = TEMPLATE)
  public static void kettleRendersALoadIntoLampOil(GameTestHelper helper) {
    BlockPos fire = new BlockPos(1, 0, 1);
    BlockPos kettlePos = new BlockPos(1, 1, 1);
    CampKettleBlock kettle = (CampKettleBlock) ModBlocks.CAMP_KETTLE.get();
    // The campfire is lit, so if render fails with 4 units it is from too small a load and not
    // from lack of heat.
    helper.m_177252_(fire, Blocks.f_50683_.m_49966_().m_61124_(CampfireBlock.f_51227_, true));

    /* half a load does not render */
    helper.m_177252_(kettlePos, kettle.m_49966_().m_61124_(CampKettleBlock.RENDER, 4));
    helper.m_277053_(kettle.render(helper.m_177100_(), helper.m_177449_(kettlePos),
            helper.m_177232_(kettlePos)),
        "half a load doesn't render");

    helper.m_177252_(kettlePos, helper.m_177232_(kettlePos).m_61124_(CampKettleBlock.RENDER, 8));
    helper.m_246336_(kettle.render(helper.m_177100_(), helper.m_177449_(kettlePos),
            helper.m_177232_(kettlePos)),
        "a full load renders on the fire");
    helper.m_246336_(CampKettleBlock.oilReady(helper.m_177232_(kettlePos)), "the oil is ready for a bottle");
    helper.m_177412_();
  }

  /* ---------- oil is days of light ---------- */

  /**
   * 1 oil = 1 day. A torch's 2 oil last 2 days, a doused torch keeps its oil however long it
   * waits, and a lantern holds 40 oil to a hooded lantern's 20.
   */
  @GameTest(m_177046_ = TEMPLATE)
  public static void oilIsDaysOfLight(GameTestHelper helper) {
    helper.m_246336_(Oil.ticksPerOil() == DAY, "1 oil = 1 day");

    LightRecord torch = new LightRecord(LightKind.TORCH, 2 * DAY, 0L);
    torch.light(0L, 0L);
    // At 1 oil a day the count goes by whole days of fuel remaining: 2 at tick 0, then 1 from tick
    // DAY through the whole second day.
    helper.m_246336_(torch.oilLeft(0L) == 2 && torch.oilLeft(DAY) == 1 && torch.oilLeft(DAY + 1) == 1,
        "a torch's 2 oil last 2 days");
    helper.m_246336_(torch.burntOut(2 * DAY) && !torch.burntOut(2 * DAY - 1),
        "and burns out at the end of day 2");

    /* put out half a day in: the torch keeps the oil it had */
    torch.putOut(DAY / 2);
    helper.m_246336_(torch.fuelLeft(10 * DAY) == 3 * DAY / 2, "a doused torch keeps its oil however long it waits");

    /* placed torches get 2 days +-25% */
    long fresh = Lights.freshFuel(LightKind.TORCH, helper.m_177100_().f_46441_);
    // Two days plus or minus 25% covers 36000 to 60000 ticks, and both ends are allowed.
    helper.m_246336_(fresh >= DAY * 3 / 2 && fresh <= DAY * 5 / 2, "a placed torch burns 2 days +-25%");

    /* the tallow torch burns about a day */
    long tallow = Lights.freshFuel(LightKind.TALLOW, helper.m_177100_().f_46441_);
    helper.m_246336_(tallow <= DAY * 5 / 4, "a Tallow Torch burns about a day");

    helper.m_246336_(LightKind.LANTERN.capacity() == 40
            && LightKind.HOODED.capacity() == 20,
        "lantern 40, hooded 20");
    helper.m_177412_();
  }

  /**
   * A torch still burns after a day; catching up past the end of day 2 burns it out to a Stick
   * and drops its record.
   */
  @GameTest(m_177046_ = TEMPLATE)
  public static void torchBurnsOutToAStickOnCatchUp(GameTestHelper helper) {
    var level = helper.m_177100_();
    BlockPos pos = new BlockPos(1, 1, 1);
    helper.m_177245_(pos.m_7495_(), Blocks.f_50069_);
    helper.m_177245_(pos, Blocks.f_50081_);
    LightRecord record = record(helper, pos);
    helper.m_246336_(record != null && record.lit && record.kind == LightKind.TORCH,
        "a placed torch gets a lit record");

    long now = Lights.now(level);
    // One day into about two days of fuel, so the torch must still be standing; the random spread
    // never drops below 1.5 days.
    Lights.reconcile(level, helper.m_177449_(pos), record, now + DAY, 0);
    helper.m_177208_(Blocks.f_50081_, pos);

    /* catch up to the end of day 3 */
    Lights.reconcile(level, helper.m_177449_(pos), record, now + 3 * DAY, 0);
    helper.m_177341_(Blocks.f_50081_, pos);
    helper.m_177194_(Items.f_42398_, pos, 1.5);
    helper.m_246336_(record(helper, pos) == null, "the record goes with it");
    helper.m_177412_();
  }

  /**
   * A torch broken right after placing drops a torch; one that has burnt a while drops a Stick.
   */
  @GameTest(m_177046_ = TEMPLATE)
  public static void brokenTorchIsAStickAfterTheGrace(GameTestHelper helper) {
    var level = helper.m_177100_();
    BlockPos fresh = new BlockPos(0, 1, 0);
    BlockPos used = new BlockPos(2, 1, 2);
    helper.m_177245_(fresh.m_7495_(), Blocks.f_50069_);
    helper.m_177245_(used.m_7495_(), Blocks.f_50069_);
    helper.m_177245_(fresh, Blocks.f_50081_);
    helper.m_177245_(used, Blocks.f_50081_);
    // Moving litAt back 1000 ticks puts this torch past the grace period, while the other one
    // stays inside it.
    record(helper, used).litAt -= 1000L;

    level.m_46961_(helper.m_177449_(fresh), true);
    level.m_46961_(helper.m_177449_(used), true);
    helper.m_177194_(Items.f_42000_, fresh, 1.0);
    helper.m_177194_(Items.f_42398_, used, 1.0);
    // Past the grace period the break drops only a Stick, with no torch.
    helper.m_236778_(Items.f_42000_, used, 1.0); /* past the grace: no torch back */

    /* an unlit torch has no record and drops itself */
    BlockPos unlit = new BlockPos(1, 1, 1);
    helper.m_177245_(unlit.m_7495_(), Blocks.f_50069_);
    helper.m_177245_(unlit, ModBlocks.UNLIT_TORCH.get());
    helper.m_246336_(record(helper, unlit) == null, "a fresh unlit torch has no record");
    level.m_46961_(helper.m_177449_(unlit), true);
    helper.m_177194_(ModItems.UNLIT_TORCH.get(), unlit, 1.0);
    helper.m_177412_();
  }

  /**
   * Dousing a burning wall torch leaves an unlit one on the same wall that keeps its oil, and
   * lighting it again burns on what was left.
   */
  @GameTest(m_177046_ = TEMPLATE)
  public static void rainDousesATorchThatKeepsItsOil(GameTestHelper helper) {
    var level = helper.m_177100_();
    BlockPos pos = new BlockPos(1, 1, 1);
    helper.m_177245_(pos.m_121945_(Direction.WEST), Blocks.f_50069_);
    helper.m_177252_(pos, Blocks.f_50082_.m_49966_()
        .m_61124_(WallTorchBlock.f_58119_, Direction.EAST));

    LightRecord record = record(helper, pos);
    long now = Lights.now(level);
    // Fuel is read at the exact tick of the douse so it can be compared with what the unlit torch
    // keeps.
    long before = record.fuelLeft(now + 1000L);
    Lights.douse(level, helper.m_177449_(pos), record, now + 1000L);

    helper.m_177208_(ModBlocks.UNLIT_WALL_TORCH.get(), pos);
    helper.m_246336_(helper.m_177232_(pos).m_61143_(WallTorchBlock.f_58119_) == Direction.EAST,
        "it stays on its wall");
    LightRecord doused = record(helper, pos);
    // started marks a torch that has burnt before; five days later its fuel must not have moved.
    helper.m_246336_(doused != null && !doused.lit && doused.started
            && doused.fuelLeft(now + 5 * DAY) == before,
        "it keeps the oil it had");
    helper.m_246336_(Lights.light(level, helper.m_177449_(pos)), "flint or a flame relights it");
    helper.m_177208_(Blocks.f_50082_, pos);
    // Lighting again keeps the saved fuel and does not roll a new fresh amount.
    helper.m_246336_(record(helper, pos).lit && record(helper, pos).fuel == before,
        "burning on what was left");
    helper.m_177412_();
  }

  /**
   * An unlit torch used on a lit one lights the whole stack, flint and steel in the other hand
   * lights Tallow Torches, and a lit torch lights a placed Tallow Torch.
   */
  @GameTest(m_177046_ = TEMPLATE)
  public static void fireLightsFire(GameTestHelper helper) {
    var level = helper.m_177100_();
    BlockPos flame = new BlockPos(1, 1, 1);
    helper.m_177245_(flame.m_7495_(), Blocks.f_50069_);
    helper.m_177245_(flame, Blocks.f_50081_);

    /* unlit torches used on a lit one */
    ServerPlayer torchBearer = player(helper, "torch_bearer");
    torchBearer.m_21008_(InteractionHand.MAIN_HAND,
        new ItemStack(ModItems.UNLIT_TORCH.get(), 5));
    helper.m_246336_(Lighting.useOnBlock(level, helper.m_177449_(flame), torchBearer,
            InteractionHand.MAIN_HAND, torchBearer.m_21205_()) != null,
        "an unlit torch used on a lit one is claimed");
    // The lit torches replace the stack in place and keep the count of 5.
    helper.m_246336_(torchBearer.m_21205_().m_150930_(Items.f_42000_)
        && torchBearer.m_21205_().m_41613_() == 5, "the whole stack lights");

    /* or with flint and steel in the other hand */
    torchBearer.m_21008_(InteractionHand.MAIN_HAND,
        new ItemStack(ModItems.UNLIT_TALLOW_TORCH.get(), 3));
    torchBearer.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42409_));
    // Lighting wears the flint by 1 durability, and that is what the damage check of 1 reads.
    helper.m_246336_(Lighting.lightFromOtherHand(torchBearer, InteractionHand.MAIN_HAND, true),
        "flint in the other hand lights them");
    helper.m_246336_(torchBearer.m_21205_().m_150930_(ModItems.TALLOW_TORCH.get())
        && torchBearer.m_21206_().m_41773_() == 1,
        "Tallow Torches lit, flint worn by 1");

    /* a lit torch used on an unlit Tallow Torch in the world lights it */
    BlockPos placed = new BlockPos(0, 1, 0);
    helper.m_177245_(placed.m_7495_(), Blocks.f_50069_);
    helper.m_177252_(placed, ModBlocks.TALLOW_TORCH.get().m_49966_().m_61124_(TallowTorchBlock.LIT, false));
    torchBearer.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42000_));
    Lighting.useOnBlock(level, helper.m_177449_(placed), torchBearer, InteractionHand.MAIN_HAND,
        torchBearer.m_21205_());
    helper.m_246336_(helper.m_177232_(placed).m_61143_(TallowTorchBlock.LIT), "a lit torch lights a placed one");
    helper.m_246336_(record(helper, placed) != null && record(helper, placed).kind == LightKind.TALLOW,
        "and it starts burning");
    BlockPos lit = helper.m_177449_(placed);
    // Tallow Torches give light level 12, which sits between the unlit block's 0 and a full torch.
    helper.m_246336_(helper.m_177100_().m_7146_(lit) == 12,
        "Tallow Torch light 12");
    helper.m_177412_();
  }

  /* ---------- jack o'lanterns and lanterns ---------- */

  /**
   * A burnt-out jack o'lantern goes back to a carved pumpkin facing the same way, and one broken
   * after it has burnt a while drops a carved pumpkin.
   */
  @GameTest(m_177046_ = TEMPLATE)
  public static void jackOLanternRevertsToCarvedPumpkin(GameTestHelper helper) {
    var level = helper.m_177100_();
    BlockPos pos = new BlockPos(1, 1, 1);
    helper.m_177252_(pos, Blocks.f_50144_.m_49966_()
        .m_61124_(CarvedPumpkinBlock.f_51367_, Direction.SOUTH));
    LightRecord record = record(helper, pos);
    helper.m_246336_(record != null && record.kind == LightKind.JACK, "a jack o'lantern burns");

    // Three days is enough to burn out a fresh jack o'lantern; the new carved pumpkin has to keep
    // the SOUTH facing.
    Lights.reconcile(level, helper.m_177449_(pos), record, Lights.now(level) + 3 * DAY, 0);
    helper.m_177208_(Blocks.f_50143_, pos);
    helper.m_246336_(helper.m_177232_(pos).m_61143_(CarvedPumpkinBlock.f_51367_) == Direction.SOUTH,
        "facing kept");

    /* broken after burning a while */
    BlockPos other = new BlockPos(0, 1, 0);
    helper.m_177245_(other, Blocks.f_50144_);
    // The same 1000 ticks moves this jack o'lantern past the grace period, so the break drops a
    // carved pumpkin and no jack o'lantern.
    record(helper, other).litAt -= 1000L;
    level.m_46961_(helper.m_177449_(other), true);
    helper.m_177194_(Items.f_42047_, other, 1.0);
    helper.m_236778_(Items.f_42055_, other, 1.0);
    helper.m_177412_();
  }

  /**
   * A lantern found in the world starts with 10 oil, takes a bottle or a can up to 40, drains
   * back into a can, keeps its oil on the item when broken, and goes dark without oil.
   */
  @GameTest(m_177046_ = TEMPLATE)
  public static void lanternRefillsDrainsAndKeepsItsOil(GameTestHelper helper) {
    var level = helper.m_177100_();
    BlockPos pos = new BlockPos(1, 1, 1);
    BlockPos abs = helper.m_177449_(pos);
    helper.m_177245_(pos.m_7495_(), Blocks.f_50069_);
    helper.m_177245_(pos, Blocks.f_50681_);
    LightRecord record = record(helper, pos);
    long now = Lights.now(level);
    // A lantern placed as a block with no item oil begins at 10, the same as a fresh bottle, and
    // that 10 is what the pour checks rest on.
    helper.m_246336_(record != null && record.lit && record.oilLeft(now) == 10,
        "a lantern found in the world starts with 10 oil");

    ServerPlayer lamplighter = player(helper, "lamplighter");
    lamplighter.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.LAMP_OIL.get()));
    helper.m_246336_(Lighting.pour(level, abs, lamplighter, InteractionHand.MAIN_HAND,
            lamplighter.m_21205_()) == 10,
        "a bottle pours 10");
    helper.m_246336_(lamplighter.m_21205_().m_150930_(Items.f_42590_), "the empty bottle comes back");

    ItemStack can = Oil.canOf(50);
    lamplighter.m_21008_(InteractionHand.MAIN_HAND, can);
    // The lantern holds 20 after the bottle and takes 20 more to reach 40, so a can of 50 ends at
    // 30.
    helper.m_246336_(Lighting.pour(level, abs, lamplighter, InteractionHand.MAIN_HAND, can) == 20
            && Oil.in(can) == 30,
        "the can tops it up to 40 by the point");
    // Draining takes out the 20 that sit above the lantern's original 10, and the can returns to
    // 50.
    helper.m_246336_(Lighting.drain(level, abs, lamplighter, can) == 20 && Oil.in(can) == 50,
        "sneak-use drains into the can");
    // Oil is read at the same tick as before, so only the pour and the drain change the count and
    // no burn time passes.
    helper.m_246336_(record(helper, pos).oilLeft(now) == 20, "20 left in the lantern");

    /* broken, the lantern item carries what was left */
    level.m_46961_(abs, true);
    ItemStack dropped = level.m_45976_(ItemEntity.class, new AABB(abs).m_82400_(1.0)).stream()
        .map(ItemEntity::m_32055_)
        .filter(s -> s.m_150930_(Items.f_42778_))
        .findFirst()
        .orElse(ItemStack.f_41583_);
    helper.m_246336_(Oil.lanternOil(dropped) == 20,
        "the broken lantern keeps its oil on the item, got " + dropped);

    /* run dry, it goes dark but stays */
    BlockPos dark = new BlockPos(0, 1, 0);
    helper.m_177245_(dark.m_7495_(), Blocks.f_50069_);
    helper.m_177252_(dark, Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, false));
    LightRecord dry = record(helper, dark);
    // Starting at 10 oil at 1 day per oil, 11 days runs it dry, so reconcile must turn it into the
    // unlit lantern block.
    Lights.reconcile(level, helper.m_177449_(dark), dry, now + 11 * DAY, 0);
    helper.m_177208_(ModBlocks.UNLIT_LANTERN.get(), dark);
    helper.m_246336_(level.m_7146_(helper.m_177449_(dark)) == 0, "out of oil it goes dark but stays");
    helper.m_277053_(Lights.light(level, helper.m_177449_(dark)), "no oil, no light");
    helper.m_177412_();
  }

  /* ---------- oil closes its own loop ---------- */

  /**
   * The Oil Still renders coal, fat or seeds into oil and fills the can or bottle it is given.
   */
  @GameTest(m_177046_ = TEMPLATE)
  public static void oilStillYields(GameTestHelper helper) {
    /* slot 0 takes what is rendered, 1 the fuel, 2 the can or bottle */
    BlockPos pos = new BlockPos(1, 1, 1);
    helper.m_177252_(pos, ModBlocks.OIL_STILL.get().m_49966_()
        .m_61124_(TallStationBlock.HALF, DoubleBlockHalf.LOWER));
    OilStillBlockEntity still = helper.m_177347_(pos);
    still.m_6836_(0, new ItemStack(Items.f_42413_, 8));
    still.m_6836_(2, new ItemStack(ModItems.OIL_CAN.get()));
    // The fuel slot stays empty, so the first coal taken is burnt for heat: 7 remain at 8 oil
    // each, which makes 56.
    still.advance(200000);
    helper.m_246336_(still.made() == 56,
        "8 coal: 1 burns for heat, 7 make 8 oil each = 56, got " + still.made());
    // The can holds at most 50, so 50 of the 56 go into the can and the other 6 stay in the
    // still's buffer.
    helper.m_246336_(Oil.in(still.m_8020_(2)) == 50 && still.buffer() == 6, "the can fills to 50");

    BlockPos second = new BlockPos(0, 1, 0);
    helper.m_177252_(second, ModBlocks.OIL_STILL.get().m_49966_());
    OilStillBlockEntity fat = helper.m_177347_(second);
    fat.m_6836_(0, new ItemStack(ModItems.ANIMAL_FAT.get(), 7));
    fat.m_6836_(1, new ItemStack(Items.f_42414_, 1));
    fat.m_6836_(2, new ItemStack(ModItems.OIL_CAN.get()));
    // A single fat needs 500 ticks, so 499 must leave made() at 0; dropping to 500 would let the
    // first unit finish.
    fat.advance(499);
    helper.m_246336_(fat.made() == 0, "one fat takes 500 ticks");
    fat.advance(200000);
    // Seven fat at 5 oil each make 35, and with one charcoal the fuel slot ends empty, so that one
    // charge covers all seven.
    helper.m_246336_(fat.made() == 35 && fat.m_8020_(1).m_41619_(),
        "7 fat on one charcoal make 35 oil, got " + fat.made());

    BlockPos third = new BlockPos(2, 1, 2);
    helper.m_177252_(third, ModBlocks.OIL_STILL.get().m_49966_());
    OilStillBlockEntity seeds = helper.m_177347_(third);
    seeds.m_6836_(0, new ItemStack(Items.f_42404_, 5));
    seeds.m_6836_(1, new ItemStack(Items.f_42413_, 1));
    seeds.m_6836_(2, new ItemStack(Items.f_42590_));
    // With 5 seeds at 2 oil each the still makes 10, which fills a glass bottle, and the slot then
    // holds a Lamp Oil item.
    seeds.advance(200000);
    helper.m_246336_(seeds.made() == 10 && Oil.in(seeds.m_8020_(2)) == 10
            && seeds.m_8020_(2).m_150930_(ModItems.LAMP_OIL.get()),
        "5 seeds make 10 oil, a full bottle");
    helper.m_177412_();
  }

  /**
   * Stripping a log drops our Bark unless Immersive Weathering drops its own; 3 Bark make Resin,
   * and cloth + Resin make a rag.
   */
  @GameTest(m_177046_ = TEMPLATE)
  public static void strippingGivesBarkAndBarkMakesResin(GameTestHelper helper) {
    BlockPos pos = new BlockPos(1, 1, 1);
    // Only when Immersive Weathering gives its own bark for oak does our Bark drop get skipped.
    boolean immersiveWeathering = Bark.immersiveBark(Blocks.f_49999_.m_49966_()) != null;
    helper.m_246336_(Bark.drop(helper.m_177100_(), helper.m_177449_(pos), Blocks.f_49999_.m_49966_())
            != immersiveWeathering,
        "without Immersive Weathering an oak log drops our Bark");
    if (!immersiveWeathering) {
      helper.m_177194_(ModItems.BARK.get(), pos, 1.5);
    }
    helper.m_246336_(Bark.drop(helper.m_177100_(), helper.m_177449_(pos), Blocks.f_50695_.m_49966_()),
        "crimson stems always drop ours");

    ItemStack bark = new ItemStack(ModItems.BARK.get());
    helper.m_246336_(bark.m_204117_(ModTags.BARK), "our Bark is #bark");
    CraftingContainer three = grid(bark.m_41777_(), bark.m_41777_(), bark.m_41777_());
    helper.m_246336_(craft(helper, three)
            .map(r -> r.m_5874_(three, helper.m_177100_().m_9598_()).m_150930_(ModItems.RESIN.get()))
            .orElse(false), "3 bark make Resin");
    helper.m_277053_(new ItemStack(ModItems.RESIN.get()).m_204117_(ModTags.LAMP_OIL),
        "Resin never fuels a lantern");

    CraftingContainer rag = grid(new ItemStack(ModItems.CLOTH.get()),
        new ItemStack(ModItems.RESIN.get()));
    helper.m_246336_(craft(helper, rag)
            .map(r -> r.m_5874_(rag, helper.m_177100_().m_9598_()).m_204117_(ModTags.RAGS))
            .orElse(false), "cloth + Resin make a rag for the Tallow Torch");
    helper.m_177412_();
  }

  /* ---------- cloth ---------- */

  /**
   * One wool makes 3 cloth and 3 string in a row make 1; without Survival Instinct the cloth is
   * ours.
   */
  @GameTest(m_177046_ = TEMPLATE)
  public static void clothIsOursWithoutSurvivalInstinct(GameTestHelper helper) {
    ReusedItem cloth = (ReusedItem) ModItems.CLOTH.get();
    CraftingContainer wool = grid(new ItemStack(Items.f_41870_));
    ItemStack out = craft(helper, wool).map(r -> r.m_5874_(wool, helper.m_177100_().m_9598_()))
        .orElse(ItemStack.f_41583_);
    helper.m_246336_(out.m_41613_() == 3 && out.m_204117_(ModTags.CLOTH),
        "1 wool -> 3 cloth, got " + out);
    // If the item is in reuse, another mod's cloth may be the output, so the check only insists on
    // our item otherwise.
    helper.m_246336_(cloth.reused() || out.m_150930_(cloth),
        "without Survival Instinct it's our Cloth");

    CraftingContainer string = grid(new ItemStack(Items.f_42401_),
        new ItemStack(Items.f_42401_), new ItemStack(Items.f_42401_));
    helper.m_246336_(craft(helper, string)
            .map(r -> r.m_5874_(string, helper.m_177100_().m_9598_()).m_204117_(ModTags.CLOTH))
            .orElse(false), "3 string in a row -> 1 cloth");
    helper.m_177412_();
  }

  /* ---------- the recipes follow the torch ---------- */

  /**
   * The coal torch recipe is off, the Unlit Torch recipe is on, and recipes for other mods load
   * only with those mods.
   */
  @GameTest(m_177046_ = TEMPLATE)
  public static void recipesFollowTheTorchAndModGates(GameTestHelper helper) {
    RecipeManager manager = recipes(helper);
    // The vanilla torch recipe must be gone so that torches come only from the Unlit Torch route.
    helper.m_246336_(manager.m_44043_(new ResourceLocation("minecraft", "torch")).isEmpty(),
        "the coal torch recipe is off while torch burnout is on");
    helper.m_246336_(manager.m_44043_(SurvivalProtocolMod.id("unlit_torch")).isPresent(),
        "stick + Oil Cloth makes an Unlit Torch");

    boolean outbreak = ModList.get().isLoaded("fok_outbreak_protocol");
    helper.m_246336_(manager.m_44043_(SurvivalProtocolMod.id("molotov_from_lamp_oil")).isPresent() == outbreak,
        "the simple Molotov only loads with Outbreak Protocol");
    // The Create recipe may be missing even with Create loaded; it only must not be there without
    // Create.
    helper.m_246336_(manager.m_44043_(SurvivalProtocolMod.id("create/lamp_oil_from_mixing")).isEmpty()
            || ModList.get().isLoaded("create"),
        "Create mixing only with Create");
    helper.m_246336_(manager.m_44043_(new ResourceLocation("createdeco", "yellow_iron_lamp")).isEmpty(),
        "no yellow cage lamp");
    helper.m_177412_();
  }

}
