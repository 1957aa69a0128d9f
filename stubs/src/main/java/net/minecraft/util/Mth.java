// Stand-in for Minecraft: small math helpers.
package net.minecraft.util;

public final class Mth {
    /** Packs 0..1 float channels into 0xRRGGBB. */
    public static int m_14159_(float r, float g, float b) {
        return (channel(r) << 16) | (channel(g) << 8) | channel(b);
    }

    private static int channel(float v) {
        return Math.max(0, Math.min(255, (int) (v * 255.0f)));
    }

}
