// Stand-in for Minecraft: NBT long array element.
package net.minecraft.nbt;

import java.util.Arrays;

public final class LongArrayTag implements Tag {
    private long[] values;

    public LongArrayTag(long[] values) {
        this.values = values;
    }

    public long[] m_128851_() {
        return values;
    }

    @Override
    public byte m_7060_() {
        return 12;
    }

    @Override
    public Tag m_6426_() {
        return new LongArrayTag(values.clone());
    }

    @Override
    public String m_7916_() {
        return Arrays.toString(values);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongArrayTag a && Arrays.equals(a.values, values);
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
