// Stand-in for Minecraft: a menu, i.e. slots and synced data over containers, opened by a player.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ItemStackedOnOtherEvent;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    @Nullable private final MenuType<?> menuType;
    private final List<ContainerData> dataSlots = new ArrayList<>();

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    protected void m_38884_(ContainerData data) { dataSlots.add(data); }

    @Nullable private AbstractContainerMenu clientCopy;

    /** Stand-in: pairs this server menu with the client's copy; data slots are copied over on every broadcast. */
    public void linkClient(AbstractContainerMenu client) {
        this.clientCopy = client;
        m_38946_();
    }

    /** Sends the data-slot values to the linked client copy (slots share their containers in one process). */
    public void m_38946_() {
        if (clientCopy == null) return;
        for (int d = 0; d < Math.min(dataSlots.size(), clientCopy.dataSlots.size()); d++) {
            ContainerData from = dataSlots.get(d);
            ContainerData to = clientCopy.dataSlots.get(d);
            for (int i = 0; i < Math.min(from.m_6499_(), to.m_6499_()); i++) to.m_8050_(i, from.m_6413_(i));
        }
    }

    public NonNullList<ItemStack> m_38927_() {
        NonNullList<ItemStack> items = NonNullList.m_122779_();
        for (Slot slot : f_38839_) items.add(slot.m_7993_());
        return items;
    }


    private ItemStack carried = ItemStack.f_41583_;

    /** Stub-internal: the stack on the cursor. */
    public ItemStack carried() { return carried; }

    /** Stub-internal: puts a stack on the cursor. */
    public void setCarried(ItemStack stack) { carried = stack; }

    /**
     * Stub-internal: a left click on a slot. The cursor's stack clicked onto the slot's stack posts
     * Forge's ItemStackedOnOtherEvent first, then asks the slot's item (m_142305_); either one that
     * handles it ends the click. Otherwise the same item with the same tags goes in as far as it
     * fits, and another item swaps places with it. An empty cursor takes the slot's stack; an empty
     * slot takes the cursor's.
     */
    public void click(int index, Player player) {
        Slot slot = f_38839_.get(index);
        ItemStack here = slot.m_7993_();
        if (carried.m_41619_()) {
            if (here.m_41619_()) return;
            carried = here;
            slot.m_5852_(ItemStack.f_41583_);
            slot.onTake(player, carried);
        } else if (here.m_41619_()) {
            carried = slot.m_150659_(carried);
        } else if (!MinecraftForge.EVENT_BUS.post(new ItemStackedOnOtherEvent(carried, here))
                && !here.m_41720_().m_142305_(here, carried, slot, ClickAction.PRIMARY, player, stack -> {
                    carried = stack;
                    return true;
                })) {
            if (ItemStack.m_150942_(carried, here)) {
                carried = slot.m_150659_(carried);
            } else if (slot.m_5857_(carried)) {
                slot.m_5852_(carried);
                carried = here;
            }
        }
    }

    public boolean m_6366_(Player player, int id) { return false; }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20182_().m_82531_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
    }

    /** Merges the stack into the slots [start, end) (backwards when reverse): matching stacks first, then empty slots. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41741_() > 1) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack here = slot.m_7993_();
                if (!here.m_41619_() && ItemStack.m_150942_(stack, here)) {
                    int max = slot.m_5866_(here);
                    int move = Math.min(stack.m_41613_(), max - here.m_41613_());
                    if (move > 0) {
                        here.m_41769_(move);
                        stack.m_41774_(move);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
        }
        // The game stops after filling the first empty slot; this stub goes on while any of the
        // stack is left.
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
            if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
                moved = true;
            }
        }
        return moved;
    }
}
