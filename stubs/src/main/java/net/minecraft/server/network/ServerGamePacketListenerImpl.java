// Stand-in for Minecraft: the server end of a player's connection (absent for fake players).
package net.minecraft.server.network;

public class ServerGamePacketListenerImpl {
}
