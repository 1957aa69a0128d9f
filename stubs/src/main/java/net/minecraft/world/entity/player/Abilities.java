// Stand-in for Minecraft: what a player may do (instabuild is creative building).
package net.minecraft.world.entity.player;

public class Abilities {
    /**
     * The game's Abilities also hold invulnerable, flying and speed fields; only instabuild exists
     * here.
     */
    public boolean f_35937_;
}
