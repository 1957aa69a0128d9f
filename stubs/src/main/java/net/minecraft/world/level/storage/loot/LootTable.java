// Stand-in for Minecraft: a loot table read from JSON (pools, rolls, entries, functions, conditions);
// rolling it applies the Forge global loot modifiers afterwards.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.ToIntFunction;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.ForgeRegistries;

public class LootTable {
    public static final LootTable f_79105_ = new LootTable(null, List.of(), List.of());

    private final ResourceLocation id;
    private final List<Pool> pools;
    private final List<BiFunction<ItemStack, LootContext, ItemStack>> functions;

    private LootTable(ResourceLocation id, List<Pool> pools, List<BiFunction<ItemStack, LootContext, ItemStack>> functions) {
        this.id = id;
        this.pools = pools;
        this.functions = functions;
    }

    /** Stand-in: reads a table from its JSON. */
    public static LootTable fromJson(ResourceLocation id, JsonObject json) {
        List<Pool> pools = new ArrayList<>();
        for (JsonElement e : LootJson.array(json, "pools")) pools.add(Pool.read(e.getAsJsonObject()));
        return new LootTable(id, pools, LootJson.functions(json));
    }

    /** Rolls the table, then hands the loot through every global loot modifier in order. */
    public ObjectArrayList<ItemStack> m_287195_(LootParams params) {
        LootContext.Builder builder = new LootContext.Builder(params);
        if (id != null) builder.withQueriedLootTableId(id);
        LootContext ctx = builder.m_287259_(null);
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        roll(ctx, loot::add);
        for (IGlobalLootModifier modifier : host.Data.lootModifiers()) loot = modifier.apply(loot, ctx);
        return loot;
    }

    // Rolls every pool into the consumer, splitting stacks larger than their item allows.
    void roll(LootContext ctx, Consumer<ItemStack> out) {
        if (!ctx.enter(this)) return;
        try {
            for (Pool pool : pools) {
                pool.roll(ctx, through(functions, ctx, stack -> {
                    while (stack.m_41613_() > stack.m_41741_()) out.accept(stack.m_41620_(stack.m_41741_()));
                    if (!stack.m_41619_()) out.accept(stack);
                }));
            }
        } finally {
            ctx.leave(this);
        }
    }

    // Hands each stack through the item functions in order, then on to out.
    private static Consumer<ItemStack> through(List<BiFunction<ItemStack, LootContext, ItemStack>> functions,
            LootContext ctx, Consumer<ItemStack> out) {
        return stack -> {
            for (BiFunction<ItemStack, LootContext, ItemStack> f : functions) stack = f.apply(stack, ctx);
            out.accept(stack);
        };
    }

    private record Pool(ToIntFunction<RandomSource> rolls, List<LootItemCondition> conditions,
                        List<BiFunction<ItemStack, LootContext, ItemStack>> functions, List<Entry> entries) {
        static Pool read(JsonObject o) {
            List<Entry> entries = new ArrayList<>();
            for (JsonElement e : LootJson.array(o, "entries")) entries.add(Entry.read(e.getAsJsonObject()));
            // Only rolls is read here; Minecraft adds bonus_rolls, scaled by the context's luck,
            // to the roll count.
            return new Pool(o.has("rolls") ? LootJson.number(o.get("rolls")) : r -> 1,
                    LootJson.conditions(o), LootJson.functions(o), entries);
        }

        void roll(LootContext ctx, Consumer<ItemStack> out) {
            if (!LootJson.all(conditions, ctx)) return;
            Consumer<ItemStack> withFunctions = through(functions, ctx, out);
            int count = rolls.applyAsInt(ctx.m_230907_());
            for (int i = 0; i < count; i++) rollOnce(ctx, withFunctions);
        }

        // Picks one of the eligible entries by weight.
        private void rollOnce(LootContext ctx, Consumer<ItemStack> out) {
            List<Entry> eligible = new ArrayList<>();
            for (Entry entry : entries) entry.expand(ctx, eligible);
            int total = 0;
            for (Entry entry : eligible) total += entry.weight;
            if (total <= 0) return;
            // A random number is drawn here even when only one entry is eligible; Minecraft takes
            // a lone entry without drawing, so the random sequence differs.
            int pick = ctx.m_230907_().m_188503_(total);
            for (Entry entry : eligible) {
                pick -= entry.weight;
                if (pick < 0) {
                    entry.create(ctx, out);
                    return;
                }
            }
        }
    }

    private static final class Entry {
        final String type;
        final String name;
        final int weight;
        final boolean expand;
        final List<LootItemCondition> conditions;
        final List<BiFunction<ItemStack, LootContext, ItemStack>> functions;
        final List<Entry> children = new ArrayList<>();

        private Entry(JsonObject o) {
            this.type = LootJson.type(o, "item");
            this.name = o.has("name") ? o.get("name").getAsString() : "";
            // Quality is never read, so luck never changes a weight here; Minecraft weights each
            // entry by the floor of weight plus quality times luck, never below zero.
            this.weight = o.has("weight") ? o.get("weight").getAsInt() : 1;
            this.expand = o.has("expand") && o.get("expand").getAsBoolean();
            this.conditions = LootJson.conditions(o);
            this.functions = LootJson.functions(o);
            for (JsonElement e : LootJson.array(o, "children")) children.add(new Entry(e.getAsJsonObject()));
        }

        static Entry read(JsonObject o) { return new Entry(o); }

        // Adds the entries this one offers to the weighted pick (composites offer their children).
        void expand(LootContext ctx, List<Entry> into) {
            if (LootJson.all(conditions, ctx)) expandBody(ctx, into);
        }

        private void expandBody(LootContext ctx, List<Entry> into) {
            switch (type) {
                case "alternatives" -> {
                    for (Entry child : children) {
                        if (LootJson.all(child.conditions, ctx)) {
                            child.expandBody(ctx, into);
                            return;
                        }
                    }
                }
                case "group" -> children.forEach(child -> child.expand(ctx, into));
                case "sequence" -> {
                    for (Entry child : children) {
                        if (!LootJson.all(child.conditions, ctx)) return;
                        child.expandBody(ctx, into);
                    }
                }
                case "tag" -> {
                    if (expand) {
                        for (Item item : tagItems()) into.add(single(item));
                    } else into.add(this);
                }
                default -> into.add(this);
            }
        }

        private Entry single(Item item) {
            JsonObject o = new JsonObject();
            o.addProperty("type", "minecraft:item");
            o.addProperty("name", String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
            o.addProperty("weight", weight);
            Entry e = new Entry(o);
            e.functions.addAll(functions);
            return e;
        }

        private List<Item> tagItems() {
            TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(name));
            List<Item> out = new ArrayList<>();
            for (Item item : ForgeRegistries.ITEMS.getValues()) {
                ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
                if (key != null && tag.contains(key)) out.add(item);
            }
            return out;
        }

        void create(LootContext ctx, Consumer<ItemStack> out) {
            Consumer<ItemStack> withFunctions = through(functions, ctx, out);
            switch (type) {
                case "item" -> {
                    Item item = LootJson.item(name);
                    // An unknown item name drops nothing here; Minecraft fails to read a table
                    // that names one.
                    if (item != null) withFunctions.accept(new ItemStack(item));
                }
                case "tag" -> tagItems().forEach(item -> withFunctions.accept(new ItemStack(item)));
                case "loot_table" -> host.Data.lootTable(new ResourceLocation(name)).roll(ctx, withFunctions);
                // Any other type, dynamic included, drops nothing here; Minecraft's dynamic entry
                // hands out the drops registered under its name in the loot parameters.
                default -> { }
            }
        }
    }
}
