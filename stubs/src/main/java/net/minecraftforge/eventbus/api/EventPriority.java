// Stand-in for Forge: listener priorities, highest runs first.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    /**
     * Forge also has LOWEST; this stub has none.
     */
    HIGHEST, HIGH, NORMAL, LOW
}
