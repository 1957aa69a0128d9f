/*
 * Changes chest loot for rations, coffee and spoilage stamps. doApply first drops out for any
 * table whose m_135815_ does not start with "chests/". It then adds at most one extra stack,
 * picked by an if/else chain on the table id. Finally, when spoilage is on and the context has an
 * origin, it stamps tracked stacks through Spoilage, including any stack just added.
 */
package com.welvatra.survivalprotocol.loot;

import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.spoilage.Spoilage;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

/**
 * Chest loot changes:
 * <ul>
 *   <li>zed_hoard and zed_lair chests may get extra field rations.
 *   <li>Chests from other namespaces have a small chance of instant coffee.
 *   <li>Spoilage: tracked items without a stamp are marked as found at the
 *       chest's position.
 * </ul>
 */
public class SurvivalLootModifier extends LootModifier {

    public static final Codec<SurvivalLootModifier> CODEC = RecordCodecBuilder.create(
            inst -> codecStart(inst).apply(inst, SurvivalLootModifier::new)
    );

    private static final ResourceLocation ZED_HOARD =
            new ResourceLocation("fok_outbreak_protocol", "chests/zed_hoard");
    private static final ResourceLocation ZED_LAIR =
            new ResourceLocation("fok_outbreak_protocol", "chests/zed_lair");

    private static final float COFFEE_CHANCE = 0.04f;

    public SurvivalLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext ctx) {
        // A null id means the queried table is unknown, so the loot is returned untouched.
        var tableId = ctx.getQueriedLootTableId();
        if (tableId == null || !tableId.m_135815_().startsWith("chests/")) {
            return loot;
        }

        RandomSource random = ctx.m_230907_();

        // The branches form an else-if chain, and each one draws its roll only after its id check
        // passes. Take a zed_hoard chest that fails its 0.60 roll: the lair check is false, and
        // the coffee branch is skipped because the namespace is fok_outbreak_protocol. That chest
        // gets nothing extra.
        if (tableId.equals(ZED_HOARD) && random.m_188501_() < 0.60f) {
            loot.add(new ItemStack(ModItems.FIELD_RATION.get(), 2 + random.m_188503_(3)));
        } else if (tableId.equals(ZED_LAIR) && random.m_188501_() < 0.40f) {
            loot.add(new ItemStack(ModItems.FIELD_RATION.get(), 1));
        } else if (!tableId.m_135827_().equals("fok_outbreak_protocol")
                && random.m_188501_() < COFFEE_CHANCE) {
            loot.add(new ItemStack(ModItems.INSTANT_COFFEE.get(), 1 + random.m_188503_(2)));
        }

        // Stamping runs after the additions, so rations or coffee added above are stamped too
        // whenever Spoilage tracks them.
        Vec3 origin = ctx.m_78953_(LootContextParams.f_81460_);
        if (Spoilage.enabled() && origin != null) {
            // Every stack in one chest gets the same stamp, the long from m_121878_ on the block
            // position built from the origin.
            long stamp = BlockPos.m_274446_(origin).m_121878_();
            for (ItemStack stack : loot) {
                // Stacks that already carry a stamp keep it. Only tracked, unstamped stacks are
                // marked.
                if (Spoilage.tracks(stack) && !Spoilage.isStamped(stack)) {
                    Spoilage.markFound(stack, stamp);
                }
            }
        }

        return loot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
