package com.welvatra.survivalprotocol.hunting;

import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.light.Bark;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.registry.ModTags;
import com.welvatra.survivalprotocol.spoilage.Spoilage;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge events for hunting: holding snared mobs in place, calming bred and leashed animals,
 * spooking wild game near players, and turning up grubs when digging or stripping logs.
 */
@Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HuntingEvents {

    /** Persistent-data flag marking an animal as calm, so it never counts as wild game. */
    public static final String CALM = "fok_calm";

    /** Ticks between the calming and spooking checks, staggered per entity by id. */
    private static final int SPOOK_INTERVAL = 10;

    private HuntingEvents() {}

    /**
     * Server-side mob tick: snared mobs are pinned, and every few ticks leashed animals are
     * calmed and wild ones may be spooked.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || !(mob.m_9236_() instanceof ServerLevel level))
            return;

        // A snared mob is held by its snare and does nothing else.
        if (mob.getPersistentData().m_128441_(SnareBlockEntity.HELD_TAG)) {
            pin(level, mob);
            // Returning here skips calming and spooking for snared mobs.
            return;
        }

        // Adding the entity id spreads the checks so not every animal runs on the same tick; each
        // runs once per ten ticks.
        if (!(mob instanceof Animal animal) || (mob.f_19797_ + mob.m_19879_()) % SPOOK_INTERVAL != 0)
            return;
        if (animal.m_21523_())
            calm(animal);
        spook(level, animal);
    }

    private static void pin(ServerLevel level, Mob mob) {
        // The snare's position is stored in the flag itself as a packed long.
        BlockPos pos = BlockPos.m_122022_(mob.getPersistentData().m_128454_(SnareBlockEntity.HELD_TAG));
        // Leaving the mob alone while the chunk is unloaded avoids loading it and keeps the snare
        // link intact.
        if (!level.m_46749_(pos))
            return; // The chunk is not loaded.
        BlockEntity be = level.m_7702_(pos);
        // Also released when the snare now holds a different mob, matched by UUID.
        if (!(be instanceof SnareBlockEntity snare) || !mob.m_20148_().equals(snare.heldId())) {
            // The snare it points at no longer holds it: let it go.
            SnareBlockEntity.release(mob, false);
            return;
        }
        if (mob.m_21523_()) {
            // A leashed mob is freed from the snare.
            SnareBlockEntity.release(mob, true);
            // The snare drops its record too, so it does not keep a mob that has walked away.
            snare.forget(mob.m_20148_());
            return;
        }

        // Stop navigation and hold the mob over the snare's centre, never lowering it.
        Vec3 centre = snare.centre();
        mob.m_21573_().m_26573_();
        // 0.04 is a squared distance, so the mob is only moved once it drifts more than 0.2 blocks
        // from centre horizontally.
        if (mob.m_20182_().m_82531_(centre.f_82479_, mob.m_20186_(), centre.f_82481_) > 0.04)
            mob.m_6021_(centre.f_82479_, Math.max(mob.m_20186_(), centre.f_82480_), centre.f_82481_);
        // Cancel horizontal motion and any upward motion; falling is still allowed.
        mob.m_20334_(0.0, Math.min(0.0, mob.m_20184_().f_82480_), 0.0);
    }

    /** A snared mob that dies is forgotten by its snare. */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || !(mob.m_9236_() instanceof ServerLevel level)
                || !mob.getPersistentData().m_128441_(SnareBlockEntity.HELD_TAG))
            return;
        BlockPos pos = BlockPos.m_122022_(mob.getPersistentData().m_128454_(SnareBlockEntity.HELD_TAG));
        // An unloaded chunk leaves the snare's record as it is.
        if (level.m_46749_(pos) && level.m_7702_(pos) instanceof SnareBlockEntity snare)
            snare.forget(mob.m_20148_());
    }

    /** Bred animals and their parents are calm. */
    @SubscribeEvent
    public static void onBaby(BabyEntitySpawnEvent event) {
        if (event.getChild() != null)
            calm(event.getChild());
        calm(event.getParentA());
        calm(event.getParentB());
    }

    public static void calm(@Nullable Mob mob) {
        // The flag is only ever set, never cleared here, so calm is permanent.
        if (mob != null && !mob.getPersistentData().m_128471_(CALM))
            mob.getPersistentData().m_128379_(CALM, true);
    }

    private static void spook(ServerLevel level, Animal animal) {
        if (!Spoilage.enabled() || !SurvivalConfig.SPOOKED_GAME_ENABLED.get() || !wild(animal))
            return;
        int radius = SurvivalConfig.SPOOK_RADIUS.get();
        // The nearest player within the configured radius who is not crouching, in creative or a
        // spectator.
        Player spooker = level.m_5788_(animal.m_20185_(), animal.m_20186_(), animal.m_20189_(), radius,
                p -> p instanceof Player player && spooks(player));
        if (spooker != null)
            flee(animal, spooker.m_20182_());
    }

    public static boolean wild(Animal animal) {
        if (animal instanceof Enemy)
            return false;
        CompoundTag data = animal.getPersistentData();
        // Calm, leashed or named animals are never wild.
        if (data.m_128471_(CALM) || animal.m_21523_() || animal.m_8077_())
            return false;
        if (data.m_128441_(SnareBlockEntity.HELD_TAG))
            return false;
        if (animal instanceof TamableAnimal tame && tame.m_21824_())
            return false;
        // Tamed horses are not wild.
        if (animal instanceof AbstractHorse horse && horse.m_30614_())
            return false;
        return true;
    }

    public static boolean spooks(Player player) {
        return !player.m_6144_() && !player.m_7500_() && !player.m_5833_();
    }

    public static boolean flee(PathfinderMob animal, Vec3 from) {
        // Returning true while already moving keeps a fleeing animal from being re-pathed every
        // check.
        if (!animal.m_21573_().m_26571_())
            return true; // Already on a path; do not re-path it.
        // Picks a random spot up to 16 blocks away horizontally and 7 vertically, away from the
        // given position.
        Vec3 away = DefaultRandomPos.m_148407_(animal, 16, 7, from);
        if (away == null)
            return false;
        // 1.8 is the speed modifier for the flight path.
        return animal.m_21573_().m_26519_(away.f_82479_, away.f_82480_, away.f_82481_, 1.8D);
    }

    /**
     * Breaking grub ground outside creative may turn up grubs, with a separate chance while it rains.
     */
    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        if (!(event.getLevel() instanceof ServerLevel level) || player == null || player.m_7500_())
            return;
        if (event.getState().m_204336_(ModTags.GRUB_GROUND)) {
            double chance = level.m_46471_() ? SurvivalConfig.GRUB_RAIN_CHANCE.get() : SurvivalConfig.GRUB_DIG_CHANCE.get();
            dropGrubs(level, event.getPos(), chance, level.f_46441_);
        }
    }

    /** Stripping a log may turn up grubs; every real strip is also handed to bark dropping. */
    @SubscribeEvent
    public static void onStrip(BlockEvent.BlockToolModificationEvent event) {
        if (event.isSimulated() || event.getToolAction() != ToolActions.AXE_STRIP)
            return;
        // Only a strip that actually changes the block counts; a null or unchanged final state
        // drops nothing.
        if (!(event.getLevel() instanceof ServerLevel level) || event.getFinalState() == null || event.getFinalState() == event.getState())
            return;
        BlockState state = event.getState();
        // Grubs come only from logs, but bark is offered for every strip.
        if (state.m_204336_(BlockTags.f_13106_))
            dropGrubs(level, event.getPos(), SurvivalConfig.GRUB_STRIP_CHANCE.get(), level.f_46441_);
        Bark.drop(level, event.getPos(), state);
    }

    public static boolean dropGrubs(Level level, BlockPos pos, double chance, RandomSource random) {
        // A chance of 0 or below never drops; e.g. 0.25 drops when the roll is below 0.25.
        if (!Spoilage.enabled() || chance <= 0 || random.m_188500_() >= chance)
            return false;
        ItemStack grubs = ModItems.GRUBS.get().drop(1);
        Block.m_49840_(level, pos, grubs);
        return true;
    }
}
