package com.welvatra.survivalprotocol.light;

import com.welvatra.survivalprotocol.registry.ModRecipeSerializers;
import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.Level;

/**
 * A shapeless recipe that draws lamp oil from a bottle or oil can in the grid.
 *
 * <p>The container measures its oil through {@link Oil#in}: a lamp-oil bottle by its fill, an oil can by its stored
 * oil. {@code full} demands a full lamp-oil bottle and uses it up; otherwise the container must hold at least
 * {@code charges} charges' worth and is given back with that much drawn.
 */
public class OilRecipe extends ShapelessRecipe {
    private final int charges;
    private final boolean full;

    public OilRecipe(ShapelessRecipe base, int charges, boolean full) {
        // Copies every part of the parsed shapeless recipe, so OilRecipe only adds the oil check
        // and the leftover handling.
        super(base.m_6423_(), base.m_6076_(), base.m_245232_(), base.m_8043_(RegistryAccess.f_243945_), base.m_7527_());
        this.charges = charges;
        this.full = full;
    }

    /**
     * The units a charge recipe draws from the oil container: its charges times {@link Oil#charge()}.
     */
    public int cost() {
        // With the default charge of 2 units, a 3-charge recipe draws 6 units.
        return charges * Oil.charge();
    }

    /** Whether the recipe consumes the full bottle rather than a charge's worth. */
    public boolean full() {
        return full;
    }

    /** The grid slot holding the oil bottle or can, or -1 if neither is present. */
    private int oilSlot(CraftingContainer grid) {
        // Only the first bottle or can in the grid is checked or drawn from.
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack s = grid.m_8020_(i);
            if (Oil.isLampOil(s) || Oil.isCan(s)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        if (!super.m_5818_(grid, level)) {
            return false;
        }
        int slot = oilSlot(grid);
        if (slot < 0) {
            return false;
        }
        ItemStack container = grid.m_8020_(slot);
        // A full-bottle recipe demands an undrawn bottle; a charge recipe just needs the oil on hand.
        return full ? Oil.isLampOil(container) && Oil.in(container) >= Oil.bottle()
            : Oil.in(container) >= cost();
    }

    public NonNullList<ItemStack> getRemainingItems(CraftingContainer grid) {
        NonNullList<ItemStack> left = super.m_7457_(grid);
        int slot = oilSlot(grid);
        if (slot >= 0) {
            // A full recipe leaves the slot empty. Otherwise it leaves one container holding the
            // remainder, replacing the default leftover for that slot.
            left.set(slot, full ? ItemStack.f_41583_ : Oil.drawn(grid.m_8020_(slot), cost()));
        }
        return left;
    }

    @Override
    public NonNullList<ItemStack> m_7457_(CraftingContainer grid) {
        // Both leftover methods point at the same logic, so either name gives the drawn container.
        return getRemainingItems(grid);
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializers.OIL_SHAPELESS.get();
    }

    public static class Serializer implements RecipeSerializer<OilRecipe> {
        @Override
        public OilRecipe m_6729_(ResourceLocation id, JsonObject json) {
            ShapelessRecipe base = RecipeSerializer.f_44077_.m_6729_(id, json);
            // When omitted, charges defaults to 1 and full defaults to false.
            return new OilRecipe(base, GsonHelper.m_13824_(json, "charges", 1),
                GsonHelper.m_13855_(json, "full", false));
        }

        @Override
        public OilRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            ShapelessRecipe base = RecipeSerializer.f_44077_.m_8005_(id, buf);
            // Must read fields in the same order the write method below sends them: the base
            // recipe, then charges as a varint, then full.
            return new OilRecipe(base, buf.m_130242_(), buf.readBoolean());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, OilRecipe recipe) {
            RecipeSerializer.f_44077_.m_6178_(buf, recipe);
            buf.m_130130_(recipe.charges);
            buf.writeBoolean(recipe.full);
        }
    }
}
