// Stand-in for Forge: two mobs breed a baby (null when there is none); cancel to stop the baby.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraftforge.eventbus.api.Event;

public class BabyEntitySpawnEvent extends Event {
    private final Mob parentA;
    private final Mob parentB;
    private final Mob child;

    public BabyEntitySpawnEvent(Mob parentA, Mob parentB, Mob child) {
        this.parentA = parentA;
        this.parentB = parentB;
        this.child = child;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    public Mob getParentA() {
        return parentA;
    }

    public Mob getParentB() {
        return parentB;
    }

    public Mob getChild() {
        return child;
    }
}
