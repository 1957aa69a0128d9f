// Stand-in for Forge: the tool actions the mod names.
package net.minecraftforge.common;

public final class ToolActions {
    public static final ToolAction AXE_STRIP = ToolAction.get("axe_strip");
}
