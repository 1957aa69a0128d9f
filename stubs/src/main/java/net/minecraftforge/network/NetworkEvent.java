// Stand-in for Forge: network events; the Context is what a message handler receives.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    public static class Context {
        // Messages are handled on the main thread already, so the work runs at once.
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        // Nothing here asks whether a message was handled.
        public void setPacketHandled(boolean handled) {
        }
    }
}
