// Stand-in for Forge: events about the client player's connection.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {

    protected ClientPlayerNetworkEvent() {
    }

    // Fired when the client leaves the world.
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        /**
         * Forge's also carries the player and connection.
         */
        public LoggingOut() {
        }
    }
}
