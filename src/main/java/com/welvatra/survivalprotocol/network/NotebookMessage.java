/*
 * Carries the notebook's three sections of lines from server to client. encode writes food, body
 * and gear in that order, each as a count followed by its components. decode reads them back in
 * the same order. handle queues the opening of NotebookScreen, which runs only on the client.
 */
package com.welvatra.survivalprotocol.network;

import com.welvatra.survivalprotocol.client.NotebookScreen;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client: the notebook's food, body and gear lines.
 */
public record NotebookMessage(List<Component> food, List<Component> body, List<Component> gear) {

    /** Line cap per section, applied when writing and when reading. */
    private static final int MAX_LINES = 64;

    public void encode(FriendlyByteBuf buf) {
        write(buf, this.food);
        write(buf, this.body);
        write(buf, this.gear);
    }

    private static void write(FriendlyByteBuf buf, List<Component> lines) {
        // A section of 70 lines sends only its first 64, with a count of 64.
        List<Component> capped = lines.subList(0, Math.min(MAX_LINES, lines.size()));
        buf.m_130130_(capped.size());
        capped.forEach(buf::m_130083_);
    }

    private static List<Component> read(FriendlyByteBuf buf) {
        // The count read from the buffer is also capped at 64, which bounds the array size.
        int size = Math.min(MAX_LINES, buf.m_130242_());
        Component[] lines = new Component[size];
        for (int i = 0; i < size; i++) {
            lines[i] = buf.m_130238_();
        }
        // The client receives an unmodifiable list.
        return List.of(lines);
    }

    public static NotebookMessage decode(FriendlyByteBuf buf) {
        return new NotebookMessage(read(buf), read(buf), read(buf));
    }

    /**
     * The screen opens in queued work, and only when running on the client. The packet is marked
     * handled straight away, either way.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> NotebookScreen.open(this)));
        ctx.get().setPacketHandled(true);
    }
}
