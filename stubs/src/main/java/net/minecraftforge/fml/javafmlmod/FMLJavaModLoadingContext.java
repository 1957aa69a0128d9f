// Stand-in for Forge: the context handed to the @Mod constructor; owns the mod's event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private final IEventBus modBus = new EventBus();

    public IEventBus getModEventBus() {
        return modBus;
    }
}
