// Stand-in for Minecraft: something with a serialized (lower-case) name.
package net.minecraft.util;

public interface StringRepresentable {
    String m_7912_();
}
