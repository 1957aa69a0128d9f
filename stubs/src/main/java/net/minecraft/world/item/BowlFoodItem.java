// Stand-in for Minecraft: a stew in a bowl; eating it hands the bowl back.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class BowlFoodItem extends Item {
    public BowlFoodItem(Item.Properties properties) { super(properties); }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        ItemStack left = super.m_5922_(stack, level, entity);
        return left.m_41619_() ? new ItemStack(Items.f_42399_) : left;
    }
}
