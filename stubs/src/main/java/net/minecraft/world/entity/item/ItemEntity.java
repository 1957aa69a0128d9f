// Stand-in for Minecraft: an item stack lying in the world.
package net.minecraft.world.entity.item;

import java.util.ArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /** The entity holds the stack itself; add it to the level with addFreshEntity. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(type(), level);
        m_146884_(new Vec3(x, y, z));
        item = stack;
    }

    @SuppressWarnings("unchecked")
    private static EntityType<ItemEntity> type() {
        return (EntityType<ItemEntity>) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("minecraft", "item"));
    }

    public ItemStack m_32055_() {
        return item;
    }

    /**
     * Each tick a player touching the item picks it up: Forge's EntityItemPickupEvent first
     * (cancelled, the item stays), then as much as fits goes into the player's inventory.
     */
    @Override
    public void tick() {
        super.tick();
        for (Player player : new ArrayList<>(m_9236_().m_6907_())) {
            // Unlike the game, there is no pickup delay or owner check, so a touching player takes
            // the item at once.
            if (item.m_41619_() || !player.m_6084_()
                    || !player.m_20191_().m_82377_(1.0, 0.5, 1.0).m_82381_(m_20191_())) continue;
            if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, this))) continue;
            player.m_150109_().m_36054_(item);
        }
        if (item.m_41619_()) m_146870_();
    }

    /** An item entity whose stack ran out is gone. */
    @Override
    public boolean m_6084_() {
        return super.m_6084_() && !item.m_41619_();
    }
}
