// Stand-in for Minecraft: the scoreboard's teams.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    @Nullable
    public PlayerTeam m_83489_(String name) {
        return teams.get(name);
    }

    /** Adds a team; a name already taken is an error. */
    public PlayerTeam m_83492_(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam(this, name);
        teams.put(name, team);
        return team;
    }

    public void m_83475_(PlayerTeam team) {
        teams.remove(team.name());
        for (String player : team.members()) teamsByPlayer.remove(player);
        team.members().clear();
    }

    /** Puts a member (a scoreboard name) on the team, taking them off any other team. */
    public boolean m_6546_(String player, PlayerTeam team) {
        PlayerTeam old = teamsByPlayer.get(player);
        if (old != null) old.members().remove(player);
        teamsByPlayer.put(player, team);
        team.members().add(player);
        return true;
    }

    /** Stub-internal: the team a scoreboard name belongs to, or null. */
    @Nullable
    public PlayerTeam teamOf(String player) {
        return teamsByPlayer.get(player);
    }
}
