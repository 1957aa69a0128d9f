/*
 * Turns a use on a block face into a pitched tent: a worn-out item or a lack of room fails with a
 * status message, otherwise the server pitches the tent with the item's updated wear, plays a
 * sound and takes one item from the stack unless the player's abilities flag exempts them.
 */
package com.welvatra.survivalprotocol.item;

import com.welvatra.survivalprotocol.block.TarpTentBlock;
import com.welvatra.survivalprotocol.qol.Wear;
import com.welvatra.survivalprotocol.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** Right-click a face to pitch the tent, centred one block beyond the placement position. */
public class TarpTentItem extends Item {

	public TarpTentItem(Properties props) { super(props); }

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		Level level = context.m_43725_();
		Player player = context.m_43723_();
		BlockPos front = new BlockPlaceContext(context).m_8083_();
		Direction long_axis = context.m_8125_();
		Direction out = long_axis.m_122424_();
		// Centred one block past the normal placement spot, stepping in long_axis, while out gives
		// the direction the tent is pitched with.
		BlockPos centre = front.m_121945_(long_axis);
		TarpTentBlock tent = ModBlocks.TARP_TENT.get();

		// A worn-out tent is reported before any check for room.
		if (Wear.wornOut(context.m_43722_())) {
			// Messages go only from the server and only when a player exists, but both sides
			// return FAIL.
			if (player != null && !level.f_46443_)
				player.m_5661_(Component.m_237115_("message.fok_survival_protocol.wear.tent_torn"), true);
			return InteractionResult.FAIL;
		}
		if (!TarpTentBlock.canPitch(level, centre, out)) {
			if (player != null && !level.f_46443_)
				player.m_5661_(Component.m_237115_("message.fok_survival_protocol.tarp_tent.no_room"), true);
			return InteractionResult.FAIL;
		}
		if (!level.f_46443_) {
			int wear = Wear.get(context.m_43722_());
			// Each pitch adds one wear, capped at the stack's limit: wear 4 with limit 5 becomes
			// 5, and 5 stays 5. With wear disabled, the stored value passes through unchanged.
			if (Wear.enabled()) wear = Math.min(Wear.limit(context.m_43722_()), wear + 1);
			tent.pitch(level, centre, out, wear);
			level.m_5594_(null, centre, SoundEvents.f_12642_, SoundSource.BLOCKS, 1.0F, 0.9F);
			if (player == null || !player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
		}
		// Sided success: the client and server each get the result that fits their side.
		return InteractionResult.m_19078_(level.f_46443_);
	}
}
