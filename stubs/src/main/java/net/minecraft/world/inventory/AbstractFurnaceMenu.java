// Stand-in for Minecraft: the menu shared by furnace-like blocks (ingredient, fuel, result), plus the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public abstract class AbstractFurnaceMenu extends AbstractContainerMenu {
    private final Container container;

    protected AbstractFurnaceMenu(int id, Inventory inventory, Container container, ContainerData data) {
        // The game checks for 3 container slots and 4 data values here; this stub checks neither.
        super(null, id);
        this.container = container;
        m_38897_(new Slot(container, 0, 56, 17));
        m_38897_(new Slot(container, 1, 56, 53));
        // The result slot: nothing is put in by hand; taking from it is Forge's item-smelted event.
        m_38897_(new Slot(container, 2, 116, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) { return false; }

            @Override
            public void onTake(Player player, ItemStack taken) {
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(player, taken));
            }
        });
        PlayerSlots.add(this, inventory, 84);
        m_38884_(data);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        int before = slot.m_7993_().m_41613_();
        ItemStack moved = PlayerSlots.quickMove(this, index, 3);
        // Shift-clicking the result out takes what moved.
        if (index == 2 && !moved.m_41619_()) slot.onTake(player, moved.m_255036_(before - slot.m_7993_().m_41613_()));
        return moved;
    }

    @Override
    public boolean m_6875_(Player player) { return container.m_6542_(player); }
}
