package com.welvatra.survivalprotocol.qol;

import com.welvatra.survivalprotocol.network.NotebookMessage;
import com.welvatra.survivalprotocol.network.SurvivalNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Survivor's Notebook: on use, sends the player its Food, Your Body and
 * Gear pages.
 *
 * <p>The contents arrive by {@link NotebookMessage}, every line a translation
 * key with its numbers, so they switch language like the rest of the mod.
 */
public class SurvivorsNotebookItem extends Item {
    public SurvivorsNotebookItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Only the server side builds and sends pages; the client just returns the result.
        if (player instanceof ServerPlayer sp) {
            SurvivalNetwork.send(sp, pages(sp));
            // The sound plays with a null player, so it is heard by everyone near, including the
            // user.
            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        // This reports success on the client and consume on the server, and the stack is left
        // unchanged.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    /** The notebook's pages for this player right now. */
    public static NotebookMessage pages(ServerPlayer player) {
        // Each page is built fresh on every use, so it shows the state at that moment.
        return new NotebookMessage(Status.foodPage(player), Status.bodyPage(player), Status.gearPage(player));
    }
}
