// Stand-in for Minecraft: a condition on a loot roll.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootContext;

@FunctionalInterface
public interface LootItemCondition extends Predicate<LootContext> {
}
