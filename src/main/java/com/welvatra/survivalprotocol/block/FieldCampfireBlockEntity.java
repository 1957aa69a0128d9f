package com.welvatra.survivalprotocol.block;

import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.preservation.Salt;
import com.welvatra.survivalprotocol.registry.ModBlockEntities;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The field campfire's grill and burn time: a lit fire goes out once
 * {@link SurvivalConfig#FIELD_CAMPFIRE_BURN_TICKS} have passed since the last
 * refuel. A hung kettle with water boils after
 * {@link SurvivalConfig#KETTLE_BOIL_TICKS} ticks; {@link Salt#seaWater sea water}
 * boils dry instead.
 */
public class FieldCampfireBlockEntity extends BlockEntity {

    /** Number of grill slots. */
    public static final int LANES = 4;

    /**
     * Grill slots and cooking progress live in the grill object. This block entity adds burn time
     * and kettle boiling on top.
     */
    private final Grill grill = new Grill(LANES, true);
    /** Ticks burned since the last fuel; resets on refuel. */
    private int burned;
    /** Kettle boil progress in ticks. */
    private int boil;

    public FieldCampfireBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FIELD_CAMPFIRE.get(), pos, state);
    }

    public Grill grill() { return grill; }

    /** The grill's item slots. */
    public NonNullList<ItemStack> items() { return grill.items(); }

    public int burnedTicks() { return burned; }

    public static Optional<CampfireCookingRecipe> recipeFor(Level level, ItemStack stack) {
        return Grill.recipeFor(level, stack);
    }

    /** @return whether the item was put on the grill */
    public boolean place(ItemStack input) {
        // An item can only be placed once the block entity is in a level. Before that, the grill
        // is left untouched and the call reports failure.
        if (f_58857_ != null && grill.place(f_58857_, input)) {
            changed();
            return true;
        }
        return false;
    }

    /** Restarts the kettle's boil progress. */
    public void resetBoil() {
        boil = 0;
        m_6596_();
    }

    /** Restarts the burn time. */
    public void refuel() {
        burned = 0;
        m_6596_();
    }

    /**
     * An unlit fire does not tick at all, so its burn time, grill cooking and boil progress all
     * stay frozen.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, FieldCampfireBlockEntity be) {
        if (state.m_61143_(FieldCampfireBlock.LIT)) be.burn(level, pos, state, 1);
    }

    /** Advances burn time, grill cooking and kettle boiling by the given ticks,
     *  and puts the fire out once its burn time is used up. */
    public void burn(Level level, BlockPos pos, BlockState state, int ticks) {
        // The ticks parameter lets a caller advance several ticks at once. Burn time, cooking and
        // boiling all move by the same amount.
        burned += ticks;
        if (grill.cook(level, pos, ticks)) changed();
        // The state is read again here because cooking may have changed the block. The passed-in
        // state could already be stale.
        BlockState now = level.m_8055_(pos);
        // Boiling needs a hung kettle with water that has not yet boiled. Already-boiled water
        // never collects more progress.
        if (now.m_60713_(state.m_60734_()) && now.m_61143_(FieldCampfireBlock.KETTLE)
                && now.m_61143_(FieldCampfireBlock.WATER) > 0
                && !now.m_61143_(FieldCampfireBlock.BOILED)) {
            boil += ticks;
            // Progress goes back to zero after each boil, so a refilled kettle starts counting
            // from scratch.
            if (boil >= SurvivalConfig.KETTLE_BOIL_TICKS.get()) {
                boil = 0;
                now = finishBoil(level, pos, now, Salt.seaWater(level, pos));
            }
        }
        // The fire is only put out if the block is still a campfire. It uses the fresh state so
        // the boil result written just above is not overwritten.
        if (burned >= SurvivalConfig.FIELD_CAMPFIRE_BURN_TICKS.get()
                && now.m_60713_(state.m_60734_())) {
            level.m_7731_(pos, now.m_61124_(FieldCampfireBlock.LIT, false), 3);
        }
        m_6596_();
    }

    /**
     * What a finished boil leaves in the kettle.
     *
     * <p>Sea water boils dry through {@link CampKettleBlock#boilDry} and leaves
     * the kettle empty; any other water becomes boiled water.
     */
    public static BlockState finishBoil(Level level, BlockPos pos, BlockState state, boolean sea) {
        BlockState boiled;
        // Sea water leaves the kettle empty and never marks it boiled, so no cups can be drawn
        // from it.
        if (sea) {
            CampKettleBlock.boilDry(level, pos, state.m_61143_(FieldCampfireBlock.WATER));
            boiled = state.m_61124_(FieldCampfireBlock.WATER, 0)
                    .m_61124_(FieldCampfireBlock.BOILED, false);
        } else {
            boiled = state.m_61124_(FieldCampfireBlock.BOILED, true);
            level.m_5594_(null, pos, SoundEvents.f_11773_, SoundSource.BLOCKS, 0.8F, 1.0F);
        }
        level.m_7731_(pos, boiled, 3);
        return boiled;
    }

    /** A grill slot changed: the contents travel to the client through the update packet. */
    private void changed() {
        m_6596_();
        // The client is notified only from the server. A null level, as before placement, only
        // marks the entity dirty.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        grill.save(tag);
        tag.m_128405_("Burned", burned);
        tag.m_128405_("KettleBoil", boil);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        grill.load(tag);
        // Missing keys read as 0, so older saved data loads as a freshly fuelled fire with no boil
        // progress.
        burned = tag.m_128451_("Burned");
        boil = tag.m_128451_("KettleBoil");
    }

    // grill sync rides the standard block-entity update packet
    @Override
    public CompoundTag m_5995_() {
        // The full saved data is sent to the client, which includes the burn and boil counters as
        // well as the grill.
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
