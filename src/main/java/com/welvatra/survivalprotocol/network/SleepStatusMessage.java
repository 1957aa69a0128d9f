/*
 * Carries the player's sleep stage, time awake in tenths and streak from server to client. Each
 * field is written and read in the same order, and handle queues SleepHud.receive to run only on
 * the client.
 */
package com.welvatra.survivalprotocol.network;

import com.welvatra.survivalprotocol.client.SleepHud;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client: sleep stage, time awake in tenths and the streak, for
 * the sleep HUD.
 */
public record SleepStatusMessage(int stage, int tenthsAwake, int streak) {

    public void encode(FriendlyByteBuf buf) {
        // Only the low 8 bits of stage are written, and readByte returns them signed. A stage of
        // 200 would therefore decode as -56, so stages must stay between -128 and 127.
        buf.writeByte(this.stage);
        // Both counters use m_130130_ here and m_130242_ in decode; the two sides must keep the
        // same order.
        buf.m_130130_(this.tenthsAwake);
        buf.m_130130_(this.streak);
    }

    public static SleepStatusMessage decode(FriendlyByteBuf buf) {
        return new SleepStatusMessage(buf.readByte(), buf.m_130242_(), buf.m_130242_());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> SleepHud.receive(this)));
        ctx.get().setPacketHandled(true);
    }
}
