// Stand-in for Minecraft: reads and writes the potion of a bottle (its "Potion" tag).
package net.minecraft.world.item.alchemy;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class PotionUtils {
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        ResourceLocation id = ForgeRegistries.POTIONS.getKey(potion);
        if (potion == Potions.f_43598_ || id == null) {
            if (stack.m_41783_() != null) stack.m_41783_().m_128473_("Potion");
        } else {
            stack.m_41784_().m_128359_("Potion", id.toString());
        }
        return stack;
    }

    public static Potion m_43579_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("Potion")) return Potions.f_43598_;
        // A malformed id throws here; Minecraft parses it leniently and gives the empty potion.
        Potion potion = ForgeRegistries.POTIONS.getValue(new ResourceLocation(tag.m_128461_("Potion")));
        return potion == null ? Potions.f_43598_ : potion;
    }
}
