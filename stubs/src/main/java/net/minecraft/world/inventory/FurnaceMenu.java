// Stand-in for Minecraft: the furnace menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class FurnaceMenu extends AbstractFurnaceMenu {
    /**
     * Minecraft passes the furnace menu, recipe and book types; this stub passes none.
     */
    public FurnaceMenu(int id, Inventory inventory, Container container, ContainerData data) {
        super(id, inventory, container, data);
    }
}
