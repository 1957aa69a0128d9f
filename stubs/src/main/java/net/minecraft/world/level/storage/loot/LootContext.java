// Stand-in for Minecraft: one loot roll in progress: its parameters, random source and (Forge) table id.
package net.minecraft.world.level.storage.loot;

import java.util.HashSet;
import java.util.Set;
import org.jetbrains.annotations.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private static final ResourceLocation UNKNOWN_TABLE = new ResourceLocation("forge", "unknown_loot_table");

    private final LootParams params;
    private final RandomSource random;
    private final ResourceLocation queriedLootTableId;
    private final Set<LootTable> visitedTables = new HashSet<>();

    private LootContext(LootParams params, RandomSource random, @Nullable ResourceLocation queried) {
        this.params = params;
        this.random = random;
        this.queriedLootTableId = queried;
    }

    public boolean m_78936_(LootContextParam<?> param) { return params.has(param); }

    @Nullable
    public <T> T m_78953_(LootContextParam<T> param) { return params.get(param); }

    public ServerLevel m_78952_() { return params.level(); }

    public RandomSource m_230907_() { return random; }

    // Forge: the table being rolled.
    public ResourceLocation getQueriedLootTableId() {
        return queriedLootTableId == null ? UNKNOWN_TABLE : queriedLootTableId;
    }

    // Stand-in: guards against tables that (indirectly) roll themselves.
    boolean enter(LootTable table) { return visitedTables.add(table); }
    void leave(LootTable table) { visitedTables.remove(table); }

    public static class Builder {
        private final LootParams params;
        @Nullable private ResourceLocation queried;

        public Builder(LootParams params) { this.params = params; }

        public Builder withQueriedLootTableId(ResourceLocation id) {
            this.queried = id;
            return this;
        }

        public LootContext m_287259_(@Nullable ResourceLocation randomSequence) {
            // The random-sequence id is ignored and the level's own random source is always used;
            // vanilla draws from the named sequence when one is given.
            return new LootContext(params, params.level().m_213780_(), queried);
        }
    }
}
