// Stand-in for Minecraft: the client's link to the server's handling of the player's actions.
package net.minecraft.client.multiplayer;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    // Client and server share the process: the host sets the server's player here, and actions
    // reach its open menu directly. Without one they go to the client player.
    @Nullable
    public Player serverPlayer;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    // A menu button click: the open menu with that id handles it and, if it acted, sends its changes.
    public void m_105208_(int containerId, int buttonId) {
        Player player = serverPlayer != null ? serverPlayer : minecraft.f_91074_;
        if (player == null) {
            return;
        }
        AbstractContainerMenu menu = player.f_36096_;
        if (menu != null && menu.f_38840_ == containerId && menu.m_6366_(player, buttonId)) {
            menu.m_38946_();
        }
    }
}
