// Stand-in for Minecraft: random positions for wandering mobs.
package net.minecraft.world.entity.ai.util;

import org.jetbrains.annotations.Nullable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    private DefaultRandomPos() {
    }

    /** A spot up to [horizontal] blocks from the mob, on the side away from [avoid], at the mob's height. */
    @Nullable
    public static Vec3 m_148407_(PathfinderMob mob, int horizontal, int vertical, Vec3 avoid) {
        // Never null here and ignores vertical; Minecraft can return null.
        RandomSource random = mob.m_217043_();
        Vec3 at = mob.m_20182_();
        double dx = at.f_82479_ - avoid.f_82479_;
        double dz = at.f_82481_ - avoid.f_82481_;
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 1.0E-6) {
            double angle = random.m_188500_() * Math.PI * 2;
            dx = Math.cos(angle);
            dz = Math.sin(angle);
            len = 1.0;
        }
        double dist = horizontal / 2.0 + random.m_188500_() * horizontal / 2.0;
        return new Vec3(at.f_82479_ + dx / len * dist, at.f_82480_, at.f_82481_ + dz / len * dist);
    }
}
