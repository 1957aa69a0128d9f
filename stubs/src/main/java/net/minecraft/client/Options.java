// Stand-in for Minecraft: the client options the mod reads.
package net.minecraft.client;

public class Options {
    // True while the HUD is hidden (F1).
    public boolean f_92062_;
}
