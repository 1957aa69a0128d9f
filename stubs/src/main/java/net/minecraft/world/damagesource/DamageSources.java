// Stand-in for Minecraft: the damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    /**
     * These sources carry no damage type, unlike Minecraft's, so nothing tells them apart but the
     * entity.
     */
    public DamageSource m_269264_() {
        return new DamageSource(null);
    }

    public DamageSource m_269387_() {
        return new DamageSource(null);
    }

    /** A mob's attack, caused by that mob. */
    public DamageSource m_269333_(LivingEntity mob) {
        return new DamageSource(mob);
    }
}
