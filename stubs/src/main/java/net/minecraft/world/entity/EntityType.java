// Stand-in for Minecraft: an entity type.
package net.minecraft.world.entity;

import org.jetbrains.annotations.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Makes entities through a factory and keeps only their size. Hoglins are plain animals here,
 * whereas Minecraft has a Hoglin class.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Animal> f_20456_ = register("hoglin", (t, l) -> new Animal(t, l) {}, MobCategory.MONSTER, 1.4f, 1.4f);
    public static final EntityType<Zombie> f_20501_ = register("zombie", Zombie::new, MobCategory.MONSTER, 0.6f, 1.95f);
    public static final EntityType<Animal> f_20510_ = register("pig", (t, l) -> new Animal(t, l) {}, MobCategory.CREATURE, 0.9f, 0.9f);
    public static final EntityType<Animal> f_20517_ = register("rabbit", (t, l) -> new Animal(t, l) {}, MobCategory.CREATURE, 0.4f, 0.5f);
    public static final EntityType<Player> f_20532_ = register("player", null, MobCategory.MISC, 0.6f, 1.8f);
    public static final EntityType<Chicken> f_20555_ = register("chicken", Chicken::new, MobCategory.CREATURE, 0.4f, 0.7f);
    public static final EntityType<Cow> f_20557_ = register("cow", Cow::new, MobCategory.CREATURE, 0.9f, 1.4f);
    // Stub-internal: the type of dropped items (ItemEntity looks it up by id).
    private static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, MobCategory.MISC, 0.25f, 0.25f);

    /** Stub-internal: makes an entity of a type. */
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    @Nullable
    private final EntityFactory<T> factory;
    private final float width;
    private final float height;

    /** Stub-internal constructor; a null factory makes a type that cannot be created (players). */
    public EntityType(@Nullable EntityFactory<T> factory, MobCategory category, float width, float height) {
        // The category argument is dropped here; Minecraft keeps it for getCategory.
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String id, @Nullable EntityFactory<T> factory,
            MobCategory category, float width, float height) {
        EntityType<T> type = new EntityType<>(factory, category, width, height);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    /** Creates an entity of this type in the level (not yet added to it); null for players. */
    @Nullable
    public T m_20615_(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key != null && tag.contains(key);
    }

    /** Stub-internal accessors. */
    public float width() {
        return width;
    }

    public float height() {
        return height;
    }
}
