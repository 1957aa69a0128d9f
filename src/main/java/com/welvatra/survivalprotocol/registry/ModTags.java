/*
 * Declares tag keys for items, blocks and entity types, all in the namespace given by
 * SurvivalProtocolMod.id. The keys are only names; which entries belong to each tag comes from
 * data files. Item and entity keys go through the two helpers at the bottom, while block keys call
 * TagKey.m_203882_ with Registries.f_256747_ inline.
 */
package com.welvatra.survivalprotocol.registry;

import com.welvatra.survivalprotocol.SurvivalProtocolMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ModTags {
    public static final TagKey<Item> RAW_MEATS = item("raw_meats");
    public static final TagKey<Item> COOKED_MEATS = item("cooked_meats");
    public static final TagKey<Item> STEW_MEATS = item("stew_meats");
    public static final TagKey<Item> DRYABLE_FRUIT = item("dryable_fruit");
    public static final TagKey<Item> GRILL_SKEWERS = item("grill_skewers");
    public static final TagKey<Item> SALT = item("salt");
    public static final TagKey<Item> RAW_FISH = item("raw_fish");
    public static final TagKey<Item> PICKLEABLE = item("pickleable");
    /**
     * Block tags repeat the creation call inline instead of using a helper, so a new block tag
     * must also name Registries.f_256747_ explicitly.
     */
    public static final TagKey<Block> SEALED_STORAGE = TagKey.m_203882_(Registries.f_256747_,
            SurvivalProtocolMod.id("sealed_storage"));
    /**
     * A path with a slash, as in "bait/rabbit", names a tag file inside a bait subfolder of the
     * item tag directory.
     */
    public static final TagKey<Item> BAIT_RABBIT = item("bait/rabbit");
    public static final TagKey<Item> BAIT_CHICKEN = item("bait/chicken");
    public static final TagKey<Item> BAIT_SMALL_GAME = item("bait/small_game");
    public static final TagKey<Item> BAIT_FISH = item("bait/fish");
    public static final TagKey<Item> GRUBS = item("grubs");
    public static final TagKey<Item> HIDES = item("hides");
    public static final TagKey<Item> SMALL_HIDES = item("small_hides");
    public static final TagKey<Item> FAT = item("fat");
    public static final TagKey<Item> CLOTH = item("cloth");
    public static final TagKey<Item> BARK = item("bark");
    public static final TagKey<Item> LAMP_OIL = item("lamp_oil");
    public static final TagKey<Item> RAGS = item("rags");
    public static final TagKey<Item> OIL_FISH = item("oil_fish");
    public static final TagKey<Item> RING_STONES = item("ring_stones");
    public static final TagKey<Item> SAFE_RAW = item("safe_raw");
    public static final TagKey<Block> CAMPFIRES = TagKey.m_203882_(Registries.f_256747_,
            SurvivalProtocolMod.id("campfires"));
    /**
     * Entity type tags go through entity(), which uses a different registry key from item(), so
     * passing the same path to both gives two unrelated tags.
     */
    public static final TagKey<EntityType<?>> SNARE_GAME = entity("snare_game");
    public static final TagKey<EntityType<?>> FAT_GAME = entity("fat_game");
    public static final TagKey<EntityType<?>> FATTY_GAME = entity("fatty_game");
    public static final TagKey<Block> SNARE_GROUND = TagKey.m_203882_(Registries.f_256747_,
            SurvivalProtocolMod.id("snare_ground"));
    public static final TagKey<Block> GRUB_GROUND = TagKey.m_203882_(Registries.f_256747_,
            SurvivalProtocolMod.id("grub_ground"));

    private ModTags() {
    }

    /**
     * Builds a key only, without checking that the tag exists or has entries. Two calls with the
     * same path give equal keys, because TagKey compares registry and location.
     */
    public static TagKey<EntityType<?>> entity(String path) {
        return TagKey.m_203882_(Registries.f_256939_, SurvivalProtocolMod.id(path));
    }

    /**
     * Works the same way as entity() but against Registries.f_256913_; for example, item("salt")
     * gives the key that SALT holds.
     */
    public static TagKey<Item> item(String path) {
        return TagKey.m_203882_(Registries.f_256913_, SurvivalProtocolMod.id(path));
    }
}
