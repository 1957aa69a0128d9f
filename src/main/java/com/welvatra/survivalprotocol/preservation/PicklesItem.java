package com.welvatra.survivalprotocol.preservation;

import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.item.ProvisionItem;
import com.welvatra.survivalprotocol.spoilage.Spoilage;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Pickles: a bottled provision that has to cure before it can be eaten.
 * While its freshness stamp still lies in the future the jar is curing
 * and cannot be eaten; after that it is an ordinary provision.
 */
public class PicklesItem extends ProvisionItem {
    public PicklesItem(Properties props) {
        super(props, Remainder.BOTTLE, false, false);
    }

    /** The cure window in game ticks, from config (48000 when the config is not loaded). */
    public static long cureTicks() {
        // Config days times 24000 ticks per day; 2 days gives 48000, the same as the unloaded
        // default.
        return SurvivalConfig.SPEC.isLoaded() ? SurvivalConfig.PICKLE_CURE_DAYS.get() * 24000L : 48000L;
    }

    /** True iff {@code stack} has been stamped and is still inside its cure window. */
    public static boolean curing(ItemStack stack, long now) {
        // Every clause must hold: with spoilage off or no stamp yet, the jar counts as cured and
        // can be eaten.
        return stack.m_41720_() instanceof PicklesItem
                && Spoilage.enabled()
                && Spoilage.isStamped(stack)
                && now < Spoilage.made(stack);
    }

    /** Days left in the cure window, for the "not ready" message.
     *  0 once cured. */
    public static int cureDaysLeft(ItemStack stack, long now) {
        // Rounds up so a part day shows as a whole one: 30000 ticks left gives ceil(1.25) = 2
        // days.
        return curing(stack, now) ? (int) Math.ceil((Spoilage.made(stack) - now) / 24000.0) : 0;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Stamp on first use: the stamp starts the cure clock.
        if (!level.f_46443_) Spoilage.stampFresh(stack, level);
        long now = Spoilage.now(level);
        if (curing(stack, now)) {
            if (!level.f_46443_) {
                player.m_5661_(
                        Component.m_237110_("message.fok_survival_protocol.pickles.curing", cureDaysLeft(stack, now))
                                .m_130940_(ChatFormatting.GOLD), true);
            }
            // Fail keeps the stack unchanged, so the jar is neither consumed nor started as a use.
            return InteractionResultHolder.m_19100_(stack);
        }
        return super.m_7203_(level, player, hand);
    }
}
