// Stand-in for Minecraft: the key of a tag (registry + id); entries are filled by the data loader.
package net.minecraft.tags;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public record TagKey<T>(ResourceKey<? extends Registry<T>> f_203867_, ResourceLocation f_203868_) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> ENTRIES = new ConcurrentHashMap<>();

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Reads the tag's id ("namespace:path"). */
    public static <T> Codec<TagKey<T>> m_203877_(ResourceKey<? extends Registry<T>> registry) {
        return ResourceLocation.f_135803_.xmap(id -> m_203882_(registry, id), TagKey::f_203868_);
    }

    /** Stand-in contract: whether the entry id is in this tag. */
    public boolean contains(ResourceLocation entryId) {
        Set<ResourceLocation> entries = ENTRIES.get(this);
        return entryId != null && entries != null && entries.contains(entryId);
    }

    /** Stand-in contract: replaces the tag's entries (nested tags already resolved). */
    public static void fill(TagKey<?> key, Set<ResourceLocation> entryIds) {
        ENTRIES.put(key, Set.copyOf(entryIds));
    }

    @Override
    public String toString() {
        return "TagKey[" + f_203867_.m_135782_() + " / " + f_203868_ + "]";
    }
}
