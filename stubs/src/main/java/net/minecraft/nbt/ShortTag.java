// Stand-in for Minecraft: NBT short element.
package net.minecraft.nbt;

public final class ShortTag extends NumericTag {
    private final short value;

    private ShortTag(short value) {
        this.value = value;
    }

    public static ShortTag m_129258_(short value) {
        return new ShortTag(value);
    }

    @Override
    public byte m_7060_() {
        return 2;
    }

    @Override
    public Number m_8103_() {
        return value;
    }

    @Override
    public String toString() {
        return value + "s";
    }
}
