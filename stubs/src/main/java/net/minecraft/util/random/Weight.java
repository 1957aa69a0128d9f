// Stand-in for Minecraft: a non-negative entry weight.
package net.minecraft.util.random;

public final class Weight {
    private final int value;

    private Weight(int value) {
        if (value < 0) throw new IllegalArgumentException("Weight should be >= 0");
        this.value = value;
    }

    public static Weight m_146282_(int value) {
        return new Weight(value);
    }

    public int m_146281_() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
