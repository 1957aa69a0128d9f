// Stand-in for Minecraft: a named render type; only the name is kept since nothing is rasterised.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType GUI_OVERLAY = new RenderType("gui_overlay");

    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    public static RenderType m_285811_() {
        return GUI_OVERLAY;
    }

    @Override
    public String toString() {
        return name;
    }
}
