package com.welvatra.survivalprotocol;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvatra.survivalprotocol.block.DryingRackBlockEntity;
import com.welvatra.survivalprotocol.registry.ModBlocks;

import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

/** The world's SERVER config file: written with defaults and comments, read back on the next start. */
class ConfigFileTest {
    /**
     * Resolved against the game directory; the file sits in the world's serverconfig folder.
     */
    private static final String FILE = "world/serverconfig/fok_survival_protocol-server.toml";

    @Test
    void fileIsWrittenWithDefaultsAndAChangedValueTunesItsJob() throws Exception {
        Launcher.boot();
        Path file = FMLPaths.GAMEDIR.get().resolve(FILE);
        // Keeps the exact original bytes so the finally block can restore them even if an
        // assertion fails.
        byte[] before = Files.readAllBytes(file);
        try {
            // First start: no file, so the defaults are written with their comments.
            Files.delete(file);
            Launcher.loadConfigs();
            String text = Files.readString(file);
            assertTrue(text.contains("#[survival] Ticks a Drying Rack needs") && text.contains("\ndryingTicks = 2400\n"),
                    "dryingTicks is written with its default and comment");
            DryingRackBlockEntity rack = rackWithKelp();
            // A single check covering 20 ticks. The default of 2400 is far above that, so the kelp
            // stays wet.
            rack.advance(true, 20);
            assertTrue(rack.items().get(0).m_150930_(Items.f_41910_), "one check of the default time leaves kelp wet");

            // Next start: the edited value is read back and the rack dries in one check.
            Files.writeString(file, text.replace("\ndryingTicks = 2400\n", "\ndryingTicks = 20\n"));
            Launcher.loadConfigs();
            rack = rackWithKelp();
            rack.advance(true, 20);
            assertTrue(rack.items().get(0).m_150930_(Items.f_42576_), "dryingTicks = 20 dries kelp in one check");
        } finally {
            // The config is shared by the whole JVM: put the file and its values back.
            Files.write(file, before);
            // Loading again after restoring puts the original values back into memory, not just
            // into the file.
            Launcher.loadConfigs();
        }
    }

    @Test
    void aWorldWithTorchBurnoutOffStartsWithTheVanillaTorchRecipe() throws Exception {
        MinecraftServer server = Launcher.boot();
        Path file = FMLPaths.GAMEDIR.get().resolve(FILE);
        // The defaultconfigs copy is deleted before the test starts.
        Files.deleteIfExists(FMLPaths.GAMEDIR.get().resolve("defaultconfigs/fok_survival_protocol-server.toml"));
        byte[] before = Files.readAllBytes(file);
        ResourceLocation torch = new ResourceLocation("minecraft", "torch");
        try {
            assertTrue(server.m_129783_().m_7465_().m_44043_(torch).isEmpty(), "torches burn out: no vanilla torch recipe");
            // The data packs were loaded with burnout on; this world's config turns it off.
            Files.writeString(file, new String(before).replace("\ntorchBurnout = true\n", "\ntorchBurnout = false\n"));
            // Starting the server again reloads the data packs under the edited config. The
            // finally block starts it once more with the restored file.
            Launcher.start(server);
            assertTrue(server.m_129783_().m_7465_().m_44043_(torch).isPresent(), "the vanilla torch recipe is back");
        } finally {
            Files.write(file, before);
            Launcher.start(server);
        }
    }

    /**
     * The rack is built at the origin without being placed in a level; only its items and drying
     * are used.
     */
    private static DryingRackBlockEntity rackWithKelp() {
        DryingRackBlockEntity rack = new DryingRackBlockEntity(BlockPos.f_121853_, ModBlocks.DRYING_RACK.get().m_49966_());
        rack.insert(new ItemStack(Items.f_41910_));
        return rack;
    }
}
