// Stand-in for Minecraft: what hurt an entity.
package net.minecraft.world.damagesource;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    @Nullable
    private final Entity attacker;

    /** Stub-internal constructor. */
    public DamageSource(String msgId, @Nullable Entity attacker) {
        this.msgId = msgId;
        this.attacker = attacker;
    }

    /** Stub-internal: the source of /kill-style deaths. */
    public static DamageSource genericKill() {
        return new DamageSource("genericKill", null);
    }

    /** Stub-internal accessors. */
    public String msgId() {
        return msgId;
    }

    @Nullable
    public Entity attacker() {
        return attacker;
    }
}
