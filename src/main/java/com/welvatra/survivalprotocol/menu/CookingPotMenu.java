/*
 * Serves as the cooking pot's container menu. It holds only the player's 36 inventory slots and
 * handles button clicks that act on the pot. The client constructor has no pot and uses fresh
 * local data. The server constructor reads data from the pot's block entity, and both pass that
 * data to m_38884_. Button clicks do nothing without a server player and a pot. Shift-clicks move
 * stacks between the main inventory and the hotbar.
 */
package com.welvatra.survivalprotocol.menu;

import com.welvatra.survivalprotocol.block.StewPotBlockEntity;
import com.welvatra.survivalprotocol.block.StewRecipes;
import com.welvatra.survivalprotocol.registry.ModBlocks;
import com.welvatra.survivalprotocol.registry.ModMenus;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * The cooking pot's menu: the player's inventory plus buttons that take the
 * pot's ingredients back or load a recipe into the pot.
 */
public class CookingPotMenu extends AbstractContainerMenu {

    public static final int BUTTON_TAKE_BACK = 0;
    /** Recipe N lives at button N + 1. */
    public static final int BUTTON_COOK_FIRST = 1;

    public static final int PLAYER_INV_X = 15;
    public static final int PLAYER_INV_Y = 140;
    public static final int HOTBAR_Y = 198;

    /** Slot range of the player's inventory and hotbar. */
    public static final int INVENTORY_FIRST = 0;
    /**
     * Menu slots 0 to 26 are the main inventory and 27 to 35 the hotbar, so INVENTORY_END - 9
     * marks the boundary between them.
     */
    public static final int INVENTORY_END = 36;

    private final ContainerLevelAccess access;
    private final ContainerData data;
    @Nullable
    private final StewPotBlockEntity pot;

    /** Client-side construction, no block entity to read. */
    public CookingPotMenu(int windowId, Inventory inventory) {
        // There is no pot on this side, so f_39287_ stands in for the access and every button
        // click returns false.
        this(windowId, inventory, ContainerLevelAccess.f_39287_, new SimpleContainerData(StewPotBlockEntity.DATA_COUNT), null);
    }

    public CookingPotMenu(int windowId, Inventory inventory, ContainerLevelAccess access, StewPotBlockEntity pot) {
        this(windowId, inventory, access, pot.data(), pot);
    }

    private CookingPotMenu(int windowId, Inventory inventory, ContainerLevelAccess access,
                           ContainerData data, @Nullable StewPotBlockEntity pot) {
        super(ModMenus.COOKING_POT.get(), windowId);
        this.access = access;
        this.data = data;
        this.pot = pot;

        // Menu slot order follows add order. For example, row 1, column 2 maps to inventory index
        // 9 + 9 + 2 = 20 and sits at x 15 + 36 = 51, y 140 + 18 = 158.
        for (int row = 0; row < 3; row++) {
            for (int i = 0; i < 9; i++) {
                m_38897_(new Slot(inventory, 9 + row * 9 + i, PLAYER_INV_X + i * 18, PLAYER_INV_Y + row * 18));
            }
        }
        // The hotbar uses inventory indices 0 to 8 and becomes menu slots 27 to 35.
        for (int i = 0; i < 9; i++) {
            m_38897_(new Slot(inventory, i, PLAYER_INV_X + i * 18, HOTBAR_Y));
        }

        // The data is registered after all the slots are added.
        m_38884_(data);
    }

    /** Reads a synced value from the pot's container data. */
    public int data(int index) {
        return this.data.m_6413_(index);
    }

    @Override
    public boolean m_6366_(@NotNull Player clicker, int id) {
        // Only a server-side player with a real pot can trigger pot actions. The client copy has
        // no pot, so it always declines.
        if (!(clicker instanceof ServerPlayer player) || this.pot == null) {
            return false;
        }
        if (id == BUTTON_TAKE_BACK) {
            // Each ingredient the pot gives back is handed to the player's inventory through
            // m_150079_.
            for (ItemStack back : this.pot.emptyIngredients()) {
                player.m_150109_().m_150079_(back);
            }
            m_38946_();
            return true;
        }
        // Button ids map to recipes by offset: id 3 selects StewRecipes.all().get(2). Id 0 was
        // handled above, and ids past the recipe count are rejected.
        int recipe = id - BUTTON_COOK_FIRST;
        if (recipe < 0 || recipe >= StewRecipes.all().size()) {
            return false;
        }
        String failure = this.pot.loadRecipe(player, StewRecipes.all().get(recipe));
        if (failure != null) {
            // A non-null result from loadRecipe is a key suffix. It is appended to the cooking_pot
            // message prefix and sent to the player with the flag true.
            player.m_5661_(Component.m_237115_("message.fok_survival_protocol.cooking_pot." + failure), true);
            return false;
        }
        // The sound plays at the pot's block position with no excluded player.
        player.m_9236_().m_5594_(null, this.pot.m_58899_(), SoundEvents.f_11917_, SoundSource.BLOCKS, 0.5f, 1.2f);
        m_38946_();
        return true;
    }

    @NotNull
    @Override
    public ItemStack m_7648_(@NotNull Player mover, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // For example, a stack in menu slot 5 (main inventory) is moved into slots 27 to 35. A
        // stack in slot 30 (hotbar) is moved into slots 0 to 26.
        boolean moved = index < INVENTORY_END - 9
                ? m_38903_(stack, INVENTORY_END - 9, INVENTORY_END, false)
                : m_38903_(stack, INVENTORY_FIRST, INVENTORY_END - 9, false);
        // An empty return tells the caller nothing moved.
        if (!moved) {
            return ItemStack.f_41583_;
        }
        // If the whole stack moved, the slot is cleared; otherwise m_6654_ is called on it. The
        // pre-move copy is returned.
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return copy;
    }

    @Override
    public boolean m_6875_(@NotNull Player user) {
        // The menu stays valid only while m_38889_ accepts the user against the access and the
        // stew pot block.
        return m_38889_(this.access, user, ModBlocks.STEW_POT.get());
    }
}
