// Stand-in for Forge: marks events that are fired on a mod's own event bus.
package net.minecraftforge.fml.event;

public interface IModBusEvent {
}
