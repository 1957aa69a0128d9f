package com.welvatra.survivalprotocol.preservation;

import com.welvatra.survivalprotocol.compat.OutbreakNoise;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.registry.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.SmokerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Smelting events (Forge bus):
 *  - Salted items taken out of a FURNACE give back one empty bucket each.
 *  - Smoking at night under open sky makes noise (when realism is enabled).
 */
@Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PreservationEvents {
    private PreservationEvents() {}

    @SubscribeEvent
    public static void onSmelted(PlayerEvent.ItemSmeltedEvent event) {
        Player player = event.getEntity();
        Level level = player.m_9236_();
        ItemStack taken = event.getSmelting();
        // Client side and empty results are skipped so buckets and noise happen once, on the
        // server.
        if (level.f_46443_ || taken.m_41619_()) return;
        // The open menu decides the station: furnace output returns buckets, smoker output may
        // make noise.
        if (player.f_36096_ instanceof FurnaceMenu) {
            // One bucket back per smelted salted piece.
            returnBuckets(player, taken);
        } else if (player.f_36096_ instanceof SmokerMenu && level instanceof ServerLevel sl
                && smokeGivesAway(sl, player.m_20183_())) {
            // The radius is read from config here, so the config must be loaded before smelting
            // fires.
            OutbreakNoise.pulse(sl, player.m_20183_(), SurvivalConfig.SMOKER_NOISE_RADIUS.get());
        }
    }

    /** Gives the player empty buckets equal to the smelted stack's count
     *  when the stack is in the salt tag. Returns the count given back. */
    public static int returnBuckets(Player player, ItemStack taken) {
        // A stack outside the salt tag or empty gives nothing back and returns 0.
        if (!taken.m_204117_(ModTags.SALT) || taken.m_41619_()) return 0;
        // The whole taken stack counts, so taking 5 salted pieces at once yields 5 buckets.
        int buckets = taken.m_41613_();
        ItemStack give = new ItemStack(Items.f_42446_, buckets);
        // Buckets that do not fit in the inventory are dropped at the player instead of lost.
        if (!player.m_150109_().m_36054_(give)) player.m_36176_(give, false);
        return buckets;
    }

    /** Smoke gives the player away when realism is on, it is not day
     *  and the position is open to the sky. */
    public static boolean smokeGivesAway(Level level, BlockPos at) {
        return SurvivalConfig.REALISM_ENABLED.get()
                && !level.m_46461_()
                && openToSky(level, at);
    }

    /** Open to sky = at or above the MOTION_BLOCKING_NO_LEAVES heightmap. */
    public static boolean openToSky(Level level, BlockPos at) {
        // Leaves are ignored, so standing under a tree still counts as open sky.
        return at.m_123342_() >= level.m_6924_(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, at.m_123341_(), at.m_123343_());
    }
}
