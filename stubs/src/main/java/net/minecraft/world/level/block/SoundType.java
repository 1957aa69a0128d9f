// Stand-in for Minecraft: the sound set of a block (recorded only; nothing here plays block sounds).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType("wood");
    public static final SoundType f_56742_ = new SoundType("stone");
    public static final SoundType f_56743_ = new SoundType("metal");
    public static final SoundType f_56745_ = new SoundType("wool");
    public static final SoundType f_56756_ = new SoundType("grass");
    public static final SoundType f_56728_ = new SoundType("chain");
    public static final SoundType f_56762_ = new SoundType("lantern");
    public static final SoundType f_154663_ = new SoundType("copper");

    private final String name;

    // Stub-internal: a named sound set.
    public SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "SoundType{" + name + "}";
    }
}
