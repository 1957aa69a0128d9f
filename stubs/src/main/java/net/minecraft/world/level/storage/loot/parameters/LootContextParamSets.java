// Stand-in for Minecraft: the kinds of loot rolls.
package net.minecraft.world.level.storage.loot.parameters;

/**
 * Name only; Minecraft's sets also list required and allowed parameters.
 */
public class LootContextParamSets {
    public static final LootContextParamSet f_81410_ = new LootContextParamSet("empty");
    public static final LootContextParamSet f_81411_ = new LootContextParamSet("chest");
    public static final LootContextParamSet f_81414_ = new LootContextParamSet("fishing");
    public static final LootContextParamSet f_81415_ = new LootContextParamSet("entity");
    public static final LootContextParamSet f_81421_ = new LootContextParamSet("block");
}
