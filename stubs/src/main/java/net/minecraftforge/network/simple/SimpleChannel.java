// Stand-in for Forge: a message channel; sent messages are encoded to bytes, decoded and handled
// on the client side of this same process.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        Message<MSG> message = new Message<>(index, encoder, decoder, handler, direction.orElse(null));
        if (byIndex.put(index, message) != null || byClass.put(type, message) != null) {
            throw new IllegalArgumentException("Message " + type.getName() + " or id " + index + " registered twice on " + name);
        }
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        for (int i = 0; i < target.players().size(); i++) {
            // Each target player gets one local delivery with a bare context, whereas Forge writes
            // the packet to each player's connection and gives the handler that connection's
            // context.
            deliver(message, NetworkDirection.PLAY_TO_CLIENT);
        }
    }

    // The message goes through its bytes: id, encode, then decode and handle as the receiver would.
    @SuppressWarnings("unchecked")
    private <MSG> void deliver(MSG msg, NetworkDirection direction) {
        Message<MSG> message = (Message<MSG>) byClass.get(msg.getClass());
        if (message == null) {
            throw new IllegalArgumentException("Unregistered message " + msg.getClass().getName() + " on " + name);
        }
        if (message.direction != null && message.direction != direction) {
            throw new IllegalStateException(msg.getClass().getName() + " may not travel " + direction);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(message.index);
        message.encoder.accept(msg, buf);
        Message<MSG> received = (Message<MSG>) byIndex.get(buf.m_130242_());
        MSG decoded = received.decoder.apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context();
        received.handler.accept(decoded, () -> context);
    }

    private record Message<MSG>(int index, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler, NetworkDirection direction) {
    }
}
