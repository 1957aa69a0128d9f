// Stand-in for Minecraft: which mobs a biome spawns, by category.
package net.minecraft.world.level.biome;

import net.minecraft.util.random.WeightedEntry;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

import java.util.List;
import java.util.Map;

public class MobSpawnSettings {
    /**
     * Only creatures are listed, so every other category gives an empty list, unlike vanilla
     * plains, which also spawns monsters.
     */
    static final MobSpawnSettings PLAINS = new MobSpawnSettings(Map.of(MobCategory.CREATURE, List.of(
            new SpawnerData(EntityType.f_20555_, 10),
            new SpawnerData(EntityType.f_20557_, 8),
            new SpawnerData(EntityType.f_20510_, 10),
            new SpawnerData(EntityType.f_20517_, 4))));
    static final MobSpawnSettings NONE = new MobSpawnSettings(Map.of());

    private final Map<MobCategory, List<SpawnerData>> spawns;

    private MobSpawnSettings(Map<MobCategory, List<SpawnerData>> spawns) {
        this.spawns = spawns;
    }

    public WeightedRandomList<SpawnerData> m_151798_(MobCategory category) {
        return WeightedRandomList.m_146328_(spawns.getOrDefault(category, List.of()));
    }

    public static class SpawnerData extends WeightedEntry.IntrusiveBase {
        public final EntityType<?> f_48404_;

        public SpawnerData(EntityType<?> type, int weight) {
            super(weight);
            this.f_48404_ = type;
        }
    }
}
