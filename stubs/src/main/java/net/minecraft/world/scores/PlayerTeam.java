// Stand-in for Minecraft: a scoreboard team and its members (by scoreboard name).
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class PlayerTeam {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    /** Stub-internal accessors. */
    public String name() {
        return name;
    }

    public Collection<String> players() {
        return Collections.unmodifiableSet(players);
    }

    Set<String> members() {
        return players;
    }
}
