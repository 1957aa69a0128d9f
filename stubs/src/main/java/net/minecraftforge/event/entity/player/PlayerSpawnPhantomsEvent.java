// Stand-in for Forge: phantoms are about to spawn near a player; DENY stops them.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerSpawnPhantomsEvent extends PlayerEvent {
    public PlayerSpawnPhantomsEvent(Player player) {
        super(player);
    }
}
