// Stand-in for Forge: the loaded mods; here this mod alone, on Minecraft and Forge.
package net.minecraftforge.fml;

import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private static final Set<String> LOADED = Set.of("minecraft", "forge", "fok_survival_protocol");

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return LOADED.contains(modId);
    }
}
