// Stand-in for Minecraft: the shared block-state properties.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    /** Waterlogged. */
    public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");
    /** Head or foot of a bed. */
    public static final EnumProperty<BedPart> f_61391_ = EnumProperty.m_61587_("part", BedPart.class);
    /** Upper or lower half. */
    public static final EnumProperty<DoubleBlockHalf> f_61401_ = EnumProperty.m_61587_("half", DoubleBlockHalf.class);
    /** Lit. */
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");

    private BlockStateProperties() {
    }
}
