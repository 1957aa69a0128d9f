// Stand-in for Forge: the game's folders; the game folder is the launcher's run folder.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    /**
     * Forge defines more folders; only GAMEDIR exists here.
     */
    GAMEDIR;

    /** Stub-internal: the run folder, set by the launcher. */
    public static Path gameDir = Path.of("run");

    public Path get() {
        return gameDir.toAbsolutePath();
    }
}
