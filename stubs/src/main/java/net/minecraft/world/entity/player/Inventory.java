// Stand-in for Minecraft: the inventory of a player: 36 main slots (0-8 the hotbar), armour and off hand.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private static final int MAIN_SIZE = 36;

    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(MAIN_SIZE, ItemStack.f_41583_);
    /** Stub-internal: armour, off hand and the selected hotbar slot. */
    public final NonNullList<ItemStack> armor = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.m_122780_(1, ItemStack.f_41583_);
    public int selected;
    private final Player player;
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, armor, offhand);

    public Inventory(Player player) {
        this.player = player;
    }

    public static int m_36059_() {
        return 9;
    }

    /** Stub-internal: one tick of the player: every stack's own inventory tick, by its index in its compartment. */
    public void tick() {
        for (NonNullList<ItemStack> compartment : compartments) {
            for (int i = 0; i < compartment.size(); i++) {
                ItemStack stack = compartment.get(i);
                if (!stack.m_41619_()) stack.m_41720_().m_6883_(stack, player.m_9236_(), player, i, compartment == f_35974_ && selected == i);
            }
        }
    }

    /** Stub-internal: the stack in the selected hotbar slot. */
    public ItemStack selectedStack() {
        return selected >= 0 && selected < 9 ? f_35974_.get(selected) : ItemStack.f_41583_;
    }

    /** Adds as much of the stack as fits: first onto like stacks, then into empty main slots.
     *  What did not fit stays in the given stack; true when all of it went in. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // The game tries the selected hotbar slot and the off hand first; this stub walks the main
        // slots only.
        for (int i = 0; i < MAIN_SIZE && !stack.m_41619_(); i++) {
            ItemStack slot = f_35974_.get(i);
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack)) {
                int room = Math.min(slot.m_41741_(), m_6893_()) - slot.m_41613_();
                int move = Math.min(room, stack.m_41613_());
                if (move > 0) {
                    slot.m_41769_(move);
                    stack.m_41774_(move);
                }
            }
        }
        for (int i = 0; i < MAIN_SIZE && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                // The game caps each slot at the stack limit; here the whole rest goes into one
                // slot.
                f_35974_.set(i, stack.m_41777_());
                stack.m_41764_(0);
            }
        }
        return stack.m_41619_();
    }

    /** Adds the stack, dropping at the player whatever does not fit. */
    public void m_150079_(ItemStack stack) {
        m_36054_(stack);
        if (!stack.m_41619_()) player.m_36176_(stack, false);
    }

    public boolean m_36063_(ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            for (ItemStack slot : list) {
                if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack)) return true;
            }
        }
        return false;
    }

    // --- Container: slots 0-35 main, 36-39 armour, 40 off hand ---

    public int m_6643_() {
        return MAIN_SIZE + 4 + 1;
    }

    public boolean m_7983_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (ItemStack slot : list) {
                if (!slot.m_41619_()) return false;
            }
        }
        return true;
    }

    public ItemStack m_8020_(int index) {
        for (NonNullList<ItemStack> list : compartments) {
            if (index < list.size()) return list.get(index);
            index -= list.size();
        }
        return ItemStack.f_41583_;
    }

    public void m_6836_(int index, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (index < list.size()) {
                list.set(index, stack);
                return;
            }
            index -= list.size();
        }
    }

    public ItemStack m_7407_(int index, int count) {
        ItemStack slot = m_8020_(index);
        if (slot.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack taken = slot.m_41620_(count);
        if (slot.m_41619_()) m_6836_(index, ItemStack.f_41583_);
        return taken;
    }

    public ItemStack m_8016_(int index) {
        ItemStack slot = m_8020_(index);
        m_6836_(index, ItemStack.f_41583_);
        return slot;
    }

    public int m_18947_(Item item) {
        int count = 0;
        for (NonNullList<ItemStack> list : compartments) {
            for (ItemStack slot : list) {
                if (slot.m_150930_(item)) count += slot.m_41613_();
            }
        }
        return count;
    }

    public void m_6596_() {
    }

    /**
     * The game accepts any player within 8 blocks of a live owner; here only the owner passes.
     */
    public boolean m_6542_(Player player) {
        return player == this.player;
    }

    public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) list.set(i, ItemStack.f_41583_);
        }
    }

    public int m_6893_() {
        return 64;
    }
}
