// Stand-in for Minecraft: the client's side of the game connection.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/**
 * Declares no handlers in this stub, unlike Minecraft's listener.
 */
public interface ClientGamePacketListener extends PacketListener {
}
