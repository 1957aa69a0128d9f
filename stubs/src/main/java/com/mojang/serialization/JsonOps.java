// Stand-in for Minecraft: DynamicOps over Gson's JSON tree (DataFixerUpper).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {
    }

    @Override
    public JsonElement empty() {
        return JsonNull.INSTANCE;
    }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        if (input instanceof JsonPrimitive p && (p.isString() || p.isNumber())) return DataResult.success(p.getAsString());
        return DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(JsonElement input) {
        if (!(input instanceof JsonObject o)) return DataResult.error(() -> "Not a JSON object: " + input);
        List<Pair<JsonElement, JsonElement>> entries = new ArrayList<>();
        o.entrySet().forEach(e -> entries.add(Pair.of(new JsonPrimitive(e.getKey()), e.getValue())));
        return DataResult.success(entries.stream());
    }

    @Override
    public DataResult<JsonElement> get(JsonElement input, String key) {
        if (!(input instanceof JsonObject o)) return DataResult.error(() -> "Not a JSON object: " + input);
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? DataResult.error(() -> "No key " + key + " in " + input) : DataResult.success(e);
    }

    @Override
    public String toString() {
        return "JSON";
    }
}
