// Stand-in for Forge: hooks the host calls at Forge's extension points.
package net.minecraftforge.common;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ForgeHooks {
    // Vanilla furnace burn times (ticks) by item id, then by item tag (first match wins).
    private static final Map<String, Integer> FUEL_ITEMS = new LinkedHashMap<>();
    private static final Map<String, Integer> FUEL_TAGS = new LinkedHashMap<>();

    static {
        FUEL_ITEMS.put("minecraft:lava_bucket", 20000);
        FUEL_ITEMS.put("minecraft:coal_block", 16000);
        FUEL_ITEMS.put("minecraft:dried_kelp_block", 4001);
        FUEL_ITEMS.put("minecraft:blaze_rod", 2400);
        FUEL_ITEMS.put("minecraft:coal", 1600);
        FUEL_ITEMS.put("minecraft:charcoal", 1600);
        FUEL_ITEMS.put("minecraft:crafting_table", 300);
        FUEL_ITEMS.put("minecraft:chest", 300);
        FUEL_ITEMS.put("minecraft:barrel", 300);
        FUEL_ITEMS.put("minecraft:ladder", 300);
        FUEL_ITEMS.put("minecraft:bookshelf", 300);
        FUEL_ITEMS.put("minecraft:wooden_pickaxe", 200);
        FUEL_ITEMS.put("minecraft:wooden_axe", 200);
        FUEL_ITEMS.put("minecraft:wooden_shovel", 200);
        FUEL_ITEMS.put("minecraft:wooden_sword", 200);
        FUEL_ITEMS.put("minecraft:wooden_hoe", 200);
        FUEL_ITEMS.put("minecraft:bow", 300);
        FUEL_ITEMS.put("minecraft:fishing_rod", 300);
        FUEL_ITEMS.put("minecraft:stick", 100);
        FUEL_ITEMS.put("minecraft:bowl", 100);
        FUEL_ITEMS.put("minecraft:bamboo", 50);
        FUEL_ITEMS.put("minecraft:scaffolding", 50);
        FUEL_TAGS.put("minecraft:boats", 1200);
        FUEL_TAGS.put("minecraft:logs", 300);
        FUEL_TAGS.put("minecraft:planks", 300);
        FUEL_TAGS.put("minecraft:wooden_stairs", 300);
        FUEL_TAGS.put("minecraft:wooden_fences", 300);
        FUEL_TAGS.put("minecraft:wooden_trapdoors", 300);
        FUEL_TAGS.put("minecraft:wooden_pressure_plates", 300);
        FUEL_TAGS.put("minecraft:banners", 300);
        FUEL_TAGS.put("minecraft:wooden_doors", 200);
        FUEL_TAGS.put("minecraft:signs", 200);
        FUEL_TAGS.put("minecraft:wooden_slabs", 150);
        FUEL_TAGS.put("minecraft:wooden_buttons", 100);
        FUEL_TAGS.put("minecraft:saplings", 100);
        FUEL_TAGS.put("minecraft:wool", 100);
        FUEL_TAGS.put("minecraft:wool_carpets", 67);
    }

    // Posts the right-click event (before the block's own use) and returns it.
    public static PlayerInteractEvent.RightClickBlock onRightClickBlock(Player player, InteractionHand hand, BlockPos pos, BlockHitResult hitVec) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hitVec);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    // Furnace burn time: the item's own hook when it gives one, else vanilla's; then listeners may set it.
    public static int getBurnTime(ItemStack stack, RecipeType<?> recipeType) {
        if (stack.m_41619_()) {
            return 0;
        }
        Item item = stack.m_41720_();
        int burnTime = item.getBurnTime(stack, recipeType);
        // An item hook result of 0 also falls through to the vanilla table here; Forge falls back
        // only on -1 and treats 0 as not a fuel.
        if (burnTime <= 0) {
            burnTime = vanillaBurnTime(item);
        }
        FurnaceFuelBurnTimeEvent event = new FurnaceFuelBurnTimeEvent(stack, burnTime, recipeType);
        return MinecraftForge.EVENT_BUS.post(event) ? event.getBurnTime() : burnTime;
    }

    private static int vanillaBurnTime(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        if (id == null) {
            return 0;
        }
        Integer direct = FUEL_ITEMS.get(id.toString());
        if (direct != null) {
            return direct;
        }
        for (Map.Entry<String, Integer> e : FUEL_TAGS.entrySet()) {
            String[] parts = e.getKey().split(":");
            TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(parts[0], parts[1]));
            if (tag.contains(id)) {
                return e.getValue();
            }
        }
        return 0;
    }
}
