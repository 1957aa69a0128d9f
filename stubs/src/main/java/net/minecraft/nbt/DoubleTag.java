// Stand-in for Minecraft: NBT double element.
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) {
        this.value = value;
    }

    /**
     * Always a new tag; Minecraft reuses one shared tag for 0.0.
     */
    public static DoubleTag m_128500_(double value) {
        return new DoubleTag(value);
    }

    @Override
    public byte m_7060_() {
        return 6;
    }

    @Override
    public Number m_8103_() {
        return value;
    }

    @Override
    public String toString() {
        return value + "d";
    }
}
