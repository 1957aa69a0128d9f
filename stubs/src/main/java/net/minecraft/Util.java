// Stand-in for Minecraft: assorted helpers.
package net.minecraft;

import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public final class Util {
    /** "type.namespace.path" with slashes turned into dots; "type.unregistered_sadface" without an id. */
    public static String m_137492_(String type, @Nullable ResourceLocation id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
}
