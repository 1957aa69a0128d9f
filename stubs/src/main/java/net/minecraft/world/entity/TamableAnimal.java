// Stand-in for Minecraft: a tamable animal.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    private boolean tame;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /**
     * Nothing here sets the tame flag, so this stays false; Minecraft reads a synced flag.
     */
    public boolean m_21824_() {
        return tame;
    }
}
