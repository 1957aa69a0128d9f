/*
 * Drives the mod's hunting handlers through normal game actions on a booted level: breaking grass,
 * stripping a log with an axe, breeding two cows, and killing a cow with the hunting knife. A fake
 * player made once is shared by every test, and each test works at its own x along z -3000. Drops
 * are read with dropped, which also removes them so no test sees another's items; chance configs a
 * test forces are restored in a finally block.
 */
package com.welvatra.survivalprotocol;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.hunting.HuntingEvents;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.registry.ModTags;

import host.Launcher;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Hunting jobs the host starts: a player digging, an axe stripping, animals breeding, a kill with the knife. */
class HuntingEventsTest {
    private static ServerLevel level;
    private static ServerPlayer player;

    @BeforeAll
    static void boot() throws Exception {
        level = Launcher.boot().m_129783_();
        // A fake player with a random UUID, so it never matches a real player.
        player = FakePlayerFactory.get(level, new GameProfile(UUID.randomUUID(), "hunter"));
    }

    /** Whether an item entity at pos holds such a stack; the item entities there are removed. */
    private static boolean dropped(BlockPos pos, Predicate<ItemStack> stack) {
        // Looks one block out from pos in every direction, so items that scatter a little still
        // count.
        List<ItemEntity> drops = level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(1.0));
        drops.forEach(ItemEntity::m_146870_);
        return drops.stream().anyMatch(d -> stack.test(d.m_32055_()));
    }

    @Test
    void diggingGrubGroundTurnsUpGrubs() {
        double dig = SurvivalConfig.GRUB_DIG_CHANCE.get(), rain = SurvivalConfig.GRUB_RAIN_CHANCE.get();
        // Both chances are forced to 1.0 so the grubs are certain rather than rolled; the saved
        // values go back in finally.
        SurvivalConfig.GRUB_DIG_CHANCE.set(1.0);
        SurvivalConfig.GRUB_RAIN_CHANCE.set(1.0);
        try {
            BlockPos pos = new BlockPos(0, 64, -3000);
            level.m_7731_(pos, Blocks.f_50440_.m_49966_(), 3);
            // The block must be gone for the drop check to mean the dig happened.
            assertTrue(player.breakBlock(pos) && level.m_8055_(pos).m_60795_(), "the grass is dug away");
            assertTrue(dropped(pos, s -> s.m_204117_(ModTags.GRUBS)), "grubs turn up");
        } finally {
            SurvivalConfig.GRUB_DIG_CHANCE.set(dig);
            SurvivalConfig.GRUB_RAIN_CHANCE.set(rain);
        }
    }

    @Test
    void strippingALogGivesBark() {
        BlockPos pos = new BlockPos(4, 64, -3000);
        level.m_7731_(pos, Blocks.f_49999_.m_49966_(), 3);
        // The axe is looked up by its registry id.
        Item axe = ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "iron_axe"));
        ItemStack held = new ItemStack(axe);
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        // Using the axe on the top face of the log is what strips it and should shed bark.
        player.useOn(InteractionHand.MAIN_HAND, BlockHitResult.m_82426_(Vec3.m_82512_(pos), Direction.UP, pos));
        // The hand is emptied so the axe does not stay with the shared player.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertFalse(level.m_8055_(pos).m_60713_(Blocks.f_49999_), "the log is stripped");
        assertTrue(dropped(pos, s -> s.m_150930_(ModItems.BARK.get())), "bark comes off");
    }

    @Test
    void aBredAnimalIsNotWild() {
        // Two adult cows placed one block apart; breedWith is called directly, so no feeding or
        // love state is needed.
        Cow a = EntityType.f_20557_.m_20615_(level), b = EntityType.f_20557_.m_20615_(level);
        a.m_6021_(8.5, 64, -2999.5);
        b.m_6021_(9.5, 64, -2999.5);
        level.m_7967_(a);
        level.m_7967_(b);
        Animal calf = a.breedWith(b, level);
        // A calf born from breeding is not counted as wild.
        assertFalse(HuntingEvents.wild(calf), "the calf is calm");
        // All three animals are removed so they cannot wander into later tests.
        a.m_146870_();
        b.m_146870_();
        calf.m_146870_();
    }

    @Test
    void aCowKilledWithTheHuntingKnifeDropsFat() {
        // The knife adds one fat to a cow's 0-1 (animal fat on by default), so there is always some.
        Cow cow = EntityType.f_20557_.m_20615_(level);
        cow.m_6021_(12.5, 64, -2999.5);
        level.m_7967_(cow);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HUNTING_KNIFE.get()));
        while (cow.m_6084_()) player.attack(cow);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertTrue(dropped(cow.m_20183_(), s -> s.m_150930_(ModItems.ANIMAL_FAT.get())), "the cow drops fat");
    }
}
