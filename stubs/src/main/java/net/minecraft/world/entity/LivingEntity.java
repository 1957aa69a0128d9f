// Stand-in for Minecraft: a living entity (health, effects, attributes, hands, sleeping, item use).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    private float health = 20.0F;
    private boolean dead;
    @Nullable
    private Player lastHurtByPlayer;
    @Nullable
    private BlockPos sleepingPos;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand useHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    public int f_20916_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.tick();
        if (f_20916_ > 0) f_20916_--;
        tickEffects();
        tickUsingItem();
    }

    // --- health and death ---

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && !dead && health > 0;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage comes straight off health here; Minecraft also applies armor, invulnerability
        // ticks, knockback and Forge's attack, hurt and damage events.
        if (!m_6084_() || amount <= 0) return false;
        health -= amount;
        f_20916_ = 10;
        if (source.entity() instanceof Player player) lastHurtByPlayer = player;
        if (health <= 0) die(source);
        return true;
    }

    @Override
    public void m_6074_() {
        m_6469_(DamageSource.genericKill(), Float.MAX_VALUE);
    }

    /**
     * Dies unless a LivingDeathEvent subscriber cancels; a mob (not a player) then drops its loot
     * table's roll where it fell, and the body is removed from the level.
     */
    protected void die(DamageSource source) {
        if (dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this))) {
            // Only this stub restores health to 1; Forge leaves health as it is when the death
            // event is cancelled.
            if (health <= 0) health = 1.0F;
            return;
        }
        dead = true;
        if (!(this instanceof Player) && m_9236_() instanceof ServerLevel level) dropLoot(level, source);
        // The body is removed at once here; Minecraft removes it after a 20-tick death animation
        // and also drops experience and equipment.
        m_146870_();
    }

    /**
     * The entity's loot table, rolled with what killed it, the killer and the last player to hit it
     * when there are such (Forge's global loot modifiers included).
     */
    private void dropLoot(ServerLevel level, DamageSource source) {
        LootParams.Builder params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81455_, this)
                .m_287286_(LootContextParams.f_81460_, m_20182_())
                .m_287286_(LootContextParams.f_81457_, source);
        if (source.entity() != null) params.m_287286_(LootContextParams.f_81458_, source.entity());
        if (lastHurtByPlayer != null) params.m_287286_(LootContextParams.f_81456_, lastHurtByPlayer);
        for (ItemStack stack : level.m_7654_().m_278653_().m_278676_(m_5743_())
                .m_287195_(params.m_287235_(LootContextParamSets.f_81415_))) {
            if (!stack.m_41619_()) level.m_7967_(new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack));
        }
    }

    public ResourceLocation m_5743_() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(m_6095_());
        return key == null ? new ResourceLocation("minecraft", "empty")
                : new ResourceLocation(key.m_135827_(), "entities/" + key.m_135815_());
    }

    // --- effects ---

    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectEvent.Applicable applicable = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(applicable);
        // Only DENY is honoured, and no MobEffectEvent.Added is posted; Forge also lets ALLOW skip
        // the vanilla check and announces each added effect.
        if (applicable.getResult() == Event.Result.DENY) return false;
        MobEffect effect = instance.m_19544_();
        MobEffectInstance old = activeEffects.get(effect);
        if (old == null) {
            MobEffectInstance added = new MobEffectInstance(instance);
            activeEffects.put(effect, added);
            effect.addAttributeModifiers(this, added.m_19564_());
            return true;
        }
        if (old.update(instance)) {
            effect.removeAttributeModifiers(this);
            effect.addAttributeModifiers(this, old.m_19564_());
            return true;
        }
        return false;
    }

    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> m_21220_() {
        return Collections.unmodifiableCollection(activeEffects.values());
    }

    public boolean m_21195_(MobEffect effect) {
        // No cancellable MobEffectEvent.Remove is posted here, unlike Forge.
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        effect.removeAttributeModifiers(this);
        return true;
    }

    /** Forge: removes every effect that counts the given item (milk, say) among its cures. */
    public boolean curePotionEffects(ItemStack curativeItem) {
        boolean any = false;
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) {
            for (ItemStack cure : effect.getCurativeItems()) {
                if (cure.m_41720_() == curativeItem.m_41720_()) {
                    m_21195_(effect);
                    any = true;
                    break;
                }
            }
        }
        return any;
    }

    private void tickEffects() {
        Iterator<Map.Entry<MobEffect, MobEffectInstance>> it = activeEffects.entrySet().iterator();
        List<MobEffect> ended = new ArrayList<>();
        while (it.hasNext()) {
            MobEffectInstance instance = it.next().getValue();
            if (!instance.tick(this)) ended.add(instance.m_19544_());
        }
        for (MobEffect effect : ended) m_21195_(effect);
    }

    // --- attributes ---

    /** Every attribute is present, created at its default value on first use. */
    public AttributeInstance m_21051_(Attribute attribute) {
        // Minecraft's getAttribute gives null for an attribute the entity's type lacks; here it
        // never does.
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public double m_21133_(Attribute attribute) {
        return m_21051_(attribute).value();
    }

    // --- hands ---

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_();
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    public ItemStack m_21206_() {
        return offHand;
    }

    public void m_21190_(InteractionHand hand) {
    }

    // --- using an item (eating, drinking, holding over a fire) ---

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || !useItem.m_41619_()) return;
        // The Start event cannot change the duration here; in Forge a subscriber may, and a
        // duration of zero or less starts no use.
        int duration = stack.m_41720_().m_8105_(stack);
        if (MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(this, stack))) return;
        useItem = stack;
        useHand = hand;
        useItemRemaining = duration;
    }

    private void tickUsingItem() {
        if (useItem.m_41619_()) return;
        if (m_21120_(useHand) != useItem) {
            useItem = ItemStack.f_41583_;
            return;
        }
        if (--useItemRemaining > 0) return;
        ItemStack used = useItem;
        ItemStack copy = used.m_41777_();
        useItem = ItemStack.f_41583_;
        ItemStack result = used.m_41720_().m_5922_(used, m_9236_(), this);
        // No Tick events are posted, and the Finish event cannot replace the result; in Forge its
        // result stack goes into the hand.
        MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, copy));
        m_21008_(useHand, result);
    }

    // --- sleeping ---

    public boolean m_5803_() {
        return sleepingPos != null;
    }

    public Optional<BlockPos> m_21257_() {
        return Optional.ofNullable(sleepingPos);
    }

    /** Stub-internal: sets or clears where the entity sleeps. */
    protected void setSleepingPos(@Nullable BlockPos pos) {
        sleepingPos = pos;
    }

    public boolean m_21255_() {
        return false;
    }
}
