// Stand-in for Minecraft: what hurt an entity.
package net.minecraft.world.damagesource;

public class DamageSource {
    /** Stub-internal: the source of /kill-style deaths. */
    public static DamageSource genericKill() {
        return new DamageSource();
    }
}
