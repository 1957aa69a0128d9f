// Stand-in for Forge: the loaded mods; here the one mod the launcher loads, on Minecraft and Forge.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /** Stub-internal: the launcher adds the mod it loads. */
    public static final Set<String> LOADED = new HashSet<>(Set.of("minecraft", "forge"));

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return LOADED.contains(modId);
    }
}
