// Stand-in for Minecraft: a mob effect (with Forge's curative items and client extension hook).
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

public class MobEffect {
    private final MobEffectCategory category;
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
        // The color is ignored here, while Minecraft keeps it and returns it from getColor.
        this.category = category;
    }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, operation));
        return this;
    }

    /** The modifier amount at an amplifier: amplifier 0 is the base amount, each level adds it again. */
    public double m_7048_(int amplifier, AttributeModifier modifier) {
        return modifier.m_22218_() * (amplifier + 1);
    }

    /** Whether applyEffectTick runs on this tick of the remaining duration. */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    public boolean m_19486_() {
        return category == MobEffectCategory.BENEFICIAL;
    }

    /** Forge: the items that cure this effect; milk by default. */
    public List<ItemStack> getCurativeItems() {
        List<ItemStack> cures = new ArrayList<>();
        cures.add(new ItemStack(Items.f_42455_));
        return cures;
    }

    /** Forge: client-side rendering extensions; the stand-in client asks for them when it needs them. */
    public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {
    }

    /** Stub-internal: puts this effect's attribute modifiers on the entity. */
    public void addAttributeModifiers(LivingEntity entity, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> entry : attributeModifiers.entrySet()) {
            // An entity without this attribute makes this throw here, while Minecraft skips such
            // attributes.
            AttributeInstance instance = entity.m_21051_(entry.getKey());
            AttributeModifier base = entry.getValue();
            instance.m_22120_(base.id());
            instance.m_22118_(new AttributeModifier(base.id(), base.name(), m_7048_(amplifier, base), base.operation()));
        }
    }

    /** Stub-internal: takes this effect's attribute modifiers off the entity. */
    public void removeAttributeModifiers(LivingEntity entity) {
        for (Map.Entry<Attribute, AttributeModifier> entry : attributeModifiers.entrySet()) {
            // As above, a missing attribute throws here, while Minecraft skips it.
            entity.m_21051_(entry.getKey()).m_22120_(entry.getValue().id());
        }
    }
}
