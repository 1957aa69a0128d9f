/*
 * Two salt-making paths driven through the host with fake players: taking salt from a furnace's
 * result slot, and boiling sea water in a camp kettle on a lit campfire. The furnace test uses a
 * bare three-slot container opened as a furnace menu; the kettle test turns the ground around the
 * fire into ocean for the run and back to plains in a finally block.
 */
package com.welvatra.survivalprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.welvatra.survivalprotocol.block.CampKettleBlock;
import com.welvatra.survivalprotocol.registry.ModItems;

import host.Launcher;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayerFactory;

import org.junit.jupiter.api.Test;

/** Preservation through the host: salt taken out of a furnace's result slot, sea water boiled to salt in a kettle. */
class PreservationTest {

    @Test
    void takingSaltFromAFurnaceGivesTheBucketBack() throws Exception {
        ServerPlayer player = FakePlayerFactory.get(Launcher.boot().m_129783_(),
                new GameProfile(UUID.randomUUID(), "salter"));
        // Three salt sit in slot 2, the furnace's result slot.
        SimpleContainer furnace = new SimpleContainer(3);
        furnace.m_6836_(2, new ItemStack(ModItems.SALT.get(), 3));
        player.m_5893_(new SimpleMenuProvider((id, inventory, p) -> new FurnaceMenu(id, inventory, furnace,
                new SimpleContainerData(4)), Component.m_237113_("Furnace")));
        // Taking the whole result stack from slot 2 triggers the bucket return for each salt
        // taken.
        player.f_36096_.m_7648_(player, 2);
        // Three salt taken give three buckets back.
        assertEquals(3, player.m_150109_().m_18947_(Items.f_42446_), "one bucket per salt");
    }

    @Test
    void aKettleOverAFireByTheSeaBoilsItsWaterToSalt() throws Exception {
        ServerLevel level = Launcher.boot().m_129783_();
        ServerPlayer player = FakePlayerFactory.get(level, new GameProfile(UUID.randomUUID(), "boiler"));
        BlockPos fire = new BlockPos(0, 64, 12000);
        // Only the 5×5 area around the fire becomes ocean, enough for the kettle above it to count
        // as by the sea.
        level.fillBiome(fire.m_7918_(-2, 0, -2), fire.m_7918_(2, 0, 2), Biome.OCEAN);
        try {
            level.m_7731_(fire.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
            level.m_7731_(fire, Blocks.f_50683_.m_49966_().m_61124_(CampfireBlock.f_51227_, true), 3);
            // The kettle is set on the fire, then a bucket of water is poured in.
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CAMP_KETTLE.get()));
            // Used on the top of the fire, so the kettle ends up one block above it.
            player.useOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(fire), Direction.UP, fire, false));
            BlockPos kettle = fire.m_7494_();
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42447_));
            player.useOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(kettle), Direction.UP, kettle, false));
            // 620 ticks is long enough for the kettle to boil dry.
            for (int tick = 0; tick < 620; tick++) {
                Launcher.tick(level);
            }
            assertEquals(0, level.m_8055_(kettle).m_61143_(CampKettleBlock.WATER), "it boiled dry");
            // Salt is summed across every item entity within two blocks, so split stacks still
            // count toward the expected two.
            assertEquals(2, level.m_45976_(ItemEntity.class, new AABB(kettle).m_82400_(2.0)).stream()
                    .filter(item -> item.m_32055_().m_150930_(ModItems.SALT.get())).mapToInt(item -> item.m_32055_().m_41613_()).sum(),
                    "three charges of sea water leave two salt");
        } finally {
            level.fillBiome(fire.m_7918_(-2, 0, -2), fire.m_7918_(2, 0, 2), Biome.PLAINS);
        }
    }
}
