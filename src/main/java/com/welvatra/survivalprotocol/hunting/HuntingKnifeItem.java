/*
 * Defines the hunting knife as an iron-tier sword; a killer holding it in the main hand gets extra
 * meat, hide and fat from the loot modifier.
 */
package com.welvatra.survivalprotocol.hunting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

public class HuntingKnifeItem extends SwordItem {

    public HuntingKnifeItem(Item.Properties properties) {
        // With a speed modifier of -1.8 against the player's base attack speed of 4, the knife
        // swings 2.2 times per second.
        super(Tiers.IRON, 1, -1.8F, properties);
    }

}
