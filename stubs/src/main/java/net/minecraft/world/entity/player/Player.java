// Stand-in for Minecraft: a player (inventory, food, abilities, sleeping, messages shown to the player).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;

import org.jetbrains.annotations.Nullable;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;

public abstract class Player extends LivingEntity {
    /** Ticks asleep after which a night counts as slept through. */
    private static final int SLEEP_DURATION = 100;

    public enum BedSleepingProblem {
        NOT_POSSIBLE_NOW(Component.m_237115_("block.minecraft.bed.no_sleep")),
        TOO_FAR_AWAY(Component.m_237115_("block.minecraft.bed.too_far_away")),
        OTHER_PROBLEM(null),
        NOT_SAFE(Component.m_237115_("block.minecraft.bed.not_safe"));

        @Nullable
        private final Component message;

        BedSleepingProblem(@Nullable Component message) {
            this.message = message;
        }

        @Nullable
        public Component m_36423_() {
            return message;
        }
    }

    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final List<Component> messages = new ArrayList<>();
    private int sleepCounter;
    @Nullable
    public AbstractContainerMenu f_36096_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        this.uuid = profile.getId();
        // The game puts the player one block above pos; here it stands at pos itself.
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        inventory.tick();
        foodData.tick();
        cooldowns.tick();
        if (m_5803_()) sleepCounter = Math.min(sleepCounter + 1, SLEEP_DURATION);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** Stub-internal: the player's profile. */
    public GameProfile profile() {
        return profile;
    }

    @Override
    public String m_6302_() {
        return profile.getName();
    }

    @Override
    public Component m_5446_() {
        return m_8077_() ? super.m_5446_() : Component.m_237113_(profile.getName());
    }

    // --- inventory and hands ---

    public Inventory m_150109_() {
        return inventory;
    }

    @Override
    public ItemStack m_21205_() {
        return inventory.selectedStack();
    }

    @Override
    public ItemStack m_21206_() {
        return inventory.offhand.get(0);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.f_35974_.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    /** Drops a stack at the player as an item entity in the level. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        Vec3 at = m_20182_();
        // Unlike the game, no pickup delay or throw motion is set and includeThrowerName is
        // ignored, so this player picks the item straight back up when the item ticks.
        ItemEntity entity = new ItemEntity(m_9236_(), at.f_82479_, at.f_82480_ + 1.2, at.f_82481_, stack);
        m_9236_().m_7967_(entity);
        return entity;
    }

    /** Stub-internal: the player hits the target, as the player; a hit does bare-hand damage, whatever is held. */
    public void attack(Entity target) {
        target.m_6469_(new DamageSource(this), 1.0F);
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        return OptionalInt.empty();
    }

    // --- abilities and modes ---

    public Abilities m_150110_() {
        return abilities;
    }

    /** Creative here means instant building. */
    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    public boolean m_36341_() {
        return m_6144_();
    }

    // --- food ---

    public FoodData m_36324_() {
        return foodData;
    }

    public void m_36399_(float exhaustion) {
        // The game skips this for invulnerable players and on the client; this stub always adds.
        foodData.addExhaustion(exhaustion);
    }

    // --- sleeping ---

    /**
     * Lies down in the bed at pos, unless a PlayerSleepInBedEvent subscriber, a block that is no bed
     * (Forge's isBed hook) or daylight says otherwise; the bed is marked occupied and the player lies on it.
     */
    public Either<BedSleepingProblem, Unit> m_7720_(BlockPos pos) {
        PlayerSleepInBedEvent event = new PlayerSleepInBedEvent(this, Optional.of(pos));
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResultStatus() != null) return Either.left(event.getResultStatus());
        BlockState bed = m_9236_().m_8055_(pos);
        if (!bed.m_60734_().isBed(bed, m_9236_(), pos, this)) return Either.left(BedSleepingProblem.OTHER_PROBLEM);
        if (m_9236_().m_46461_()) return Either.left(BedSleepingProblem.NOT_POSSIBLE_NOW);
        bed.m_60734_().setBedOccupied(bed, m_9236_(), pos, this, true);
        m_6021_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.6875, pos.m_123343_() + 0.5);
        setSleepingPos(pos);
        sleepCounter = 0;
        return Either.right(Unit.INSTANCE);
    }

    /**
     * Gets up; the wake-up event still sees the bed and how long the player slept. A bed still
     * there is freed and the player stands where it would respawn.
     */
    public void m_6145_(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
        MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(this));
        m_21257_().ifPresent(pos -> {
            BlockState bed = m_9236_().m_8055_(pos);
            if (!bed.m_60734_().isBed(bed, m_9236_(), pos, this)) return;
            bed.m_60734_().setBedOccupied(bed, m_9236_(), pos, this, false);
            bed.getRespawnPosition(m_6095_(), m_9236_(), pos, 0.0F, this)
                    .ifPresent(at -> m_6021_(at.f_82479_, at.f_82480_, at.f_82481_));
        });
        setSleepingPos(null);
        sleepCounter = wakeImmediately ? 0 : SLEEP_DURATION;
    }

    public boolean m_36317_() {
        return m_5803_() && sleepCounter >= SLEEP_DURATION;
    }

    // --- messages shown to the player ---

    /** A message with no text can't be sent: its packet would not encode. */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(java.util.Objects.requireNonNull(message, "message"));
    }

    @Override
    public void m_213846_(Component message) {
        messages.add(message);
    }

    /** Stub-internal: every message shown to this player so far (chat and action bar), oldest first. */
    public List<Component> messages() {
        return Collections.unmodifiableList(messages);
    }
}
