// Stand-in for Minecraft: a creative tab built from its title and display-items generator (the icon is not kept).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder builder) {
        this.title = builder.title;
        this.generator = builder.generator;
    }

    public static Builder builder() { return new Builder(); }

    // Stand-in accessors for the host: the title and the listed stacks, in order.
    public Component title() { return title; }
    public List<ItemStack> displayItems() {
        List<ItemStack> out = new ArrayList<>();
        generator.m_257865_(new ItemDisplayParameters(FeatureFlags.f_244332_, false), (item, visibility) -> out.add(new ItemStack(item)));
        return out;
    }

    public static class Builder {
        private Component title = Component.m_237119_();
        private DisplayItemsGenerator generator = (params, output) -> {};

        public Builder m_257941_(Component title) { this.title = title; return this; }
        public Builder m_257737_(Supplier<ItemStack> icon) { return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters params, Output output);
    }

    public static class ItemDisplayParameters {
        /**
         * Both arguments are dropped here; Minecraft keeps them for the generator to read.
         */
        public ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions) {
        }
    }

    /**
     * Only one visibility exists here; Minecraft also has parent-tab-only and search-tab-only.
     */
    public enum TabVisibility { PARENT_AND_SEARCH_TABS }

    @FunctionalInterface
    public interface Output {
        void m_246267_(ItemLike item, TabVisibility visibility);

        default void m_246326_(ItemLike item) { m_246267_(item, TabVisibility.PARENT_AND_SEARCH_TABS); }
    }
}
