// Stand-in for Minecraft: a reference to a registered value.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public interface Holder<T> {
    T m_203334_();

    /** Whether the value's registry id is in the tag. */
    boolean m_203656_(TagKey<T> tag);

    static <T> Holder<T> m_205709_(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T f_205722_) implements Holder<T> {
        @Override
        public T m_203334_() {
            return f_205722_;
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            IForgeRegistry<T> registry = ForgeRegistries.byKey(tag.f_203867_());
            ResourceLocation id = registry == null ? null : registry.getKey(f_205722_);
            return tag.contains(id);
        }
    }
}
