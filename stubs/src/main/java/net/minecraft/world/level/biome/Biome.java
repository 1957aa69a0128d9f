// Stand-in for Minecraft: a biome (plains, and the few others the mod tells apart by tag and climate).
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Biome {
    /** Stand-in: the biome of every position not set otherwise (Level.fillBiome). */
    public static final Biome PLAINS = new Biome(0.8f, 0.4f, 0x3F76E4, MobSpawnSettings.PLAINS);
    /** Stand-in: the others spawn no creatures here. */
    public static final Biome OCEAN = new Biome(0.5f, 0.5f, 0x3F76E4, MobSpawnSettings.NONE);
    public static final Biome SNOWY_PLAINS = new Biome(0.0f, 0.5f, 0x3F76E4, MobSpawnSettings.NONE);
    public static final Biome DESERT = new Biome(2.0f, 0.0f, 0x3F76E4, MobSpawnSettings.NONE);
    public static final Biome FOREST = new Biome(0.7f, 0.8f, 0x3F76E4, MobSpawnSettings.NONE);

    static {
        ForgeRegistries.BIOMES.register(new ResourceLocation("minecraft", "plains"), PLAINS);
        ForgeRegistries.BIOMES.register(new ResourceLocation("minecraft", "ocean"), OCEAN);
        ForgeRegistries.BIOMES.register(new ResourceLocation("minecraft", "snowy_plains"), SNOWY_PLAINS);
        ForgeRegistries.BIOMES.register(new ResourceLocation("minecraft", "desert"), DESERT);
        ForgeRegistries.BIOMES.register(new ResourceLocation("minecraft", "forest"), FOREST);
    }

    private final float temperature;
    private final ClimateSettings climate;
    private final int waterColor;
    private final MobSpawnSettings mobs;

    private Biome(float temperature, float downfall, int waterColor, MobSpawnSettings mobs) {
        this.temperature = temperature;
        this.climate = new ClimateSettings(downfall);
        this.waterColor = waterColor;
        this.mobs = mobs;
    }

    public float m_47554_() {
        return temperature;
    }

    /** None where nothing falls, else rain where it is warm enough, snow where it is cold. */
    public Precipitation m_264600_(BlockPos pos) {
        // Ignores pos and reads downfall, whereas Minecraft uses a separate precipitation flag and
        // lowers temperature with height, so high ground can snow where this gives rain.
        return climate.f_47683_() == 0 ? Precipitation.NONE : temperature < 0.15f ? Precipitation.SNOW : Precipitation.RAIN;
    }

    public ClimateSettings getModifiedClimateSettings() {
        return climate;
    }

    /** Stub-internal: the colour water is tinted in this biome (read by BiomeColors). */
    public int waterColor() {
        return waterColor;
    }

    public MobSpawnSettings m_47518_() {
        return mobs;
    }

    public enum Precipitation {
        NONE, RAIN, SNOW
    }

    public static final class ClimateSettings {
        private final float downfall;

        ClimateSettings(float downfall) {
            this.downfall = downfall;
        }

        public float f_47683_() {
            return downfall;
        }
    }
}
