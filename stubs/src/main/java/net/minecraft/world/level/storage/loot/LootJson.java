// Stand-in for Minecraft: reads loot-table JSON pieces: number providers, conditions and item functions.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.ToIntFunction;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.registries.ForgeRegistries;

public final class LootJson {
    private LootJson() {}

    // ---- numbers ----

    /** A number provider: a constant, {"min","max"} / uniform, binomial, or constant. */
    public static ToIntFunction<RandomSource> number(JsonElement json) {
        if (json.isJsonPrimitive()) {
            float value = json.getAsFloat();
            return r -> Math.round(value);
        }
        JsonObject o = json.getAsJsonObject();
        String type = type(o, "uniform");
        switch (type) {
            case "constant": {
                float value = o.get("value").getAsFloat();
                return r -> Math.round(value);
            }
            case "binomial": {
                ToIntFunction<RandomSource> n = number(o.get("n"));
                float p = o.get("p").getAsFloat();
                return r -> {
                    int count = 0, tries = n.applyAsInt(r);
                    for (int i = 0; i < tries; i++) if (r.m_188501_() < p) count++;
                    return count;
                };
            }
            default: {
                float min = o.get("min").getAsFloat();
                float max = o.get("max").getAsFloat();
                // Rounding a float draw gives the two end values half the weight of inner ones:
                // with min 1 and max 3, draws below 1.5 give 1 (25%), then 2 (50%) and 3 (25%),
                // whereas vanilla's uniform picks each whole number from min to max equally.
                return r -> Math.round(min + r.m_188501_() * (max - min));
            }
        }
    }

    static String type(JsonObject o, String fallback) {
        String type = o.has("type") ? o.get("type").getAsString() : fallback;
        return type.startsWith("minecraft:") ? type.substring("minecraft:".length()) : type;
    }

    // ---- conditions ----

    public static List<LootItemCondition> conditions(JsonObject owner) {
        List<LootItemCondition> out = new ArrayList<>();
        if (owner.has("conditions")) for (JsonElement e : owner.getAsJsonArray("conditions")) out.add(condition(e.getAsJsonObject()));
        return out;
    }

    public static boolean all(List<LootItemCondition> conditions, LootContext ctx) {
        for (LootItemCondition c : conditions) if (!c.test(ctx)) return false;
        return true;
    }

    /** One condition; unknown kinds never hold. */
    public static LootItemCondition condition(JsonObject o) {
        String kind = o.has("condition") ? o.get("condition").getAsString() : "";
        switch (kind) {
            case "minecraft:random_chance":
            case "minecraft:random_chance_with_looting": {
                // The looting multiplier is never read, so the chance does not grow with the
                // killer's looting level as it does in vanilla.
                float chance = o.get("chance").getAsFloat();
                return ctx -> ctx.m_230907_().m_188501_() < chance;
            }
            case "minecraft:killed_by_player":
                return ctx -> ctx.m_78936_(LootContextParams.f_81456_);
            case "minecraft:survives_explosion":
                // Always holds here; vanilla fails with odds tied to the explosion radius when the
                // roll has one.
                return ctx -> true;
            case "minecraft:inverted": {
                LootItemCondition term = condition(o.getAsJsonObject("term"));
                return ctx -> !term.test(ctx);
            }
            case "minecraft:alternative":
            case "minecraft:any_of": {
                List<LootItemCondition> terms = terms(o);
                return ctx -> terms.stream().anyMatch(t -> t.test(ctx));
            }
            case "minecraft:all_of": {
                List<LootItemCondition> terms = terms(o);
                return ctx -> terms.stream().allMatch(t -> t.test(ctx));
            }
            case "minecraft:table_bonus": {
                // Always takes the first chance, as if the tool had no enchantment level; vanilla
                // picks the entry indexed by that level.
                float chance = o.getAsJsonArray("chances").get(0).getAsFloat();
                return ctx -> ctx.m_230907_().m_188501_() < chance;
            }
            case "minecraft:match_tool": {
                JsonObject predicate = o.has("predicate") ? o.getAsJsonObject("predicate") : new JsonObject();
                return ctx -> {
                    ItemStack tool = ctx.m_78953_(LootContextParams.f_81463_);
                    return tool != null && itemMatches(predicate, tool);
                };
            }
            case "minecraft:block_state_property": {
                ResourceLocation blockId = new ResourceLocation(o.get("block").getAsString());
                JsonObject properties = o.has("properties") ? o.getAsJsonObject("properties") : new JsonObject();
                return ctx -> {
                    BlockState state = ctx.m_78953_(LootContextParams.f_81461_);
                    return state != null && blockId.equals(ForgeRegistries.BLOCKS.getKey(state.m_60734_()))
                            && propertiesMatch(state, properties);
                };
            }
            case "minecraft:entity_properties": {
                String which = o.has("entity") ? o.get("entity").getAsString() : "this";
                JsonObject predicate = o.has("predicate") ? o.getAsJsonObject("predicate") : new JsonObject();
                return ctx -> {
                    Entity entity = switch (which) {
                        case "killer" -> ctx.m_78953_(LootContextParams.f_81458_);
                        case "direct_killer" -> ctx.m_78953_(LootContextParams.f_81459_);
                        case "killer_player" -> ctx.m_78953_(LootContextParams.f_81456_);
                        default -> ctx.m_78953_(LootContextParams.f_81455_);
                    };
                    // Only the bare presence check is modelled: nothing here burns or is otherwise described.
                    return entity != null && predicate.size() == 0;
                };
            }
            case "forge:loot_table_id": {
                ResourceLocation id = new ResourceLocation(o.get("loot_table_id").getAsString());
                return ctx -> id.equals(ctx.getQueriedLootTableId());
            }
            default:
                return ctx -> false;
        }
    }

    private static List<LootItemCondition> terms(JsonObject o) {
        List<LootItemCondition> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("terms")) out.add(condition(e.getAsJsonObject()));
        return out;
    }

    private static boolean itemMatches(JsonObject predicate, ItemStack stack) {
        if (predicate.has("items")) {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            boolean any = false;
            for (JsonElement e : predicate.getAsJsonArray("items")) any |= new ResourceLocation(e.getAsString()).equals(key);
            if (!any) return false;
        }
        if (predicate.has("tag")) {
            TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(predicate.get("tag").getAsString()));
            if (!stack.m_204117_(tag)) return false;
        }
        // Enchantments are never present on the stand-in's items.
        return !predicate.has("enchantments");
    }

    private static boolean propertiesMatch(BlockState state, JsonObject properties) {
        for (Map.Entry<String, JsonElement> e : properties.entrySet()) {
            // A range object such as one with min and max gives null here and so never matches,
            // while vanilla accepts values inside the range.
            String wanted = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : null;
            boolean found = false;
            for (Property<?> property : state.values().keySet()) {
                if (property.name().equals(e.getKey())) {
                    found = wanted != null && wanted.equals(valueName(state, property));
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.valueName(state.m_61143_(property));
    }

    // ---- functions ----

    /** One item function; kinds the stand-in does not model leave the stack as it is. */
    public static BiFunction<ItemStack, LootContext, ItemStack> function(JsonObject o) {
        List<LootItemCondition> conditions = conditions(o);
        BiFunction<ItemStack, LootContext, ItemStack> body = functionBody(o);
        return (stack, ctx) -> all(conditions, ctx) ? body.apply(stack, ctx) : stack;
    }

    public static List<BiFunction<ItemStack, LootContext, ItemStack>> functions(JsonObject owner) {
        List<BiFunction<ItemStack, LootContext, ItemStack>> out = new ArrayList<>();
        if (owner.has("functions")) for (JsonElement e : owner.getAsJsonArray("functions")) out.add(function(e.getAsJsonObject()));
        return out;
    }

    private static BiFunction<ItemStack, LootContext, ItemStack> functionBody(JsonObject o) {
        String kind = o.has("function") ? o.get("function").getAsString() : "";
        switch (kind) {
            case "minecraft:set_count": {
                ToIntFunction<RandomSource> count = number(o.get("count"));
                boolean add = o.has("add") && o.get("add").getAsBoolean();
                return (stack, ctx) -> {
                    int n = count.applyAsInt(ctx.m_230907_());
                    // Only clamped below at zero; vanilla also caps the count at the stack's
                    // maximum size, so adding 10 to 60 gives 70 here but 64 in vanilla for an item
                    // that stacks to 64.
                    stack.m_41764_(Math.max(0, add ? stack.m_41613_() + n : n));
                    return stack;
                };
            }
            case "minecraft:limit_count": {
                JsonElement limit = o.get("limit");
                return (stack, ctx) -> {
                    int count = stack.m_41613_();
                    if (limit.isJsonPrimitive()) count = Math.min(count, limit.getAsInt());
                    else {
                        JsonObject l = limit.getAsJsonObject();
                        if (l.has("min")) count = Math.max(count, l.get("min").getAsInt());
                        if (l.has("max")) count = Math.min(count, l.get("max").getAsInt());
                    }
                    stack.m_41764_(count);
                    return stack;
                };
            }
            case "minecraft:furnace_smelt":
                return (stack, ctx) -> ctx.m_78952_().m_7465_()
                        .m_44015_(RecipeType.f_44108_, new SimpleContainer(stack), ctx.m_78952_())
                        .map(r -> {
                            ItemStack out = r.m_8043_(ctx.m_78952_().m_9598_()).m_41777_();
                            out.m_41764_(stack.m_41613_());
                            return out;
                        }).orElse(stack);
            default:
                return (stack, ctx) -> stack;
        }
    }

    static Item item(String id) {
        ResourceLocation key = new ResourceLocation(id);
        return ForgeRegistries.ITEMS.containsKey(key) ? ForgeRegistries.ITEMS.getValue(key) : null;
    }

    static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }
}
