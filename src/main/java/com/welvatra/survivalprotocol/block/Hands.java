package com.welvatra.survivalprotocol.block;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Small shared plumbing for actions that trade a held item for another. */
final class Hands {

    private Hands() {}

    /**
     * Uses one unit of {@code held} and gives {@code result} in return: into the hand if it emptied,
     * otherwise into the inventory, otherwise dropped. Creative players keep {@code held} and only
     * get {@code result} if they do not have it yet.
     */
    static void exchange(Player player, InteractionHand hand, ItemStack held, ItemStack result) {
        if (player.m_150110_().f_35937_) {
            // A creative player only gets the result if they lack one, so repeated use does not
            // fill the inventory.
            if (!result.m_41619_() && !player.m_150109_().m_36063_(result)) {
                player.m_150109_().m_36054_(result);
            }
            return;
        }

        held.m_41774_(1);
        if (result.m_41619_()) return;

        // The emptied hand takes the result directly, keeping it where the held item was.
        if (held.m_41619_()) {
            player.m_21008_(hand, result);
        } else if (!player.m_150109_().m_36054_(result)) {
            // A full inventory drops the result at the player instead of losing it.
            player.m_36176_(result, false);
        }
    }
}
