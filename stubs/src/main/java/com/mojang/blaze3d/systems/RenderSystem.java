// Stand-in for Minecraft: the render-state calls, all no-ops since nothing is drawn to a screen.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

public final class RenderSystem {

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void depthMask(boolean flag) {
    }

    public static void defaultBlendFunc() {
    }

    public static void blendFuncSeparate(GlStateManager.SourceFactor srcColor, GlStateManager.DestFactor dstColor,
                                         GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) {
    }
}
