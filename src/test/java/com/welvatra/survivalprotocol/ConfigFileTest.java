package com.welvatra.survivalprotocol;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvatra.survivalprotocol.block.DryingRackBlockEntity;
import com.welvatra.survivalprotocol.registry.ModBlocks;

import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

/** The SERVER config file: written with defaults and comments, read back on the next start. */
class ConfigFileTest {

    @Test
    void fileIsWrittenWithDefaultsAndAChangedValueTunesItsJob() throws Exception {
        Launcher.boot();
        Path file = FMLPaths.GAMEDIR.get().resolve("config/fok_survival_protocol-server.toml");
        byte[] before = Files.readAllBytes(file);
        try {
            // First start: no file, so the defaults are written with their comments.
            Files.delete(file);
            Launcher.loadConfigs();
            String text = Files.readString(file);
            assertTrue(text.contains("#[survival] Ticks a Drying Rack needs") && text.contains("\ndryingTicks = 2400\n"),
                    "dryingTicks is written with its default and comment");
            DryingRackBlockEntity rack = rackWithKelp();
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
            Launcher.loadConfigs();
        }
    }

    private static DryingRackBlockEntity rackWithKelp() {
        DryingRackBlockEntity rack = new DryingRackBlockEntity(BlockPos.f_121853_, ModBlocks.DRYING_RACK.get().m_49966_());
        rack.insert(new ItemStack(Items.f_41910_));
        return rack;
    }
}
