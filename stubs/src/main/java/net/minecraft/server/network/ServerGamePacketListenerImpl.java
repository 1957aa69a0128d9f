// Stand-in for Minecraft: the server end of a player's connection (absent for fake players).
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ServerGamePacketListenerImpl {

    // Stub-internal: the open-screen message, handled at once by the client of this process. The
    // menu type builds the client's copy (over the same inventory, which both sides share here),
    // the server menu keeps its data in sync, and the screen registered for the type is shown.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void openScreen(AbstractContainerMenu menu, Inventory inventory, Component title) {
        MenuType type;
        try {
            type = menu.m_6772_();
        } catch (UnsupportedOperationException e) {
            return;
        }
        AbstractContainerMenu copy = type.m_39985_(menu.f_38840_, inventory);
        menu.linkClient(copy);
        MenuScreens.open(type, copy, inventory, title);
    }

    // Stub-internal: the effect-update message: the client's copy of the player takes the effect as
    // the server player now has it (or loses it).
    public void updateEffect(net.minecraft.server.level.ServerPlayer player, net.minecraft.world.effect.MobEffect effect) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) return;
        net.minecraft.world.effect.MobEffectInstance now = player.m_21124_(effect);
        minecraft.f_91074_.m_21195_(effect);
        if (now != null) minecraft.f_91074_.m_7292_(new net.minecraft.world.effect.MobEffectInstance(now));
    }

    // Stub-internal: the client's respawn request from its death screen: the player list puts a new
    // player in the dead one's place, and the client has a new player of its own.
    public void respawn(net.minecraft.server.level.ServerPlayer dead) {
        net.minecraft.server.level.ServerPlayer fresh = dead.m_9236_().m_7654_().m_6846_().respawn(dead, false);
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91072_.serverPlayer != dead) return;
        minecraft.f_91072_.serverPlayer = fresh;
        minecraft.f_91074_ = new net.minecraft.client.player.LocalPlayer(minecraft.f_91073_, fresh.profile());
        minecraft.f_91074_.m_6021_(fresh.m_20185_(), fresh.m_20186_(), fresh.m_20189_());
    }

    // Stub-internal: the close-screen message: the client's screen closes and its player has no open menu.
    public void closeScreen() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null) minecraft.f_91074_.f_36096_ = null;
        minecraft.m_91152_(null);
    }
}
