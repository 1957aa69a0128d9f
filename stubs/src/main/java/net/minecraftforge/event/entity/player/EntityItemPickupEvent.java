// Stand-in for Forge: a player is about to pick up an item entity; cancel to leave it.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public class EntityItemPickupEvent extends PlayerEvent {
    private final ItemEntity item;

    public EntityItemPickupEvent(Player player, ItemEntity item) {
        super(player);
        this.item = item;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    public ItemEntity getItem() {
        return item;
    }
}
