// Stand-in for Minecraft: the server data-pack loader (tags, recipes, loot tables, Forge global loot modifiers, plain resources).
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Reads every classpath root's vanilla pack ({@code vanilla/data/...}, lowest priority) and then the
 * mod pack ({@code data/...}). For each file path the highest-priority pack's copy wins; tags merge
 * across packs unless a file says "replace".
 */
public final class Data {
    private static final Logger LOGGER = LoggerFactory.getLogger("host.Data");
    private static final String[] PACK_ROOTS = {"vanilla/data", "data"};
    private static final Map<String, ResourceKey<? extends Registry<?>>> TAG_DIRS = new LinkedHashMap<>();

    static {
        TAG_DIRS.put("tags/items", Registries.f_256913_);
        TAG_DIRS.put("tags/blocks", Registries.f_256747_);
        TAG_DIRS.put("tags/entity_types", Registries.f_256939_);
        TAG_DIRS.put("tags/fluids", Registries.f_256808_);
        TAG_DIRS.put("tags/worldgen/biome", Registries.f_256952_);
    }

    /** A file of a pack: "namespace/rest/of/path.json" and where to read it. */
    private record PackFile(String pack, URL url) {}

    // Path under data/ -> its copies, lowest priority first.
    private static final Map<String, List<PackFile>> FILES = new TreeMap<>();
    private static final RecipeManager RECIPES = new RecipeManager();
    private static final Map<ResourceLocation, LootTable> LOOT_TABLES = new HashMap<>();
    private static final List<IGlobalLootModifier> LOOT_MODIFIERS = new ArrayList<>();
    private static final LootDataManager LOOT_DATA = new LootDataManager();
    private static final ResourceManager RESOURCES = Data::resource;

    private Data() {}

    /** Reads everything; call after the registries are filled. Calling again reloads. */
    public static synchronized void load() {
        RecipeSerializer.f_44076_.getClass(); // the vanilla serializers register themselves
        FILES.clear();
        scan();
        loadTags();
        loadRecipes();
        loadLootTables();
        loadLootModifiers();
        LOGGER.info("Data loaded: {} files, {} recipes, {} loot tables, {} loot modifiers",
                FILES.size(), RECIPES.m_44051_().size(), LOOT_TABLES.size(), LOOT_MODIFIERS.size());
    }

    public static RecipeManager recipes() { return RECIPES; }

    public static ResourceManager resources() { return RESOURCES; }

    public static LootDataManager lootData() { return LOOT_DATA; }

    public static LootTable lootTable(ResourceLocation id) {
        synchronized (Data.class) {
            return LOOT_TABLES.getOrDefault(id, LootTable.f_79105_);
        }
    }

    public static List<IGlobalLootModifier> lootModifiers() {
        synchronized (Data.class) {
            return List.copyOf(LOOT_MODIFIERS);
        }
    }

    // ---- scanning ----

    private static void scan() {
        ClassLoader loader = Data.class.getClassLoader();
        for (String root : PACK_ROOTS) {
            try {
                Enumeration<URL> roots = loader.getResources(root);
                while (roots.hasMoreElements()) scanRoot(root, roots.nextElement());
            } catch (IOException e) {
                LOGGER.error("Could not list pack root {}", root, e);
            }
        }
    }

    private static void scanRoot(String pack, URL rootUrl) throws IOException {
        try {
            Path root;
            if ("jar".equals(rootUrl.getProtocol())) {
                URI uri = rootUrl.toURI();
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(uri);
                }
                root = fs.getPath("/" + ((JarURLConnection) rootUrl.openConnection()).getEntryName());
            } else {
                root = Paths.get(rootUrl.toURI());
            }
            if (!Files.isDirectory(root)) return;
            try (Stream<Path> walk = Files.walk(root)) {
                for (Path file : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                    String rel = root.relativize(file).toString().replace('\\', '/');
                    FILES.computeIfAbsent(rel, k -> new ArrayList<>()).add(new PackFile(pack, file.toUri().toURL()));
                }
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static Optional<Resource> resource(ResourceLocation id) {
        List<PackFile> copies = FILES.get(id.m_135827_() + "/" + id.m_135815_());
        if (copies == null || copies.isEmpty()) return Optional.empty();
        PackFile top = copies.get(copies.size() - 1);
        return Optional.of(new Resource(top.pack(), top.url()));
    }

    /** Files of one category ("recipes", "loot_tables", ...): id -> the winning copy. */
    private static Map<ResourceLocation, PackFile> category(String category) {
        Map<ResourceLocation, PackFile> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<PackFile>> e : FILES.entrySet()) {
            String path = e.getKey();
            int slash = path.indexOf('/');
            if (slash < 0 || !path.endsWith(".json")) continue;
            String rest = path.substring(slash + 1);
            if (!rest.startsWith(category + "/")) continue;
            String name = rest.substring(category.length() + 1, rest.length() - ".json".length());
            List<PackFile> copies = e.getValue();
            out.put(new ResourceLocation(path.substring(0, slash), name), copies.get(copies.size() - 1));
        }
        return out;
    }

    private static JsonElement read(PackFile file) throws IOException {
        try (InputStream in = file.url().openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private static boolean conditionsHold(JsonObject json) {
        return CraftingHelper.processConditions(json, "forge:conditions", ICondition.IContext.EMPTY);
    }

    // Recipes also take Forge 1.20.1's plain top-level "conditions" array.
    private static boolean recipeConditionsHold(JsonObject json) {
        return conditionsHold(json) && CraftingHelper.processConditions(json, "conditions", ICondition.IContext.EMPTY);
    }

    // ---- tags ----

    private static void loadTags() {
        for (Map.Entry<String, ResourceKey<? extends Registry<?>>> dir : TAG_DIRS.entrySet()) {
            Map<ResourceLocation, List<String>> raw = new LinkedHashMap<>();
            Map<ResourceLocation, List<String>> removed = new HashMap<>();
            for (Map.Entry<String, List<PackFile>> e : FILES.entrySet()) {
                String path = e.getKey();
                int slash = path.indexOf('/');
                String prefix = dir.getKey() + "/";
                if (slash < 0 || !path.endsWith(".json") || !path.startsWith(prefix, slash + 1)) continue;
                String name = path.substring(slash + 1 + prefix.length(), path.length() - ".json".length());
                ResourceLocation id = new ResourceLocation(path.substring(0, slash), name);
                List<String> entries = new ArrayList<>();
                List<String> remove = new ArrayList<>();
                for (PackFile copy : e.getValue()) {
                    try {
                        JsonObject json = read(copy).getAsJsonObject();
                        if (json.has("replace") && json.get("replace").getAsBoolean()) {
                            entries.clear();
                            remove.clear();
                        }
                        for (JsonElement value : json.getAsJsonArray("values")) entries.add(entryId(value));
                        // Forge: "remove" takes entries (or #tags) back out after everything is merged.
                        if (json.has("remove")) for (JsonElement value : json.getAsJsonArray("remove")) remove.add(entryId(value));
                    } catch (IOException | RuntimeException ex) {
                        LOGGER.error("Could not read tag {} from {}", id, copy.url(), ex);
                    }
                }
                raw.put(id, entries);
                removed.put(id, remove);
            }
            for (ResourceLocation id : raw.keySet()) {
                Set<ResourceLocation> resolved = new LinkedHashSet<>();
                resolve(id, raw, resolved, new LinkedHashSet<>());
                Set<ResourceLocation> gone = new LinkedHashSet<>();
                for (String entry : removed.getOrDefault(id, List.of())) {
                    if (entry.startsWith("#")) resolve(new ResourceLocation(entry.substring(1)), raw, gone, new LinkedHashSet<>());
                    else gone.add(new ResourceLocation(entry));
                }
                resolved.removeAll(gone);
                fill(dir.getValue(), id, resolved);
            }
        }
    }

    /**
     * Only "id" is read from an object entry, so its "required" flag has no effect here; vanilla
     * tag loading skips a missing optional entry and fails the whole tag over a missing required
     * one.
     */
    private static String entryId(JsonElement value) {
        return value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
    }

    private static void resolve(ResourceLocation id, Map<ResourceLocation, List<String>> raw,
                                Set<ResourceLocation> out, Set<ResourceLocation> visiting) {
        if (!visiting.add(id)) return;
        for (String entry : raw.getOrDefault(id, List.of())) {
            if (entry.startsWith("#")) resolve(new ResourceLocation(entry.substring(1)), raw, out, visiting);
            else out.add(new ResourceLocation(entry));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void fill(ResourceKey<? extends Registry<?>> registry, ResourceLocation id, Set<ResourceLocation> entries) {
        TagKey.fill(TagKey.m_203882_((ResourceKey) registry, id), entries);
    }

    // ---- recipes ----

    private static void loadRecipes() {
        List<Recipe<?>> recipes = new ArrayList<>();
        for (Map.Entry<ResourceLocation, PackFile> e : category("recipes").entrySet()) {
            ResourceLocation id = e.getKey();
            try {
                JsonObject json = read(e.getValue()).getAsJsonObject();
                if (!recipeConditionsHold(json)) continue;
                json = conditional(json);
                if (json == null) continue;
                ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
                RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.containsKey(type)
                        ? ForgeRegistries.RECIPE_SERIALIZERS.getValue(type) : null;
                if (serializer == null) {
                    LOGGER.warn("Skipping recipe {}: unknown type {}", id, type);
                    continue;
                }
                recipes.add(serializer.m_6729_(id, json));
            } catch (IOException | RuntimeException ex) {
                LOGGER.error("Parsing error loading recipe {}", id, ex);
            }
        }
        RECIPES.replaceAll(recipes);
    }

    // "forge:conditional": the first alternative whose conditions hold, or null.
    private static JsonObject conditional(JsonObject json) {
        if (!"forge:conditional".equals(json.get("type").getAsString())) return json;
        for (JsonElement e : json.getAsJsonArray("recipes")) {
            JsonObject option = e.getAsJsonObject();
            if (CraftingHelper.processConditions(option, "conditions", ICondition.IContext.EMPTY)) {
                return option.getAsJsonObject("recipe");
            }
        }
        return null;
    }

    // ---- loot ----

    private static void loadLootTables() {
        Map<ResourceLocation, LootTable> tables = new HashMap<>();
        for (Map.Entry<ResourceLocation, PackFile> e : category("loot_tables").entrySet()) {
            try {
                JsonObject json = read(e.getValue()).getAsJsonObject();
                if (!conditionsHold(json)) continue;
                tables.put(e.getKey(), LootTable.fromJson(e.getKey(), json));
            } catch (IOException | RuntimeException ex) {
                LOGGER.error("Couldn't parse loot table {}", e.getKey(), ex);
            }
        }
        synchronized (Data.class) {
            LOOT_TABLES.clear();
            LOOT_TABLES.putAll(tables);
        }
    }

    private static void loadLootModifiers() {
        List<ResourceLocation> entries = new ArrayList<>();
        for (PackFile copy : FILES.getOrDefault("forge/loot_modifiers/global_loot_modifiers.json", List.of())) {
            try {
                JsonObject json = read(copy).getAsJsonObject();
                if (json.has("replace") && json.get("replace").getAsBoolean()) entries.clear();
                for (JsonElement e : json.getAsJsonArray("entries")) {
                    ResourceLocation id = new ResourceLocation(e.getAsString());
                    entries.remove(id);
                    entries.add(id);
                }
            } catch (IOException | RuntimeException ex) {
                LOGGER.error("Couldn't read global loot modifier list from {}", copy.url(), ex);
            }
        }
        List<IGlobalLootModifier> modifiers = new ArrayList<>();
        Map<ResourceLocation, PackFile> files = category("loot_modifiers");
        for (ResourceLocation id : entries) {
            PackFile file = files.get(id);
            if (file == null) {
                LOGGER.warn("Global loot modifier {} is listed but has no file", id);
                continue;
            }
            try {
                JsonObject json = read(file).getAsJsonObject();
                if (!conditionsHold(json)) continue;
                ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
                Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.containsKey(type)
                        ? ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(type) : null;
                if (codec == null) {
                    LOGGER.warn("Global loot modifier {}: unknown type {}", id, type);
                    continue;
                }
                DataResult<? extends IGlobalLootModifier> result = codec.parse(JsonOps.INSTANCE, json);
                if (result.result().isPresent()) modifiers.add(result.result().get());
                else LOGGER.warn("Could not decode global loot modifier {}: {}", id, result.error().map(Object::toString).orElse("?"));
            } catch (IOException | RuntimeException ex) {
                LOGGER.error("Couldn't parse global loot modifier {}", id, ex);
            }
        }
        synchronized (Data.class) {
            LOOT_MODIFIERS.clear();
            LOOT_MODIFIERS.addAll(modifiers);
        }
    }
}
