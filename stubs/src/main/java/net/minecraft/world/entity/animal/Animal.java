// Stand-in for Minecraft: an animal.
package net.minecraft.world.entity.animal;

import org.jetbrains.annotations.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;

public abstract class Animal extends PathfinderMob {
    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /**
     * Stub-internal: this animal breeds with its partner: a baby of its type at its feet, after the
     * baby-spawn event (cancelled: no baby). The baby added to the level, or null.
     */
    @Nullable
    public Animal breedWith(Animal partner, ServerLevel level) {
        if (!(m_6095_().m_20615_(level) instanceof Animal baby)
                || MinecraftForge.EVENT_BUS.post(new BabyEntitySpawnEvent(this, partner, baby)))
            return null;
        baby.m_6021_(m_20185_(), m_20186_(), m_20189_());
        level.m_7967_(baby);
        return baby;
    }
}
