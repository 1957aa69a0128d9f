// Stand-in for Minecraft: a container block entity that may still hold an unrolled loot table (rolled when first read).
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft, opening the menu does not roll the loot with the opener, and spectators are
 * not kept out of containers whose loot is still unrolled.
 */
public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    @Nullable
    protected ResourceLocation lootTable;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Stub-internal: the slots. */
    protected abstract NonNullList<ItemStack> items();

    public void m_59626_(ResourceLocation table, long seed) {
        this.lootTable = table;
        this.lootTableSeed = seed;
    }

    /** Rolls a pending loot table into the slots (as world generation does when the player is null). */
    public void m_59640_(@Nullable Player player) {
        // The player is ignored, unlike Minecraft, which adds their luck and the this-entity
        // parameter to the loot parameters and fires the loot advancement trigger.
        if (lootTable == null || !(f_58857_ instanceof ServerLevel level)) return;
        ResourceLocation table = lootTable;
        lootTable = null;
        LootTable loot = level.m_7654_().m_278653_().m_278676_(table);
        LootParams params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(f_58858_))
                .m_287235_(LootContextParamSets.f_81411_);
        RandomSource random = RandomSource.m_216335_(lootTableSeed);
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < m_6643_(); i++) if (items().get(i).m_41619_()) free.add(i);
        // Each stack goes whole into a random free slot, unlike Minecraft, which also splits some
        // stacks across the spare slots.
        for (ItemStack stack : loot.m_287195_(params)) {
            if (stack.m_41619_() || free.isEmpty()) continue;
            items().set(free.remove(random.m_188503_(free.size())), stack);
        }
        m_6596_();
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items().clear();
        if (tag.m_128441_("LootTable")) {
            lootTable = new ResourceLocation(tag.m_128461_("LootTable"));
            lootTableSeed = tag.m_128454_("LootTableSeed");
        } else {
            lootTable = null;
            ContainerHelper.m_18980_(tag, items());
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (lootTable != null) {
            tag.m_128359_("LootTable", lootTable.toString());
            if (lootTableSeed != 0L) tag.m_128356_("LootTableSeed", lootTableSeed);
        } else {
            ContainerHelper.m_18973_(tag, items());
        }
    }

    // ---- Container: reading or taking rolls the loot first ----

    @Override
    public boolean m_7983_() {
        m_59640_(null);
        return items().stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        m_59640_(null);
        return items().get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        m_59640_(null);
        ItemStack removed = ContainerHelper.m_18969_(items(), slot, amount);
        if (!removed.m_41619_()) m_6596_();
        return removed;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        m_59640_(null);
        return ContainerHelper.m_18966_(items(), slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        m_59640_(null);
        items().set(slot, stack);
        if (stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        return Container.m_272074_(this, player);
    }

    @Override
    public void m_6211_() {
        m_59640_(null);
        items().clear();
    }
}
