/*
 * Registers the cooking pot's menu type, which server and client both use to open and rebuild a
 * CookingPotMenu.
 */
package com.welvatra.survivalprotocol.registry;

import com.welvatra.survivalprotocol.menu.CookingPotMenu;

import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "fok_survival_protocol");

    /**
     * CookingPotMenu::new must fit MenuType's factory of container id and player inventory, the
     * constructor the client calls when the server opens this menu. f_244332_ is passed as the
     * feature flags.
     */
    public static final RegistryObject<MenuType<CookingPotMenu>> COOKING_POT = MENUS.register("cooking_pot",
            () -> new MenuType<>(CookingPotMenu::new, FeatureFlags.f_244332_));

    private ModMenus() {
    }

    public static void register(IEventBus modEventBus) {
        MENUS.register(modEventBus);
    }
}
