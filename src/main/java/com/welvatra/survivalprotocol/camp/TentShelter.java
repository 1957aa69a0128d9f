package com.welvatra.survivalprotocol.camp;

import com.welvatra.survivalprotocol.config.SurvivalConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

// Tarp tent shelter. While a player is sheltered, a configured bonus is applied to Legendary
// Survival Overhaul's "legendarysurvivaloverhaul:thermal_resistance" attribute through a
// modifier carrying this mod's UUID. Once the shelter has not been refreshed for GRACE ticks,
// the periodic player tick strips the modifier again.
@Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TentShelter {

    private static final UUID MODIFIER = UUID.fromString("5b0f3c1e-7d2a-4e8b-9c61-2a7f4d9e8b13");
    private static final ResourceLocation THERMAL_RESISTANCE =
            new ResourceLocation("legendarysurvivaloverhaul", "thermal_resistance");
    /** In game ticks. How long a shelter stays active after the last call to shelter(). */
    private static final long GRACE = 40L;
    /** How often (in player ticks) the shelter state is checked. */
    private static final int SCAN_INTERVAL = 20;

    /** player uuid -> game time of the last shelter() call. */
    private static final Map<UUID, Long> SHELTERED = new HashMap<>();

    private TentShelter() {
    }

    /** Marks {@code player} as sheltered at the current game time and applies the bonus. */
    public static void shelter(ServerPlayer player) {
        SHELTERED.put(player.m_20148_(), player.m_9236_().m_46467_());
        apply(player, true);
    }

    /** True while the shelter should still be active on {@code player} (sheltered recently). */
    public static boolean isSheltered(Player player) {
        Long seen = SHELTERED.get(player.m_20148_());
        // Inclusive window: a shelter() call at game time 1000 still counts at 1040 and lapses at
        // 1041.
        return seen != null && player.m_9236_().m_46467_() - seen <= GRACE;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Only every 20th tick of the player's own age is checked, so the bonus can outlast GRACE
        // by up to 20 ticks before removal.
        if (player.f_19797_ % SCAN_INTERVAL != 0) return;
        // An unknown player counts as unsheltered, so the removal below also runs for players
        // never sheltered; apply() does nothing when no modifier is present.
        if (isSheltered(player)) return;
        SHELTERED.remove(player.m_20148_());
        apply(player, false);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only the timestamp is dropped; any modifier still on the player is left for the tick
        // check after rejoining.
        SHELTERED.remove(event.getEntity().m_20148_());
    }

    private static void apply(ServerPlayer player, boolean on) {
        AttributeInstance attr = thermalResistance(player);
        // Without the attribute registered, or on a player lacking it, both applying and removing
        // do nothing.
        if (attr == null) return;
        AttributeModifier existing = attr.m_22111_(MODIFIER);
        double amount = SurvivalConfig.TENT_THERMAL_RESISTANCE.get();
        // A zero or negative configured amount falls through to removal, so shelter() then strips
        // any existing bonus.
        if (on && amount > 0) {
            // Replaces the modifier only when the configured amount changed, so a config edit
            // takes effect on the next shelter() call.
            if (existing == null || existing.m_22218_() != amount) {
                // The old modifier is removed first because a second modifier with the same UUID
                // cannot be added alongside it.
                if (existing != null) attr.m_22120_(MODIFIER);
                attr.m_22118_(new AttributeModifier(MODIFIER, "Tarp Tent shelter",
                        amount, AttributeModifier.Operation.ADDITION));
            }
        } else if (existing != null) {
            attr.m_22120_(MODIFIER);
        }
    }

    @Nullable
    private static AttributeInstance thermalResistance(Player player) {
        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(THERMAL_RESISTANCE);
        return attr == null ? null : player.m_21051_(attr);
    }
}
