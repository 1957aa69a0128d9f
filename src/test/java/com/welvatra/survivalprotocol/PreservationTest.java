package com.welvatra.survivalprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.welvatra.survivalprotocol.registry.ModItems;

import host.Launcher;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.util.FakePlayerFactory;

import org.junit.jupiter.api.Test;

/** Preservation through the host's furnace: salt taken out of the result slot. */
class PreservationTest {

    @Test
    void takingSaltFromAFurnaceGivesTheBucketBack() throws Exception {
        ServerPlayer player = FakePlayerFactory.get(Launcher.boot().m_129783_(),
                new GameProfile(UUID.randomUUID(), "salter"));
        SimpleContainer furnace = new SimpleContainer(3);
        furnace.m_6836_(2, new ItemStack(ModItems.SALT.get(), 3));
        player.m_5893_(new SimpleMenuProvider((id, inventory, p) -> new FurnaceMenu(id, inventory, furnace,
                new SimpleContainerData(4)), Component.m_237113_("Furnace")));
        player.f_36096_.m_7648_(player, 2);
        assertEquals(3, player.m_150109_().m_18947_(Items.f_42446_), "one bucket per salt");
    }
}
