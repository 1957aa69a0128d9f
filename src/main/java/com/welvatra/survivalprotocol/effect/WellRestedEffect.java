package com.welvatra.survivalprotocol.effect;

import com.welvatra.survivalprotocol.client.SleepHud;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

/**
 * Well Rested: a luck bonus from amplifier 1 up, which nothing cures, with its
 * inventory text drawn by the sleep HUD.
 */
public class WellRestedEffect extends MobEffect {

    /**
     * Fixed UUID so the same modifier is recognised and removed when the effect ends.
     */
    private static final String LUCK_UUID = "7c2b9a4e-3f61-4d8a-b5e2-9a1c6d4f0e27";

    public WellRestedEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x8FB8E8);
        // The luck bonus rides on an attribute modifier, so it goes away with the effect.
        m_19472_(Attributes.f_22286_, LUCK_UUID, 1.0, AttributeModifier.Operation.ADDITION);
    }

    /**
     * Amplifier 0 gives no luck; from 1 up the bonus is the flat 1.0 set in the constructor, not
     * scaled by level.
     */
    @Override
    public double m_7048_(int amplifier, AttributeModifier modifier) {
        // Luck only applies from amplifier 1 up.
        return amplifier >= 1 ? modifier.m_22218_() : 0.0;
    }

    /** Nothing cures it. */
    @Override
    public List<ItemStack> getCurativeItems() {
        // A fresh empty list each call, so milk and other curatives never remove this effect.
        return new ArrayList<>();
    }

    @Override
    public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {
        // The shared sleep HUD draws this effect's inventory text.
        consumer.accept(new IClientMobEffectExtensions() {
            @Override
            public boolean renderInventoryText(MobEffectInstance instance,
                                               EffectRenderingInventoryScreen<?> screen,
                                               GuiGraphics graphics, int x, int y, int blitOffset) {
                // The HUD's return value decides whether the default inventory text is still
                // drawn.
                return SleepHud.renderWellRestedText(instance, screen, graphics, x, y);
            }
        });
    }
}
