// Stand-in for Minecraft: JSON helpers shared by the recipe serializers (results with nbt, in-process network handles).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

final class RecipeJson {
    private static final List<Recipe<?>> SENT = new ArrayList<>();

    private RecipeJson() {}

    static String string(JsonObject json, String key, String fallback) {
        return json.has(key) ? json.get(key).getAsString() : fallback;
    }

    /** A result: "id" or {"item": id, "count": n, "nbt": {...} or "{...}"}. */
    static ItemStack result(JsonElement json) {
        if (json.isJsonPrimitive()) return new ItemStack(item(json.getAsString()));
        JsonObject object = json.getAsJsonObject();
        ItemStack stack = new ItemStack(item(object.get("item").getAsString()),
                object.has("count") ? object.get("count").getAsInt() : 1);
        if (object.has("nbt")) {
            JsonElement nbt = object.get("nbt");
            stack.m_41751_(nbt.isJsonObject() ? compound(nbt.getAsJsonObject()) : snbt(nbt.getAsString()));
        }
        return stack;
    }

    static Item item(String id) {
        ResourceLocation key = new ResourceLocation(id);
        Item item = ForgeRegistries.ITEMS.containsKey(key) ? ForgeRegistries.ITEMS.getValue(key) : null;
        if (item == null || item == Items.f_41852_) throw new JsonParseException("Unknown item '" + id + "'");
        return item;
    }

    static CompoundTag compound(JsonObject json) {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) put(tag, e.getKey(), e.getValue());
        return tag;
    }

    private static void put(CompoundTag tag, String key, JsonElement value) {
        // JSON arrays and nulls are skipped, so lists never reach the tag; Minecraft's parser
        // builds list tags from them.
        if (value.isJsonObject()) {
            tag.m_128365_(key, compound(value.getAsJsonObject()));
        } else if (value.isJsonPrimitive()) {
            JsonPrimitive p = value.getAsJsonPrimitive();
            if (p.isBoolean()) tag.m_128379_(key, p.getAsBoolean());
            else if (p.isNumber()) {
                double d = p.getAsDouble();
                if (d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE) tag.m_128405_(key, (int) d);
                else tag.m_128347_(key, d);
            } else tag.m_128359_(key, p.getAsString());
        }
    }

    /** A flat SNBT compound such as {Oil:4,Name:"x"} (numbers may carry a b/s/l/f/d suffix). */
    static CompoundTag snbt(String text) {
        String body = text.trim();
        if (!body.startsWith("{") || !body.endsWith("}")) throw new JsonParseException("Bad nbt: " + text);
        JsonObject json = new JsonObject();
        body = body.substring(1, body.length() - 1).trim();
        if (!body.isEmpty()) {
            // Number suffixes are stripped and the value stored as an int or double, unlike
            // Minecraft's SNBT, where 4b is a byte and 4L a long.
            for (String pair : body.split(",")) {
                int colon = pair.indexOf(':');
                if (colon < 0) throw new JsonParseException("Bad nbt: " + text);
                String key = unquote(pair.substring(0, colon).trim());
                String value = pair.substring(colon + 1).trim();
                if (value.startsWith("\"") || value.startsWith("'")) json.addProperty(key, unquote(value));
                else if (value.equals("true") || value.equals("false")) json.addProperty(key, Boolean.parseBoolean(value));
                else json.addProperty(key, Double.parseDouble(value.replaceAll("[bslfdBSLFD]$", "")));
            }
        }
        return compound(json);
    }

    private static String unquote(String s) {
        return s.length() >= 2 && (s.startsWith("\"") || s.startsWith("'")) ? s.substring(1, s.length() - 1) : s;
    }

    // Client and server share one process here, so a recipe "sent over the network" is a handle to the same object.
    static void send(FriendlyByteBuf buf, Recipe<?> recipe) {
        synchronized (SENT) {
            SENT.add(recipe);
            buf.m_130130_(SENT.size() - 1);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Recipe<?>> T receive(FriendlyByteBuf buf) {
        synchronized (SENT) {
            // The index only resolves against this process's list, so a buffer is readable only in
            // the JVM that wrote it.
            return (T) SENT.get(buf.m_130242_());
        }
    }
}
