// Stand-in for Minecraft: makes a menu for a player.
package net.minecraft.world.inventory;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface MenuConstructor {
    @Nullable
    AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player);
}
