// Stand-in for Minecraft: NBT byte array element.
package net.minecraft.nbt;

import java.util.Arrays;

public final class ByteArrayTag implements Tag {
    private byte[] values;

    public ByteArrayTag(byte[] values) {
        this.values = values;
    }

    public byte[] m_128227_() {
        return values;
    }

    @Override
    public byte m_7060_() {
        return 7;
    }

    @Override
    public Tag m_6426_() {
        return new ByteArrayTag(values.clone());
    }

    @Override
    public String m_7916_() {
        return Arrays.toString(values);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteArrayTag a && Arrays.equals(a.values, values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        return m_7916_();
    }
}
