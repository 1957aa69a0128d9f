// Stand-in for Minecraft: the level and parameters a loot roll is made with.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;

    private LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params) {
        this.level = level;
        this.params = params;
    }

    ServerLevel level() { return level; }

    boolean has(LootContextParam<?> param) { return params.containsKey(param); }

    @SuppressWarnings("unchecked")
    @Nullable
    <T> T get(LootContextParam<T> param) { return (T) params.get(param); }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) { this.level = level; }

        public <T> Builder m_287286_(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }


        /**
         * The set is ignored here, so nothing is checked; Minecraft throws when a required
         * parameter is missing or a given one is not allowed.
         */
        public LootParams m_287235_(LootContextParamSet set) {
            return new LootParams(level, new HashMap<>(params));
        }
    }
}
