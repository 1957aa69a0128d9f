// Stand-in for Forge: an event bus (see net.minecraftforge.eventbus.EventBus for the implementation).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    // A Class registers its static @SubscribeEvent methods, any other object its instance ones.
    void register(Object target);

    // The event type is taken from the listener itself (see EventBus).
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer);

    // Returns true when the event was cancelled.
    boolean post(Event event);
}
