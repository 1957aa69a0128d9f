// Stand-in for Minecraft: a mob (leash, persistence, navigation).
package net.minecraft.world.entity;

import org.jetbrains.annotations.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation(this);
    @Nullable
    private Entity leashHolder;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        navigation.tick();
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public boolean m_21523_() {
        return leashHolder != null;
    }

    /**
     * Here the broadcast and dropLead flags of both leash methods do nothing; Minecraft sends a
     * leash packet and drops a lead item.
     */
    public void m_21463_(Entity holder, boolean broadcast) {
        leashHolder = holder;
    }

    public void m_21455_(boolean broadcast, boolean dropLead) {
        leashHolder = null;
    }

    public void m_21530_() {
        persistenceRequired = true;
    }

    public boolean m_21532_() {
        return persistenceRequired;
    }

    /** Finishes a fresh spawn; nothing to roll here, so the group data passes through. */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
            @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        return data;
    }

    public void m_8032_() {
    }
}
