// Stand-in for Minecraft: the vanilla items the mod names, created and registered here.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_41905_ = block("stone");
    public static final Item f_42594_ = block("cobblestone");
    public static final Item f_151035_ = block("cobbled_deepslate");
    public static final Item f_41998_ = block("mossy_cobblestone");
    public static final Item f_42755_ = block("blackstone");
    public static final Item f_41870_ = block("white_wool");
    public static final Item f_41937_ = block("red_wool");
    public static final Item f_41952_ = block("brown_mushroom");
    public static final Item f_41910_ = block("kelp");
    public static final Item f_41980_ = block("ice");
    public static final Item f_41981_ = block("snow_block");
    public static final Item f_42201_ = block("packed_ice");
    public static final Item f_42363_ = block("blue_ice");
    public static final Item f_42000_ = wallBlock("torch", "wall_torch");
    public static final Item f_42053_ = wallBlock("soul_torch", "soul_wall_torch");
    public static final Item f_42047_ = block("carved_pumpkin");
    public static final Item f_42055_ = block("jack_o_lantern");
    public static final Item f_42778_ = block("lantern");

    public static final Item f_42398_ = item("stick", new Item.Properties());
    public static final Item f_42399_ = item("bowl", new Item.Properties());
    public static final Item f_42401_ = item("string", new Item.Properties());
    /**
     * A plain item here, unlike Minecraft, where wheat seeds plant wheat crops when used.
     */
    public static final Item f_42404_ = item("wheat_seeds", new Item.Properties());
    public static final Item f_42405_ = item("wheat", new Item.Properties());
    public static final Item f_42409_ = item("flint_and_steel", new Item.Properties().m_41503_(64));
    public static final Item f_42413_ = item("coal", new Item.Properties());
    public static final Item f_42414_ = item("charcoal", new Item.Properties());
    public static final Item f_42446_ = item("bucket", new Item.Properties().m_41487_(16));
    public static final Item f_42447_ = item("water_bucket", new Item.Properties().m_41487_(1).m_41495_(f_42446_));
    public static final Item f_42455_ = register("milk_bucket", new MilkBucketItem(new Item.Properties().m_41487_(1)
            .m_41495_(f_42446_)));
    public static final Item f_42454_ = item("leather", new Item.Properties());
    public static final Item f_42484_ = item("flint", new Item.Properties());
    public static final Item f_42497_ = register("red_dye", new DyeItem(DyeColor.RED, new Item.Properties()));
    public static final Item f_42500_ = item("bone", new Item.Properties());
    public static final Item f_42501_ = item("sugar", new Item.Properties());
    public static final Item f_42523_ = item("fishing_rod", new Item.Properties().m_41503_(64));
    public static final Item f_42533_ = item("cocoa_beans", new Item.Properties());
    public static final Item f_42590_ = item("glass_bottle", new Item.Properties());
    /**
     * A plain item here, unlike Minecraft's potion item, so drinking and effect tooltips are
     * absent.
     */
    public static final Item f_42589_ = item("potion", new Item.Properties().m_41487_(1));
    public static final Item f_42649_ = item("rabbit_hide", new Item.Properties());
    public static final Item f_42656_ = item("name_tag", new Item.Properties());
    public static final Item f_42749_ = item("iron_nugget", new Item.Properties());

    public static final Item f_42579_ = food("beef", 3, 0.3F, true);
    public static final Item f_42580_ = food("cooked_beef", 8, 0.8F, true);
    public static final Item f_42485_ = food("porkchop", 3, 0.3F, true);
    public static final Item f_42486_ = food("cooked_porkchop", 8, 0.8F, true);
    public static final Item f_42658_ = food("mutton", 2, 0.3F, true);
    /**
     * Rotten flesh here has no hunger-effect chance, unlike Minecraft.
     */
    public static final Item f_42583_ = food("rotten_flesh", 4, 0.1F, true);
    public static final Item f_42526_ = food("cod", 2, 0.1F, false);
    public static final Item f_42527_ = food("salmon", 2, 0.1F, false);
    public static final Item f_42406_ = food("bread", 5, 0.6F, false);
    public static final Item f_42410_ = food("apple", 4, 0.3F, false);
    /**
     * Built with no regeneration or absorption effects and not edible at full hunger, unlike
     * Minecraft's golden apple.
     */
    public static final Item f_42436_ = food("golden_apple", 4, 1.2F, false);
    public static final Item f_42619_ = food("carrot", 3, 0.6F, false);
    public static final Item f_42620_ = food("potato", 1, 0.3F, false);
    public static final Item f_42732_ = food("beetroot", 1, 0.6F, false);
    public static final Item f_42780_ = food("sweet_berries", 2, 0.1F, false);
    public static final Item f_42576_ = food("dried_kelp", 1, 0.3F, false);
    /**
     * A plain food item here, unlike Minecraft's honey bottle item, which also cures poison and
     * hands back the glass bottle.
     */
    public static final Item f_42787_ = register("honey_bottle", new Item(new Item.Properties().m_41487_(16)
            .m_41495_(f_42590_).m_41489_(new FoodProperties.Builder().m_38760_(6).m_38758_(0.1F).m_38767_())));
    public static final Item f_42400_ = register("mushroom_stew", new BowlFoodItem(new Item.Properties().m_41487_(1)
            .m_41489_(new FoodProperties.Builder().m_38760_(6).m_38758_(0.6F).m_38767_())));

    static {
        // Registered but held in no field, unlike Minecraft, where these items are constants.
        register("iron_axe", new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties()));
        register("iron_ingot", new Item(new Item.Properties()));
        register("red_bed", new BlockItem(Blocks.f_50028_, new Item.Properties().m_41487_(1)));
    }

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }

    private static Item item(String id, Item.Properties properties) {
        return register(id, new Item(properties));
    }

    private static Item food(String id, int nutrition, float saturation, boolean meat) {
        FoodProperties.Builder food = new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation);
        if (meat) food = food.m_38757_();
        return register(id, new Item(new Item.Properties().m_41489_(food.m_38767_())));
    }

    /** The registered vanilla block of that id, or null when the stand-in has no such block. */
    private static Block blockOf(String id) {
        Block air = Blocks.f_50016_; // makes sure the blocks are registered first
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft", id));
        return block == null || block == air ? null : block;
    }

    // A block's item; a plain item where the stand-in has no such block.
    private static Item block(String id) {
        Block block = blockOf(id);
        // When the block is not registered this gives a plain item, unlike Minecraft, where the
        // item places its block.
        return register(id, block == null ? new Item(new Item.Properties()) : new BlockItem(block, new Item.Properties()));
    }

    private static Item wallBlock(String id, String wallId) {
        Block standing = blockOf(id);
        Block wall = blockOf(wallId);
        if (standing == null || wall == null) return block(id);
        return register(id, new StandingAndWallBlockItem(standing, wall, new Item.Properties(), Direction.DOWN));
    }
}
