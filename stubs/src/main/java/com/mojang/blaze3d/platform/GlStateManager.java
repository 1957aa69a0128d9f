// Stand-in for Minecraft: the GL state holder, here only its blend factor names.
package com.mojang.blaze3d.platform;

public final class GlStateManager {

    public enum SourceFactor {
        ZERO, ONE
    }

    public enum DestFactor {
        ZERO, ONE_MINUS_SRC_COLOR
    }
}
