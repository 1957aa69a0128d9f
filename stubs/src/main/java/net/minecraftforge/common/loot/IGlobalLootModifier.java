// Stand-in for Forge: a global loot modifier, applied to every rolled loot table.
package net.minecraftforge.common.loot;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootJson;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public interface IGlobalLootModifier {
    /** Reads a JSON array of loot conditions. */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<LootItemCondition[], T>> decode(DynamicOps<T> ops, T input) {
            // Only a JSON tree is accepted, so input from other DynamicOps fails; Forge's codec
            // converts such input to JSON first.
            if (!(input instanceof JsonElement json) || !json.isJsonArray()) {
                return DataResult.error(() -> "Loot conditions must be a JSON array: " + input);
            }
            List<LootItemCondition> out = new ArrayList<>();
            try {
                for (JsonElement e : json.getAsJsonArray()) out.add(LootJson.condition(e.getAsJsonObject()));
            } catch (RuntimeException e) {
                return DataResult.error(() -> "Bad loot condition: " + e.getMessage());
            }
            return DataResult.success(Pair.of(out.toArray(LootItemCondition[]::new), input));
        }
    };

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    Codec<? extends IGlobalLootModifier> codec();
}
