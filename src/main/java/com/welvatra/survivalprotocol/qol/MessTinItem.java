package com.welvatra.survivalprotocol.qol;

import com.welvatra.survivalprotocol.block.CampKettleBlock;
import com.welvatra.survivalprotocol.block.FieldCampfireBlock;
import com.welvatra.survivalprotocol.block.Grill;
import com.welvatra.survivalprotocol.block.StewPotBlock;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.spoilage.Spoilage;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Mess tin: right-click a lit fire with the tin in the main hand and the
 * food (or a water bottle) in the off hand. Holding the use cooks one item
 * with its campfire recipe (a water bottle becomes purified water); the
 * result is stamped fresh and the tin takes one point of damage.
 */
public class MessTinItem extends Item {
    public MessTinItem(Properties props) {
        super(props);
    }

    /** Per-player: which fire this tin is cooking on. */
    private static final Map<UUID, BlockPos> FIRE = new ConcurrentHashMap<>();

    /** A lit vanilla campfire, field campfire or stew pot. */
    public static boolean litFire(BlockState state) {
        if (state.m_60734_() instanceof CampfireBlock) {
            return state.m_61143_(CampfireBlock.f_51227_);
        }
        if (state.m_60734_() instanceof FieldCampfireBlock) {
            return state.m_61143_(FieldCampfireBlock.LIT);
        }
        // Any other block, lit or not, is not a fire.
        return state.m_60734_() instanceof StewPotBlock && state.m_61143_(StewPotBlock.LIT);
    }

    /** What the tin turns {@code food} into: purified water for a water
     *  bottle, otherwise the campfire recipe's result, or empty. */
    public static ItemStack result(Level level, ItemStack food) {
        if (food.m_41619_()) return ItemStack.f_41583_;
        if (CampKettleBlock.isWaterBottle(food)) return CampKettleBlock.purifiedWater();
        Optional<CampfireCookingRecipe> raw = Grill.recipeFor(level, food);
        // The recipe result is copied so the stamp and count changes never touch the recipe's own
        // stack.
        return raw.map(r -> r.m_8043_(level.m_9598_()).m_41777_())
                .orElse(ItemStack.f_41583_);
    }

    public static void begin(Player player, BlockPos fire) {
        // Stored as an immutable copy so a mutable context position cannot change later.
        FIRE.put(player.m_20148_(), fire.m_7949_());
        player.m_9236_().m_5594_(null, fire, SoundEvents.f_11784_,
                SoundSource.PLAYERS, 0.8f, 1.3f);
    }

    public static void forget(Player player) {
        FIRE.remove(player.m_20148_());
    }

    public static int cookTicks() {
        // 100 ticks is the default when the config is not loaded.
        return SurvivalConfig.SPEC.isLoaded() ? SurvivalConfig.MESS_TIN_COOK_TICKS.get() : 100;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Player player = ctx.m_43723_();
        Level level = ctx.m_43725_();
        // Only the main hand cooks; the off hand must stay free for the food.
        if (player == null || ctx.m_43724_() != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        if (!litFire(level.m_8055_(ctx.m_8083_()))) return InteractionResult.PASS; // only a lit fire cooks
        ItemStack food = player.m_21206_();     // the food is held in the off hand
        ItemStack out = result(level, food);
        if (out.m_41619_()) {
            // Lit fire, but nothing in the off hand that the fire can cook.
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_(
                        "message.fok_survival_protocol.mess_tin.nothing"), true);
            }
            // Fail stops the use from starting, so no cooking timer runs.
            return InteractionResult.FAIL;
        }
        // The fire is recorded only on the server; the client just plays the hold animation.
        if (!level.f_46443_) begin(player, ctx.m_8083_());
        player.m_6672_(InteractionHand.MAIN_HAND);
        return InteractionResult.CONSUME;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return cookTicks();
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;     // hold the tin over the fire
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_ && entity instanceof ServerPlayer player) {
            // Removed before cooking, so one finished use cooks at most one item.
            BlockPos fire = FIRE.remove(player.m_20148_());
            // No entry means the use was not started by this tin on a fire, so nothing cooks.
            if (fire != null) cook(player, stack, fire);
        }
        return stack;   // the tin itself stays in hand
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Released early: the cook is abandoned.
        FIRE.remove(entity.m_20148_());
    }

    /** Server: the off-hand food is used up, the cooked result arrives
     *  stamped fresh and the tin takes one point (neither in creative).
     *  Returns whether anything cooked. */
    public static boolean cook(ServerPlayer player, ItemStack tin, BlockPos fire) {
        Level level = player.m_9236_();
        // The fire must still be lit and within 6 blocks.
        ItemStack food = player.m_21206_();
        // The squared distance is compared with 36, which is 6 blocks.
        if (!litFire(level.m_8055_(fire)) || player.m_20183_().m_123331_(fire) > 36) {
            player.m_5661_(Component.m_237115_("message.fok_survival_protocol.mess_tin.no_fire"), true);
            return false;
        }
        // The off-hand item may have changed while cooking, so the result is worked out again.
        ItemStack out = result(level, food);
        if (out.m_41619_()) return false;
        Spoilage.stampFresh(out, level);
        // Creative players keep both the food and the tin's durability.
        boolean free = player.m_150110_().f_35937_;
        if (!free) {
            food.m_41774_(1);     // the held item leaves
            // When the tin breaks, the main hand shows the break event.
            tin.m_41622_(1, player, p -> p.m_21190_(InteractionHand.MAIN_HAND));
        }
        if (!player.m_150109_().m_36054_(out)) player.m_36176_(out, false);
        level.m_5594_(null, fire, SoundEvents.f_11914_, SoundSource.PLAYERS, 0.3f, 1.8f);
        return true;
    }

    @Override
    public boolean m_6832_(ItemStack tin, ItemStack mat) {
        return mat.m_150930_(Items.f_42749_);
    }
}
