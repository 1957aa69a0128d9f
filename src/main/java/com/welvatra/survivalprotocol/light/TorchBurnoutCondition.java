package com.welvatra.survivalprotocol.light;

import com.welvatra.survivalprotocol.SurvivalProtocolMod;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Recipe condition that holds only when master realism AND the torch-burnout
 * mechanic are both on.
 *
 * <p>Before the server config is loaded, both flags are read from the default
 * server config file and count as on when missing.
 *
 * <p>Serializer JSON: {@code {"type": "fok_survival_protocol:torch_burnout"}}.
 * No fields.
 */
public final class TorchBurnoutCondition implements ICondition {
    public static final ResourceLocation ID = SurvivalProtocolMod.id("torch_burnout");
    public static final TorchBurnoutCondition INSTANCE = new TorchBurnoutCondition();

    /** The most recent {@link #test} answer. */
    public static volatile Boolean lastAnswer;

    private TorchBurnoutCondition() {}

    @Override
    public ResourceLocation getID() {
        return ID;
    }

    @Override
    public boolean test(IContext context) {
        // Records the answer so other code can see which way recipes were loaded.
        boolean on = current();
        lastAnswer = on;
        return on;
    }

    /** Whether realism and torch burnout are both on right now. */
    public static boolean current() {
        // Recipes can load before the server config, so the default file fills the gap.
        if (SurvivalConfig.SPEC.isLoaded()) {
            return SurvivalConfig.REALISM_ENABLED.get()
                    && SurvivalConfig.TORCH_BURNOUT.get();
        }
        // Config not loaded yet: read the flags from the default server config,
        // both on if the file or a key is missing.
        Path defaults = FMLPaths.GAMEDIR.get()
                .resolve("defaultconfigs")
                .resolve("fok_survival_protocol-server.toml");
        boolean realism = true;
        boolean burnout = true;
        if (Files.isRegularFile(defaults)) {
            try {
                java.util.List<String> lines = Files.readAllLines(defaults);
                realism = flag(lines, "realismEnabled", true);
                burnout = flag(lines, "torchBurnout", true);
            } catch (IOException e) {
                SurvivalProtocolMod.LOGGER.debug("Could not read {}", defaults, e);
            }
        }
        return realism && burnout;
    }

    /** Reads one top-level TOML boolean. */
    private static boolean flag(java.util.List<String> lines, String key, boolean fallback) {
        for (String line : lines) {
            String trimmed = line.trim();
            // Matches by key prefix, so a longer key starting with the same text can match first.
            // Anything other than "true" parses as false.
            if (trimmed.startsWith(key)) {
                String rest = trimmed.substring(key.length()).trim();
                if (rest.startsWith("=")) {
                    return Boolean.parseBoolean(rest.substring(1).trim());
                }
            }
        }
        return fallback;
    }

    @Override
    public String toString() {
        return "torch_burnout";
    }

    public static final class Serializer implements IConditionSerializer<TorchBurnoutCondition> {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public void write(JsonObject json, TorchBurnoutCondition value) {}

        @Override
        public TorchBurnoutCondition read(JsonObject json) {
            return TorchBurnoutCondition.INSTANCE;
        }

        @Override
        public ResourceLocation getID() {
            return ID;
        }
    }
}
