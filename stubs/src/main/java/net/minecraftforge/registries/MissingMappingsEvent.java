// Stand-in for Forge: ids of a loaded save that no registry holds, offered for remapping.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class MissingMappingsEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key;
    private final List<Mapping<?>> mappings = new ArrayList<>();

    /** Stub-internal: the missing ids of one registry. */
    public MissingMappingsEvent(ResourceKey<? extends Registry<?>> key, Collection<ResourceLocation> missing) {
        this.key = key;
        missing.forEach(id -> mappings.add(new Mapping<>(id)));
    }

    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> registryKey, String modId) {
        List<Mapping<T>> out = new ArrayList<>();
        if (registryKey.m_135782_().equals(key.m_135782_())) {
            for (Mapping<?> mapping : mappings) {
                if (mapping.getKey().m_135827_().equals(modId)) {
                    out.add((Mapping<T>) mapping);
                }
            }
        }
        return out;
    }

    /** Stub-internal: every mapping of the event, with the answers given. */
    public List<Mapping<?>> getAllMappings() {
        return mappings;
    }

    public static class Mapping<T> {
        private final ResourceLocation key;
        private T target;

        Mapping(ResourceLocation key) {
            this.key = key;
        }

        public ResourceLocation getKey() {
            return key;
        }

        /**
         * Forge also offers ignore, warn and fail; only remap exists here.
         */
        public void remap(T target) {
            this.target = target;
        }

        /** Stub-internal: what the id was remapped to, or null. */
        public T getTarget() {
            return target;
        }
    }
}
