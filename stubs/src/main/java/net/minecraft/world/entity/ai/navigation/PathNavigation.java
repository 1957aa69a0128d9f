// Stand-in for Minecraft: the path navigation of a mob (a straight walk to the target, no pathfinding).
package net.minecraft.world.entity.ai.navigation;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** Blocks walked per tick at speed 1. */
    private static final double STEP = 0.2;

    private final Mob mob;
    @Nullable
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        // Always true here; Minecraft returns false when it finds no path.
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public boolean m_26571_() {
        return target == null;
    }

    public void m_26573_() {
        target = null;
    }

    /** Stub-internal: walks one tick toward the target. */
    public void tick() {
        if (target == null) return;
        Vec3 at = mob.m_20182_();
        double dx = target.f_82479_ - at.f_82479_;
        double dz = target.f_82481_ - at.f_82481_;
        double dist = Math.sqrt(dx * dx + dz * dz);
        double step = STEP * speed;
        if (dist <= step) {
            mob.m_146884_(new Vec3(target.f_82479_, at.f_82480_, target.f_82481_));
            target = null;
        } else {
            mob.m_146884_(new Vec3(at.f_82479_ + dx / dist * step, at.f_82480_, at.f_82481_ + dz / dist * step));
        }
    }
}
