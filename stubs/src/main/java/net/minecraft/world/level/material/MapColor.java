// Stand-in for Minecraft: a block's colour on maps (nothing draws maps here).
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor f_283750_ = new MapColor();
    public static final MapColor f_283784_ = new MapColor();
    public static final MapColor f_283819_ = new MapColor();
    public static final MapColor f_283825_ = new MapColor();
    public static final MapColor f_283906_ = new MapColor();
    public static final MapColor f_283947_ = new MapColor();

    private MapColor() {
    }
}
