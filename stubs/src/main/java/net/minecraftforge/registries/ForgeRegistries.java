// Stand-in for Forge: the game's registries, filled by the vanilla content classes and the mod.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public final class ForgeRegistries {
    // By registry name, in the order the launcher fires their register events: blocks, items, the rest.
    private static final Map<ResourceLocation, IForgeRegistry<?>> BY_NAME = new LinkedHashMap<>();

    public static final IForgeRegistry<Block> BLOCKS = make("block", "net.minecraft.world.level.block.Blocks");
    public static final IForgeRegistry<Item> ITEMS = make("item", "net.minecraft.world.item.Items");
    public static final IForgeRegistry<Fluid> FLUIDS = make("fluid", "net.minecraft.world.level.material.Fluids");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = make("mob_effect", "net.minecraft.world.effect.MobEffects");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event", "net.minecraft.sounds.SoundEvents");
    public static final IForgeRegistry<Potion> POTIONS = make("potion", "net.minecraft.world.item.alchemy.Potions");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = make("particle_type", "net.minecraft.core.particles.ParticleTypes");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type", "net.minecraft.world.entity.EntityType");
    public static final IForgeRegistry<Attribute> ATTRIBUTES = make("attribute", "net.minecraft.world.entity.ai.attributes.Attributes");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make("block_entity_type", "net.minecraft.world.level.block.entity.BlockEntityType");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make("menu", "net.minecraft.world.inventory.MenuType");
    public static final IForgeRegistry<RecipeType<?>> RECIPE_TYPES = make("recipe_type", "net.minecraft.world.item.crafting.RecipeType");
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = make("recipe_serializer", "net.minecraft.world.item.crafting.RecipeSerializer");
    public static final IForgeRegistry<Biome> BIOMES = make("worldgen/biome", "net.minecraft.world.level.biome.Biome");
    /** Stub-internal: the vanilla creative tab registry (Registries.f_279569_). */
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = make("creative_mode_tab", null);
    /** Stub-internal: the loot modifier codecs by id (plain registry, read by the data loader). */
    public static final IForgeRegistry<Codec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
            make("forge:global_loot_modifier_serializers", null);

    /**
     * Only these three keys exist here, while Forge's Keys class holds one for each registry it
     * names.
     */
    public static final class Keys {
        public static final ResourceKey<Registry<Block>> BLOCKS = key(ForgeRegistries.BLOCKS);
        public static final ResourceKey<Registry<Item>> ITEMS = key(ForgeRegistries.ITEMS);
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                key(ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS);

        private static <T> ResourceKey<Registry<T>> key(IForgeRegistry<T> registry) {
            return ResourceKey.m_135788_(((Impl<T>) registry).name);
        }
    }

    /** Stub-internal: the registry a registry key (e.g. Registries.f_256913_) names, or null. */
    @SuppressWarnings("unchecked")
    public static <T> IForgeRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (IForgeRegistry<T>) BY_NAME.get(key.m_135782_());
    }

    /** Stub-internal: every registry, blocks and items first. */
    public static Collection<IForgeRegistry<?>> all() {
        return Collections.unmodifiableCollection(BY_NAME.values());
    }

    private static <T> IForgeRegistry<T> make(String name, String contentClass) {
        Impl<T> registry = new Impl<>(new ResourceLocation(name), contentClass);
        BY_NAME.put(registry.name, registry);
        return registry;
    }

    // Vanilla content registers itself in its class's static initialiser; the first lookup loads that class.
    private static final class Impl<V> implements IForgeRegistry<V> {
        final ResourceLocation name;
        private String contentClass;
        private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
        private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

        Impl(ResourceLocation name, String contentClass) {
            this.name = name;
            this.contentClass = contentClass;
        }

        private void content() {
            String cls = contentClass;
            if (cls != null) {
                contentClass = null;
                try {
                    Class.forName(cls, true, ForgeRegistries.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("Missing vanilla content class " + cls, e);
                }
            }
        }

        @Override
        public ResourceLocation getKey(V value) {
            content();
            return byValue.get(value);
        }

        @Override
        public V getValue(ResourceLocation key) {
            content();
            // An unknown id gives null here for every registry, while Forge's defaulted
            // registries, such as blocks and items, give their default entry instead.
            return byId.get(key);
        }

        @Override
        public boolean containsKey(ResourceLocation key) {
            content();
            return byId.containsKey(key);
        }

        @Override
        public Collection<V> getValues() {
            content();
            return Collections.unmodifiableCollection(byId.values());
        }

        @Override
        public Iterator<V> iterator() {
            return getValues().iterator();
        }

        /**
         * This registry is never frozen, so entries can be added at any time, whereas Forge's
         * registries refuse additions once loading has frozen them.
         */
        @Override
        public void register(ResourceLocation id, V value) {
            if (byId.containsKey(id)) {
                throw new IllegalStateException("Duplicate registration of " + id + " in " + name);
            }
            byId.put(id, value);
            byValue.put(value, id);
        }

        @Override
        public String toString() {
            return "Registry[" + name + "]";
        }
    }
}
