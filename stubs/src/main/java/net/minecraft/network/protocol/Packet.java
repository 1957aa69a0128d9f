// Stand-in for Minecraft: a message sent over a connection.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/**
 * Declares no methods in this stub, unlike Minecraft's Packet, which writes itself and is handled.
 */
public interface Packet<T extends PacketListener> {
}
