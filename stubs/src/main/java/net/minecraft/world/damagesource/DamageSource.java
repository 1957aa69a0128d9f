// Stand-in for Minecraft: what hurt an entity.
package net.minecraft.world.damagesource;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    @Nullable
    private final Entity entity;

    /** Stub-internal: damage caused by the entity, or by none; every attack here is a direct hit, so it is the direct entity too. */
    public DamageSource(@Nullable Entity entity) {
        this.entity = entity;
    }

    /** Stub-internal: the source of /kill-style deaths. */
    public static DamageSource genericKill() {
        return new DamageSource(null);
    }

    /** Stub-internal: the entity that caused the damage, if any. */
    @Nullable
    public Entity entity() {
        return entity;
    }
}
