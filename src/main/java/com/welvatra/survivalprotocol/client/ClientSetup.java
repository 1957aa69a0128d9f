package com.welvatra.survivalprotocol.client;

import com.welvatra.survivalprotocol.registry.ModBlockEntities;
import com.welvatra.survivalprotocol.registry.ModBlocks;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.registry.ModMenus;
import com.welvatra.survivalprotocol.spoilage.Spoilage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {

    private ClientSetup() {
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntities.DRYING_RACK.get(), DryingRackRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.FIELD_CAMPFIRE.get(), GrillRenderer::campfire);
        event.registerBlockEntityRenderer(ModBlockEntities.STEW_POT.get(), GrillRenderer::pot);
    }

    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        SleepHud.register(event);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Binds the cooking pot menu to its screen.
        event.enqueueWork(() -> MenuScreens.m_96206_(ModMenus.COOKING_POT.get(),
                (menu, inventory, title) -> new CookingPotScreen(menu, inventory, title)));
    }

    @SubscribeEvent
    public static void onBlockColors(RegisterColorHandlersEvent.Block event) {
        // The collector tints its water by the biome it is in; without a level or position it
        // falls back to the default water blue.
        event.register((state, world, pos, tintIndex) -> {
            // Without a level or position, as when rendered outside the world, no biome can be
            // looked up.
            if (world == null || pos == null) return 0x3F76E4;
            return BiomeColors.m_108811_(world, pos);
        }, ModBlocks.RAIN_COLLECTOR.get());
    }

    // Freshness bar drawn over stamped food stacks.
    private static final IItemDecorator FRESHNESS_BAR = ClientSetup::drawFreshness;

    @SubscribeEvent
    public static void onRegisterDecorations(RegisterItemDecorationsEvent event) {
        // Every edible item, plus raw hide, gets the freshness bar.
        for (Item item : ForgeRegistries.ITEMS) {
            // Raw hide is not edible but is listed so it still shows freshness.
            if (item.m_41472_() || item == ModItems.RAW_HIDE.get()) {
                event.register(item, FRESHNESS_BAR);
            }
        }
        // The lantern oil meter.
        event.register(Items.f_42778_, LightClient::drawLanternOil);
    }

    // Draws a 13 px bar along the bottom of the slot, coloured by spoilage stage, over a black
    // background; the pose is lifted 200 units so the bar renders above the item.
    // Always returns false.
    private static boolean drawFreshness(GuiGraphics graphics, Font font, ItemStack stack, int x, int y) {
        // No bar without a spoilage stamp, or before a client level exists to supply the current
        // time.
        if (!Spoilage.isStamped(stack) || Minecraft.m_91087_().f_91073_ == null) return false;
        // lifeLeft is clamped to 0..1 so the bar never runs past or behind its background.
        double fraction = Math.max(0.0, Math.min(1.0, Spoilage.lifeLeft(stack,
                Spoilage.now(Minecraft.m_91087_().f_91073_))));
        // Width scales the 13 px bar: a fraction of 0.5 gives 6.5, rounded to 7 px.
        int width = (int) Math.round(13.0 * fraction);
        int color = switch (Spoilage.Stage.of(fraction)) {
            case FRESH -> 0xFF5CFF6A;
            case STALE -> 0xFFFFD35C;
            case SPOILING, SPOILED -> 0xFFFF4D4D;
        };
        // The push and pop around the drawing keep the 200-unit lift from leaking into later slot
        // rendering.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
        // Black background spans the full 13 px and 2 rows; the coloured fill covers only its top
        // row.
        graphics.m_280509_(x + 2, y + 13, x + 2 + 13, y + 13 + 2, 0xFF000000);
        graphics.m_280509_(x + 2, y + 13, x + 2 + width, y + 13 + 1, color);
        graphics.m_280168_().m_85849_();
        // Returning false leaves the stack's other decorations to be drawn as usual.
        return false;
    }
}
