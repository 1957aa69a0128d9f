// Stand-in for Minecraft: the vanilla tool tiers, by their uses.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    /**
     * Minecraft also has wood, stone, gold, diamond and netherite tiers.
     */
    IRON(250);

    private final int uses;

    Tiers(int uses) { this.uses = uses; }

    @Override public int m_6609_() { return uses; }
}
