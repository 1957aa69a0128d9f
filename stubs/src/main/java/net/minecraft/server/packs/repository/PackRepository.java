// Stand-in for Minecraft: the server's data packs (here: the vanilla stand-in pack and the mod's pack).
package net.minecraft.server.packs.repository;

import java.util.Collection;
import java.util.List;

public class PackRepository {
    public PackRepository() {}

    /**
     * Fixed ids in this stub; Minecraft lists the packs it found.
     */
    public Collection<String> m_10523_() { return List.of("vanilla", "mod"); }
}
