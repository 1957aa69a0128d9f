// Stand-in for Forge: the mod-bus event that registers item decorators.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.eventbus.api.Event;

public class RegisterItemDecorationsEvent extends Event {
    // Stub-internal: the decorators registered per item, in order.
    public static final Map<Item, List<IItemDecorator>> DECORATORS = new HashMap<>();

    public RegisterItemDecorationsEvent() {
    }

    public void register(ItemLike itemLike, IItemDecorator decorator) {
        DECORATORS.computeIfAbsent(itemLike.m_5456_(), item -> new ArrayList<>()).add(decorator);
    }

    // Stub-internal: the decorators of an item, none if it has none.
    public static List<IItemDecorator> decorators(Item item) {
        return DECORATORS.getOrDefault(item, List.of());
    }
}
