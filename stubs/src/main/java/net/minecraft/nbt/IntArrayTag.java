// Stand-in for Minecraft: NBT int array element.
package net.minecraft.nbt;

import java.util.Arrays;

public final class IntArrayTag implements Tag {
    private int[] values;

    public IntArrayTag(int[] values) {
        this.values = values;
    }

    public int[] m_128648_() {
        return values;
    }

    @Override
    public byte m_7060_() {
        return 11;
    }

    @Override
    public Tag m_6426_() {
        return new IntArrayTag(values.clone());
    }

    @Override
    public String m_7916_() {
        // Prints like [1, 2], not the [I;1,2] text Minecraft gives.
        return Arrays.toString(values);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayTag a && Arrays.equals(a.values, values);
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
