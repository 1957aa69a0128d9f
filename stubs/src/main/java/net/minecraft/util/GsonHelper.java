// Stand-in for Minecraft: typed reads from JSON objects.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    private static JsonElement member(JsonObject json, String key) {
        JsonElement e = json.get(key);
        // A JSON null counts as absent here, so the readers give the fallback; Minecraft's
        // GsonHelper throws on a null member.
        return e == null || e.isJsonNull() ? null : e;
    }

    public static int m_13824_(JsonObject json, String key, int fallback) {
        JsonElement e = member(json, key);
        if (e == null) return fallback;
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) throw new JsonSyntaxException("Expected " + key + " to be an int, was " + e);
        return e.getAsInt();
    }

    public static boolean m_13855_(JsonObject json, String key, boolean fallback) {
        JsonElement e = member(json, key);
        if (e == null) return fallback;
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean()) throw new JsonSyntaxException("Expected " + key + " to be a boolean, was " + e);
        return e.getAsBoolean();
    }

}
