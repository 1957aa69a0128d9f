// Stand-in for Forge: the condition-serializer registry and the reading of "forge:conditions".
package net.minecraftforge.common.crafting;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;
import net.minecraftforge.fml.ModList;

public class CraftingHelper {
    private static final Map<ResourceLocation, IConditionSerializer<?>> conditions = new LinkedHashMap<>();

    static {
        builtIn("true", json -> true);
        builtIn("false", json -> false);
        builtIn("mod_loaded", json -> ModList.get().isLoaded(json.get("modid").getAsString()));
        // Nested conditions are tested with the empty context rather than the caller's, which
        // Forge passes down to them.
        builtIn("not", json -> !getCondition(json.getAsJsonObject("value")).test(ICondition.IContext.EMPTY));
        builtIn("and", json -> all(json.getAsJsonArray("values")));
        builtIn("or", json -> {
            for (JsonElement e : json.getAsJsonArray("values")) {
                if (getCondition(e.getAsJsonObject()).test(ICondition.IContext.EMPTY)) return true;
            }
            return false;
        });
        builtIn("tag_empty", json -> {
            net.minecraft.tags.TagKey<net.minecraft.world.item.Item> tag = net.minecraft.tags.TagKey.m_203882_(
                    net.minecraft.core.registries.Registries.f_256913_, new ResourceLocation(json.get("tag").getAsString()));
            for (net.minecraft.world.item.Item item : net.minecraftforge.registries.ForgeRegistries.ITEMS.getValues()) {
                if (tag.contains(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(item))) return false;
            }
            return true;
        });
        builtIn("item_exists", json -> net.minecraftforge.registries.ForgeRegistries.ITEMS
                .containsKey(new ResourceLocation(json.get("item").getAsString())));
    }

    public static <T extends ICondition> IConditionSerializer<T> register(IConditionSerializer<T> serializer) {
        ResourceLocation key = serializer.getID();
        if (conditions.containsKey(key)) throw new IllegalStateException("Duplicate recipe condition serializer: " + key);
        conditions.put(key, serializer);
        return serializer;
    }

    public static ICondition getCondition(JsonObject json) {
        ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
        IConditionSerializer<?> serializer = conditions.get(type);
        if (serializer == null) throw new JsonSyntaxException("Unknown condition type: " + type);
        return serializer.read(json);
    }

    /** True when every condition in the array holds (an absent or empty array holds). */
    public static boolean processConditions(JsonArray json, ICondition.IContext context) {
        for (JsonElement e : json) {
            if (!e.isJsonObject()) throw new JsonSyntaxException("Conditions must be an array of JsonObjects");
            if (!getCondition(e.getAsJsonObject()).test(context)) return false;
        }
        return true;
    }

    public static boolean processConditions(JsonObject json, String member, ICondition.IContext context) {
        return !json.has(member) || processConditions(json.getAsJsonArray(member), context);
    }

    private static boolean all(JsonArray values) {
        return processConditions(values, ICondition.IContext.EMPTY);
    }

    private interface Check {
        boolean test(JsonObject json);
    }

    // Forge's own conditions ("forge:true", "forge:mod_loaded", ...), read straight from their JSON.
    private static void builtIn(String name, Check check) {
        ResourceLocation id = new ResourceLocation("forge", name);
        register(new IConditionSerializer<ICondition>() {
            // Writes nothing; Forge's serializers write the condition's fields back to JSON.
            @Override public void write(JsonObject json, ICondition value) {}

            @Override
            public ICondition read(JsonObject json) {
                return new ICondition() {
                    @Override public ResourceLocation getID() { return id; }
                    // The JSON is read only when tested, so a missing field fails here; Forge's
                    // serializers read fields, and reject bad ones, in read.
                    @Override public boolean test(IContext context) { return check.test(json); }
                };
            }

            @Override public ResourceLocation getID() { return id; }
        });
    }
}
