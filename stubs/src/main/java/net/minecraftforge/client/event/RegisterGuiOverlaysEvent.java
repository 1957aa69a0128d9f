// Stand-in for Forge: the mod-bus event that registers HUD overlays.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    // Stub-internal: every overlay registered, by id, in drawing order.
    public static final Map<String, IGuiOverlay> OVERLAYS = new LinkedHashMap<>();

    public RegisterGuiOverlaysEvent() {
    }

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        // Ids lack Forge's mod-id prefix here.
        if (OVERLAYS.containsKey(id)) {
            throw new IllegalStateException("Overlay already registered: " + id);
        }
        OVERLAYS.put(id, overlay);
    }
}
