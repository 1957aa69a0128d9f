// Stand-in for Forge: creates the mod's network channels.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version = () -> "";
        private Predicate<String> clientAccepts = v -> true;
        private Predicate<String> serverAccepts = v -> true;

        private ChannelBuilder(ResourceLocation name) {
            this.name = name;
        }

        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.version = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepts) {
            this.clientAccepts = accepts;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepts) {
            this.serverAccepts = accepts;
            return this;
        }

        // Client and server are this one process, so both must accept the channel's own version.
        public SimpleChannel simpleChannel() {
            String v = version.get();
            // Forge builds the channel without this check and compares versions only when a client
            // connects.
            if (!clientAccepts.test(v) || !serverAccepts.test(v)) {
                throw new IllegalStateException("Channel " + name + " refuses its own version " + v);
            }
            return new SimpleChannel(name);
        }
    }
}
