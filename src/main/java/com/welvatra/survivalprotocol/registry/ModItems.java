/*
 * Defines every item of the mod as a RegistryObject in one DeferredRegister under the
 * "fok_survival_protocol" namespace. Each supplier builds its item only when Forge fires the item
 * registry, after register(modEventBus) has hooked the register to the mod bus. Placeable entries
 * call get() on ModBlocks RegistryObjects inside their suppliers, so those block objects must
 * already be filled when items are created. Edible entries run through two private builders, food
 * and stew, which wrap a FoodProperties and a leftover kind into a ProvisionItem. The rest
 * construct custom item classes or plain Items.
 */
package com.welvatra.survivalprotocol.registry;

import com.welvatra.survivalprotocol.hunting.HuntingKnifeItem;
import com.welvatra.survivalprotocol.hunting.ReusedItem;
import com.welvatra.survivalprotocol.item.ProvisionItem;
import com.welvatra.survivalprotocol.item.TarpTentItem;
import com.welvatra.survivalprotocol.light.LampOilItem;
import com.welvatra.survivalprotocol.light.OilCanItem;
import com.welvatra.survivalprotocol.light.OilLanternItem;
import com.welvatra.survivalprotocol.light.UnlitTorchItem;
import com.welvatra.survivalprotocol.preservation.PicklesItem;
import com.welvatra.survivalprotocol.preservation.SaltItem;
import com.welvatra.survivalprotocol.qol.MessTinItem;
import com.welvatra.survivalprotocol.qol.PurificationTabletsItem;
import com.welvatra.survivalprotocol.qol.RepairKitItem;
import com.welvatra.survivalprotocol.qol.SignalFlareItem;
import com.welvatra.survivalprotocol.qol.SurvivorsNotebookItem;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    /**
     * Each register call below adds an id under this namespace, so "sleeping_bag" becomes
     * fok_survival_protocol:sleeping_bag. A name used twice on this register is rejected at
     * registration.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "fok_survival_protocol");

    /**
     * Most entries from here to TANNING_RACK wrap the matching ModBlocks entry in a plain
     * BlockItem with default properties. The block lookup sits inside the lambda because calling
     * get() on a RegistryObject that is not yet filled fails at class load.
     */
    public static final RegistryObject<Item> SLEEPING_BAG = ITEMS.register("sleeping_bag",
            () -> new BlockItem(ModBlocks.SLEEPING_BAG.get(), new Item.Properties()));
    public static final RegistryObject<Item> DRYING_RACK = ITEMS.register("drying_rack",
            () -> new BlockItem(ModBlocks.DRYING_RACK.get(), new Item.Properties()));
    public static final RegistryObject<Item> STEW_POT = ITEMS.register("stew_pot",
            () -> new BlockItem(ModBlocks.STEW_POT.get(), new Item.Properties()));
    public static final RegistryObject<Item> INSULATED_SLEEPING_BAG = ITEMS.register("insulated_sleeping_bag",
            () -> new BlockItem(ModBlocks.INSULATED_SLEEPING_BAG.get(), new Item.Properties()));
    public static final RegistryObject<Item> RAIN_COLLECTOR = ITEMS.register("rain_collector",
            () -> new BlockItem(ModBlocks.RAIN_COLLECTOR.get(), new Item.Properties()));
    public static final RegistryObject<Item> CAN_ALARM = ITEMS.register("can_alarm",
            () -> new BlockItem(ModBlocks.CAN_ALARM.get(), new Item.Properties()));
    public static final RegistryObject<Item> FIELD_CAMPFIRE = ITEMS.register("field_campfire",
            () -> new BlockItem(ModBlocks.FIELD_CAMPFIRE.get(), new Item.Properties()));
    public static final RegistryObject<Item> QUARTERMASTER_CRATE = ITEMS.register("quartermaster_crate",
            () -> new BlockItem(ModBlocks.QUARTERMASTER_CRATE.get(), new Item.Properties()));
    /**
     * TARP and TARP_COVER are plain Items with no behaviour of their own.
     */
    public static final RegistryObject<Item> TARP = ITEMS.register("tarp", () -> new Item(new Item.Properties()));
    /**
     * TarpTentItem gets 4 through m_41487_, the same builder call that food() feeds its stackSize
     * argument.
     */
    public static final RegistryObject<Item> TARP_TENT = ITEMS.register("tarp_tent",
            () -> new TarpTentItem(new Item.Properties().m_41487_(4)));
    public static final RegistryObject<Item> TARP_COVER = ITEMS.register("tarp_cover", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> CAMP_KETTLE = ITEMS.register("camp_kettle",
            () -> new BlockItem(ModBlocks.CAMP_KETTLE.get(), new Item.Properties()));
    public static final RegistryObject<Item> COLD_CACHE = ITEMS.register("cold_cache",
            () -> new BlockItem(ModBlocks.COLD_CACHE.get(), new Item.Properties()));
    /**
     * The lantern takes its block like the entries around it, but it uses OilLanternItem instead
     * of BlockItem.
     */
    public static final RegistryObject<Item> HOODED_LANTERN = ITEMS.register("hooded_lantern",
            () -> new OilLanternItem(ModBlocks.HOODED_LANTERN.get(), new Item.Properties()));
    public static final RegistryObject<Item> FISH_TRAP = ITEMS.register("fish_trap",
            () -> new BlockItem(ModBlocks.FISH_TRAP.get(), new Item.Properties()));
    public static final RegistryObject<Item> SNARE = ITEMS.register("snare",
            () -> new BlockItem(ModBlocks.SNARE.get(), new Item.Properties()));
    public static final RegistryObject<Item> TANNING_RACK = ITEMS.register("tanning_rack",
            () -> new BlockItem(ModBlocks.TANNING_RACK.get(), new Item.Properties()));

    public static final RegistryObject<Item> HUNTING_KNIFE = ITEMS.register("hunting_knife",
            () -> new HuntingKnifeItem(new Item.Properties()));
    public static final RegistryObject<Item> RAW_HIDE = ITEMS.register("raw_hide",
            () -> new Item(new Item.Properties()));
    // Each ReusedItem is paired with another mod's item id (alexsmobs "maggot" here).
    public static final RegistryObject<ReusedItem> GRUBS = ITEMS.register("grubs",
            () -> new ReusedItem(new Item.Properties(), new ResourceLocation("alexsmobs", "maggot")));
    /**
     * Same pairing as GRUBS, here with immersive_weathering's "tallow" id.
     */
    public static final RegistryObject<ReusedItem> ANIMAL_FAT = ITEMS.register("animal_fat",
            () -> new ReusedItem(new Item.Properties(), new ResourceLocation("immersive_weathering", "tallow")));
    /**
     * CLOTH is also a ReusedItem, but unlike GRUBS and ANIMAL_FAT its field is typed
     * RegistryObject<Item>. Code reading CLOTH.get() therefore sees only Item and must cast to
     * reach ReusedItem members.
     */
    public static final RegistryObject<Item> CLOTH = ITEMS.register("cloth",
            () -> new ReusedItem(new Item.Properties(), new ResourceLocation("survival_instinct", "cloth")));

    public static final RegistryObject<Item> BARK = ITEMS.register("bark",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> RESIN = ITEMS.register("resin",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> RESIN_RAG = ITEMS.register("resin_rag",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> TALLOW_RAG = ITEMS.register("tallow_rag",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> OIL_CLOTH = ITEMS.register("oil_cloth",
            () -> new Item(new Item.Properties()));
    /**
     * FAT_BOTTLE, LAMP_OIL and SIGNAL_FLARE all pass 16 to m_41487_, while OIL_CAN and
     * SURVIVORS_NOTEBOOK pass 1.
     */
    public static final RegistryObject<Item> FAT_BOTTLE = ITEMS.register("fat_bottle",
            () -> new Item(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> LAMP_OIL = ITEMS.register("lamp_oil",
            () -> new LampOilItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> OIL_CAN = ITEMS.register("oil_can",
            () -> new OilCanItem(new Item.Properties().m_41487_(1)));
    /**
     * UnlitTorchItem receives a standing block first and a wall block second, the same argument
     * order StandingAndWallBlockItem uses below.
     */
    public static final RegistryObject<Item> UNLIT_TORCH = ITEMS.register("unlit_torch",
            () -> new UnlitTorchItem(ModBlocks.UNLIT_TORCH.get(), ModBlocks.UNLIT_WALL_TORCH.get(),
                    new Item.Properties()));
    /**
     * This item places the same TALLOW_TORCH and TALLOW_WALL_TORCH pair as TALLOW_TORCH, so two
     * items lead to one pair of blocks. Which item a broken block gives back is decided by the
     * blocks' drops, not here.
     */
    public static final RegistryObject<Item> UNLIT_TALLOW_TORCH = ITEMS.register("unlit_tallow_torch",
            () -> new UnlitTorchItem(ModBlocks.TALLOW_TORCH.get(), ModBlocks.TALLOW_WALL_TORCH.get(),
                    new Item.Properties()));
    /**
     * Direction.DOWN is the attachment side: a placement aimed down uses the standing block, and
     * other directions use the wall block, as the vanilla torch item does.
     */
    public static final RegistryObject<Item> TALLOW_TORCH = ITEMS.register("tallow_torch",
            () -> new StandingAndWallBlockItem(ModBlocks.TALLOW_TORCH.get(),
                    ModBlocks.TALLOW_WALL_TORCH.get(), new Item.Properties(), Direction.DOWN));
    public static final RegistryObject<Item> OIL_STILL = ITEMS.register("oil_still",
            () -> new BlockItem(ModBlocks.OIL_STILL.get(), new Item.Properties()));
    /**
     * MESS_TIN, REPAIR_KIT and PURIFICATION_TABLETS call m_41503_ (with 128, 8 and 8) rather than
     * m_41487_.
     */
    public static final RegistryObject<Item> MESS_TIN = ITEMS.register("mess_tin",
            () -> new MessTinItem(new Item.Properties().m_41503_(128)));
    public static final RegistryObject<Item> SURVIVORS_NOTEBOOK = ITEMS.register("survivors_notebook",
            () -> new SurvivorsNotebookItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> REPAIR_KIT = ITEMS.register("repair_kit",
            () -> new RepairKitItem(new Item.Properties().m_41503_(8)));
    public static final RegistryObject<Item> TRAIL_CAIRN = ITEMS.register("trail_cairn",
            () -> new BlockItem(ModBlocks.TRAIL_CAIRN.get(), new Item.Properties()));
    public static final RegistryObject<Item> SIGNAL_FLARE = ITEMS.register("signal_flare",
            () -> new SignalFlareItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> PURIFICATION_TABLETS = ITEMS.register("purification_tablets",
            () -> new PurificationTabletsItem(new Item.Properties().m_41503_(8)));
    /**
     * Each food() entry builds its FoodProperties with a builder chain ending in m_38767_, then
     * passes a stack argument, a Remainder and a drink flag; here those are 16, NONE and false.
     */
    public static final RegistryObject<Item> FIELD_RATION = ITEMS.register("field_ration",
            () -> food(16, new FoodProperties.Builder().m_38760_(8).m_38758_(0.9f).m_38766_().m_38767_(),
                    ProvisionItem.Remainder.NONE, false));
    public static final RegistryObject<Item> JERKY = ITEMS.register("jerky",
            () -> food(32, new FoodProperties.Builder().m_38760_(4).m_38758_(0.6f).m_38757_().m_38766_().m_38767_(),
                    ProvisionItem.Remainder.NONE, false));
    public static final RegistryObject<Item> DRIED_FRUIT = ITEMS.register("dried_fruit",
            () -> food(32, new FoodProperties.Builder().m_38760_(3).m_38758_(0.6f).m_38767_(),
                    ProvisionItem.Remainder.NONE, false));
    /**
     * Both skewers use Remainder.STICK; the raw and cooked forms differ only in the numbers passed
     * to m_38760_ and m_38758_.
     */
    public static final RegistryObject<Item> RAW_SKEWER = ITEMS.register("raw_skewer",
            () -> food(16, new FoodProperties.Builder().m_38760_(3).m_38758_(0.3f).m_38757_().m_38767_(),
                    ProvisionItem.Remainder.STICK, false));
    public static final RegistryObject<Item> SKEWER = ITEMS.register("skewer",
            () -> food(16, new FoodProperties.Builder().m_38760_(7).m_38758_(0.7f).m_38757_().m_38767_(),
                    ProvisionItem.Remainder.STICK, false));
    /**
     * This is the only food() entry with drink set to true. Its effect supplier builds a fresh
     * MobEffectInstance lasting 900 ticks (45 seconds at 20 ticks per second) at amplifier 0, and
     * the 1.0f chance leaves no random roll for the effect.
     */
    public static final RegistryObject<Item> INSTANT_COFFEE = ITEMS.register("instant_coffee",
            () -> food(16, new FoodProperties.Builder().m_38760_(1).m_38758_(0.1f).m_38765_().m_38766_()
                    .effect(() -> new MobEffectInstance(
                            MobEffects.f_19596_, 900, 0), 1.0f).m_38767_(),
                    ProvisionItem.Remainder.NONE, true));
    /**
     * CANNED_STEW goes through food(), not stew(), so it keeps a stack argument of 16 and gets
     * Remainder.CAN instead of BOWL.
     */
    public static final RegistryObject<Item> CANNED_STEW = ITEMS.register("canned_stew",
            () -> food(16, new FoodProperties.Builder().m_38760_(10).m_38758_(0.7f).m_38767_(),
                    ProvisionItem.Remainder.CAN, false));
    public static final RegistryObject<Item> SALT = ITEMS.register("salt",
            () -> new SaltItem(new Item.Properties()));
    /**
     * Within each pair, salted and smoked, the property chains are identical, so the meat and fish
     * versions differ only by id.
     */
    public static final RegistryObject<Item> SALTED_MEAT = ITEMS.register("salted_meat",
            () -> food(32, new FoodProperties.Builder().m_38760_(2).m_38758_(0.2f).m_38757_().m_38767_(),
                    ProvisionItem.Remainder.NONE, false));
    public static final RegistryObject<Item> SALTED_FISH = ITEMS.register("salted_fish",
            () -> food(32, new FoodProperties.Builder().m_38760_(2).m_38758_(0.2f).m_38757_().m_38767_(),
                    ProvisionItem.Remainder.NONE, false));
    public static final RegistryObject<Item> SMOKED_MEAT = ITEMS.register("smoked_meat",
            () -> food(32, new FoodProperties.Builder().m_38760_(6).m_38758_(0.8f).m_38757_().m_38767_(),
                    ProvisionItem.Remainder.NONE, false));
    public static final RegistryObject<Item> SMOKED_FISH = ITEMS.register("smoked_fish",
            () -> food(32, new FoodProperties.Builder().m_38760_(6).m_38758_(0.8f).m_38757_().m_38767_(),
                    ProvisionItem.Remainder.NONE, false));
    /**
     * Pickles skip food() and build their properties directly for PicklesItem, so no Remainder or
     * drink flag is chosen for them here.
     */
    public static final RegistryObject<Item> JAR_OF_PICKLES = ITEMS.register("jar_of_pickles",
            () -> new PicklesItem(new Item.Properties().m_41487_(16)
                    .m_41489_(new FoodProperties.Builder().m_38760_(5).m_38758_(0.6f).m_38767_())));
    /**
     * stew() takes clearsHunger then drink. BONE_BROTH is the one stew that is a drink, and
     * SURVIVORS_PORRIDGE is the only entry with clearsHunger set to true.
     */
    public static final RegistryObject<Item> BONE_BROTH = ITEMS.register("bone_broth",
            () -> stew(new FoodProperties.Builder().m_38760_(6).m_38758_(0.6f).m_38767_(), false, true));
    public static final RegistryObject<Item> HUNTERS_STEW = ITEMS.register("hunters_stew",
            () -> stew(new FoodProperties.Builder().m_38760_(12).m_38758_(0.8f).m_38767_(), false, false));
    public static final RegistryObject<Item> SURVIVORS_PORRIDGE = ITEMS.register("survivors_porridge",
            () -> stew(new FoodProperties.Builder().m_38760_(7).m_38758_(0.5f).m_38767_(), true, false));
    public static final RegistryObject<Item> INFECTED_ZONE_CHILI = ITEMS.register("infected_zone_chili",
            () -> stew(new FoodProperties.Builder().m_38760_(10).m_38758_(0.7f).m_38767_(), false, false));
    public static final RegistryObject<Item> SPOILED_FOOD = ITEMS.register("spoiled_food", () -> new Item(new Item.Properties()));

    /**
     * Holds static registry fields only and is never instantiated.
     */
    private ModItems() {
    }

    /**
     * Passes stackSize to m_41487_ and the food to m_41489_, then hands ProvisionItem the given
     * remainder, a third argument fixed to false, and drink last. For example, food(32, jerkyFood,
     * NONE, false) yields new ProvisionItem(props, NONE, false, false), so no food() item can set
     * the flag that stew() calls clearsHunger.
     */
    private static Item food(int stackSize, FoodProperties food,
                                                      ProvisionItem.Remainder remainder, boolean drink) {
        return new ProvisionItem(new Item.Properties().m_41487_(stackSize).m_41489_(food),
                remainder, false, drink);
    }

    // Single-stack bowl food; the bowl is both the crafting remainder and what is left after eating.
    private static Item stew(FoodProperties food, boolean clearsHunger, boolean drink) {
        // Unlike food(), stew() takes no stack argument: m_41487_ is always 1 and Remainder is
        // always BOWL. The caller's clearsHunger fills the slot that food() fixes at false.
        return new ProvisionItem(new Item.Properties().m_41487_(1).m_41495_(Items.f_42399_).m_41489_(food),
                ProvisionItem.Remainder.BOWL, clearsHunger, drink);
    }

    /**
     * Call once during mod construction with the mod event bus; until the bus fires item
     * registration, get() on any field above fails.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
