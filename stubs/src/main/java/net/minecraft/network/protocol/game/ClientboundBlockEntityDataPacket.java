// Stand-in for Minecraft: a block entity's update tag sent to clients; nothing here sends or reads it, so it carries nothing.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private ClientboundBlockEntityDataPacket() {
    }

    /**
     * The block entity is ignored here; Minecraft's packet carries its update tag.
     */
    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket();
    }
}
