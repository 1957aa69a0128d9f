// Stand-in for Minecraft: a stack of one item type with a count, damage and an NBT tag.
package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.Consumer;
import org.jetbrains.annotations.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    private ItemStack(Item item, int count, @Nullable CompoundTag tag) {
        this(item, count);
        this.tag = tag;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { if (this != f_41583_) this.count = count; }
    public void m_41769_(int amount) { m_41764_(count + amount); }
    public void m_41774_(int amount) { m_41769_(-amount); }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        return new ItemStack(item, count, tag == null ? null : tag.m_6426_());
    }
    public ItemStack m_255036_(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = m_41777_();
        copy.m_41764_(count);
        return copy;
    }
    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack out = m_255036_(taken);
        m_41774_(taken);
        return out;
    }

    public boolean m_150930_(Item item) { return m_41720_() == item; }
    public boolean m_204117_(TagKey<Item> tag) {
        if (m_41619_()) return false;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        return key != null && tag.contains(key);
    }

    public int m_41741_() { return m_41720_().m_41459_(); }

    // Tag.
    public boolean m_41782_() { return !m_41619_() && tag != null; }
    @Nullable public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }
    public void m_41751_(@Nullable CompoundTag tag) { this.tag = tag; }
    private CompoundTag childOrCreate(String key) {
        CompoundTag root = m_41784_();
        if (!root.m_128441_(key)) root.m_128365_(key, new CompoundTag());
        return root.m_128469_(key);
    }

    // Damage.
    public boolean m_41763_() { return !m_41619_() && item.m_41462_() > 0; }
    public int m_41776_() { return m_41619_() ? 0 : item.m_41462_(); }
    public int m_41773_() { return tag == null ? 0 : Math.max(0, tag.m_128451_("Damage")); }
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }
    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }

    /** Wears the item by amount; at its maximum it breaks: the callback runs and one item goes. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (!m_41763_()) return;
        if (entity instanceof Player player && player.m_150110_().f_35937_) return;
        // Unlike Minecraft, this stub rolls no Unbreaking, calls no Forge damageItem hook, does
        // not skip the client side and awards no break stat.
        int damage = m_41773_() + amount;
        m_41721_(damage);
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    // Food.
    public boolean m_41614_() { return m_41720_().m_41472_(); }
    @Nullable public FoodProperties getFoodProperties(@Nullable LivingEntity entity) {
        return m_41720_().getFoodProperties(this, entity);
    }

    // Forge container items.
    public boolean hasCraftingRemainingItem() { return m_41720_().hasCraftingRemainingItem(this); }
    public ItemStack getCraftingRemainingItem() { return m_41720_().getCraftingRemainingItem(this); }

    // Names.
    public Component m_41786_() {
        CompoundTag display = tag != null && tag.m_128441_("display") ? tag.m_128469_("display") : null;
        // Minecraft parses Name as JSON text; here it is read as plain text, so a name saved as
        // JSON shows its raw string.
        if (display != null && display.m_128441_("Name")) return Component.m_237113_(display.m_128461_("Name"));
        return m_41720_().m_41466_();
    }
    public ItemStack m_41714_(@Nullable Component name) {
        if (name == null) {
            if (tag != null && tag.m_128441_("display")) tag.m_128469_("display").m_128473_("Name");
        } else {
            // Minecraft stores the name as JSON and keeps its style; this stub keeps only the
            // plain string.
            childOrCreate("display").m_128359_("Name", name.getString());
        }
        return this;
    }
    public boolean m_41788_() {
        return tag != null && tag.m_128441_("display") && tag.m_128469_("display").m_128441_("Name");
    }

    // Save and load.
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", key == null ? "minecraft:air" : key.toString());
        // Minecraft stores Count as a byte; this stub writes an int.
        out.m_128405_("Count", m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }
    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null || item == Items.f_41852_) return f_41583_;
        return new ItemStack(item, in.m_128451_("Count"), in.m_128441_("tag") ? in.m_128469_("tag").m_6426_() : null);
    }

    // Comparisons.
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
        return a.m_41720_() == b.m_41720_() && sameTags(a.tag, b.tag);
    }
    private static boolean sameTags(@Nullable CompoundTag a, @Nullable CompoundTag b) {
        // Minecraft compares tags with Objects.equals alone and also requires compatible
        // capabilities, so an empty tag and a missing tag differ there; this stub treats them as
        // equal.
        boolean aEmpty = a == null || a.m_128456_();
        boolean bEmpty = b == null || b.m_128456_();
        return aEmpty && bEmpty || Objects.equals(a, b);
    }

    @Override
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
