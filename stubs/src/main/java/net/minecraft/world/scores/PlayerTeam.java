// Stand-in for Minecraft: a scoreboard team and its members (by scoreboard name).
package net.minecraft.world.scores;

import java.util.LinkedHashSet;
import java.util.Set;

public class PlayerTeam {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();

    /**
     * Scoreboard ignored; Minecraft keeps it.
     */
    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.name = name;
    }

    /** Stub-internal accessors. */
    public String name() {
        return name;
    }

    Set<String> members() {
        return players;
    }
}
