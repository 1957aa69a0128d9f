// Stand-in for Minecraft: an entity.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds position, rotation, motion and state flags as plain fields and reads blocks and fluids
 * from its level. Unlike Minecraft, none of this state is synced to clients.
 */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private final int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.m_216327_();
    private final CompoundTag persistentData = new CompoundTag();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private boolean removed;
    private boolean shiftKeyDown;
    private boolean sprinting;
    @Nullable
    private Component customName;
    public int f_19797_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /** Stub-internal: one game tick of this entity, run by the level. */
    public void tick() {
        // Only counts ticks here; Minecraft's tick also runs base ticking such as fire, fluid and
        // portal handling.
        f_19797_++;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public RandomSource m_217043_() {
        return random;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    // --- position and motion ---

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void m_146884_(Vec3 pos) {
        x = pos.f_82479_;
        y = pos.f_82480_;
        z = pos.f_82481_;
    }

    public void m_6021_(double x, double y, double z) {
        m_146884_(new Vec3(x, y, z));
    }

    public void m_6027_(double x, double y, double z) {
        m_146884_(new Vec3(x, y, z));
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_146884_(new Vec3(x, y, z));
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Direction m_6350_() {
        return Direction.m_122364_(yRot);
    }

    /** The first non-air block along the view from the eyes within [distance], or a miss at its end. */
    public HitResult m_19907_(double distance, float partialTicks, boolean hitFluids) {
        // Samples the ray every 0.05 blocks and ignores partialTicks and hitFluids; Minecraft's
        // pick clips exactly against block shapes and can stop at fluids.
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        double dx = -Math.sin(yaw) * Math.cos(pitch);
        double dy = -Math.sin(pitch);
        double dz = Math.cos(yaw) * Math.cos(pitch);
        double ex = x, ey = y + type.height() * 0.85, ez = z;
        BlockPos last = new BlockPos((int) Math.floor(ex), (int) Math.floor(ey), (int) Math.floor(ez));
        for (double t = 0; t <= distance; t += 0.05) {
            Vec3 at = new Vec3(ex + dx * t, ey + dy * t, ez + dz * t);
            BlockPos pos = new BlockPos((int) Math.floor(at.f_82479_), (int) Math.floor(at.f_82480_), (int) Math.floor(at.f_82481_));
            if (pos.equals(last)) continue;
            Direction face = pos.m_123341_() != last.m_123341_() ? (dx > 0 ? Direction.WEST : Direction.EAST)
                    : pos.m_123342_() != last.m_123342_() ? (dy > 0 ? Direction.DOWN : Direction.UP)
                    : (dz > 0 ? Direction.NORTH : Direction.SOUTH);
            last = pos;
            if (!level.m_8055_(pos).m_60795_()) return new BlockHitResult(at, face, pos, false);
        }
        Vec3 end = new Vec3(ex + dx * distance, ey + dy * distance, ez + dz * distance);
        return BlockHitResult.m_82426_(end, Direction.m_122364_(yRot), BlockPos.m_274446_(end));
    }

    public AABB m_20191_() {
        double half = type.width() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20334_(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    // --- life ---

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_213877_() {
        return removed;
    }

    public void m_146870_() {
        removed = true;
    }

    public void m_6074_() {
        m_146870_();
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /**
     * Always false here; Minecraft asks the entity type, which marks some types as fire immune.
     */
    public boolean m_5825_() {
        return false;
    }

    // --- state flags ---

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void m_20260_(boolean down) {
        shiftKeyDown = down;
    }

    public boolean m_20142_() {
        return sprinting;
    }

    public boolean m_5833_() {
        return false;
    }

    /** In water (or rain or a bubble column): here, water at the entity's block. */
    public boolean m_6069_() {
        return level.m_6425_(m_20183_()).m_205070_(FluidTags.f_13131_);
    }

    /** Under water: water at eye level. */
    public boolean m_5842_() {
        BlockPos eyes = new BlockPos((int) Math.floor(x), (int) Math.floor(y + type.height() * 0.85), (int) Math.floor(z));
        return level.m_6425_(eyes).m_205070_(FluidTags.f_13131_);
    }

    /**
     * Only the block at the feet counts here; Minecraft checks for lava anywhere in the bounding
     * box.
     */
    public boolean m_20077_() {
        return level.m_6425_(m_20183_()).m_205070_(FluidTags.f_13132_);
    }

    // --- names, teams, messages ---

    public void m_6593_(@Nullable Component name) {
        customName = name;
    }

    public boolean m_8077_() {
        return customName != null;
    }

    public Component m_5446_() {
        if (customName != null) return customName;
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return key == null ? Component.m_237113_(getClass().getSimpleName())
                : Component.m_237115_("entity." + key.m_135827_() + "." + key.m_135815_());
    }

    public String m_6302_() {
        return uuid.toString();
    }

    @Nullable
    public PlayerTeam m_5647_() {
        return level.m_6188_().teamOf(m_6302_());
    }

    public boolean m_7307_(Entity other) {
        PlayerTeam team = m_5647_();
        return team != null && team == other.m_5647_();
    }

    public void m_213846_(Component message) {
    }

    /**
     * Plays nothing here; Minecraft plays the sound at the entity unless it is silent.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
    }
}
