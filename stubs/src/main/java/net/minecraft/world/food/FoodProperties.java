// Stand-in for Minecraft: the food values of an item.
package net.minecraft.world.food;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffectInstance;

public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean meat;
    private final boolean canAlwaysEat;
    private final boolean fastFood;
    private final List<Map.Entry<Supplier<MobEffectInstance>, Float>> effects;

    private FoodProperties(Builder b) {
        this.nutrition = b.nutrition;
        this.saturationModifier = b.saturationModifier;
        this.meat = b.meat;
        this.canAlwaysEat = b.canAlwaysEat;
        this.fastFood = b.fastFood;
        this.effects = List.copyOf(b.effects);
    }

    public int m_38744_() {
        return nutrition;
    }

    public boolean m_38746_() {
        return meat;
    }

    public boolean m_38748_() {
        return fastFood;
    }

    /** Stub-internal accessors. */
    public float saturationModifier() {
        // Minecraft reads this through m_38745_ (and canAlwaysEat through m_38747_), which this
        // stub lacks.
        return saturationModifier;
    }

    public boolean canAlwaysEat() {
        return canAlwaysEat;
    }

    /** Stub-internal: each effect with the chance it is applied on eating. */
    public List<Map.Entry<Supplier<MobEffectInstance>, Float>> effects() {
        // Gives the suppliers as stored, whereas Minecraft's m_38749_ gives each effect already
        // built from its supplier, with its chance.
        return effects;
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean meat;
        private boolean canAlwaysEat;
        private boolean fastFood;
        private final List<Map.Entry<Supplier<MobEffectInstance>, Float>> effects = new ArrayList<>();

        public Builder m_38760_(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public Builder m_38758_(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        public Builder m_38757_() {
            meat = true;
            return this;
        }

        public Builder m_38765_() {
            canAlwaysEat = true;
            return this;
        }

        public Builder m_38766_() {
            fastFood = true;
            return this;
        }

        /** Forge: an effect made when eaten, applied with the given chance. */
        public Builder effect(Supplier<MobEffectInstance> effect, float probability) {
            effects.add(new AbstractMap.SimpleImmutableEntry<>(effect, probability));
            return this;
        }

        public FoodProperties m_38767_() {
            return new FoodProperties(this);
        }
    }
}
