/*
 * Client display of sleep state pushed from the server. receive copies stage, tenthsAwake and
 * streak into static fields, render reads them each frame as an above-all overlay, and Events
 * zeroes them on logout. render darkens the screen from stage 2, then draws one right-aligned row
 * unless Augment Protocol's VITALS panel reports showing. topY places that row under Outbreak
 * Protocol's column through reflection, falling back to effect-icon rows. renderWellRestedText
 * draws the effect's inventory text from the same streak.
 */
package com.welvatra.survivalprotocol.client;

import com.welvatra.survivalprotocol.SurvivalProtocolMod;
import com.welvatra.survivalprotocol.network.SleepStatusMessage;
import com.welvatra.survivalprotocol.registry.ModEffects;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Method;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side presentation of the sleep rules: a darkening vignette from
 * stage 2, the status row in the top-right corner, and the Well Rested
 * effect's inventory text. State arrives from the server
 * ({@link SleepStatusMessage}); nothing here ticks timers of its own.
 */
public final class SleepHud {

    private static final ResourceLocation VIGNETTE =
            new ResourceLocation("textures/misc/vignette.png");
    private static final int MARGIN = 8;
    private static final int GAP = 4;
    private static final int WIDTH = 120;
    private static final int HEIGHT = 17;
    private static final int FILL = 0x99100008;
    // Indexed by stage: 1 tired, 2 exhausted, 3 collapsing; later stages use the last color.
    private static final int[] STAGE_COLORS = {0xFF9FA8A0, 0xFFF0C040, 0xFFFF9030, 0xFFE03A1E};
    private static final int RESTED_COLOR = 0xFF8FB8E8;

    private static int stage;
    /**
     * Shown with one decimal after dividing by ten, so a synced 125 reads 12.5.
     */
    private static int tenthsAwake;
    private static int streak;

    // Augment Protocol soft dependency: while its VITALS panel is showing, the
    // sleep row is not drawn. Looked up by name, as the panel class may be missing.
    private static boolean augmentResolved;
    private static Method augmentVitalsShowing;

    private SleepHud() {}

    public static void receive(SleepStatusMessage message) {
        stage = message.stage();
        tenthsAwake = message.tenthsAwake();
        streak = message.streak();
    }

    /** The synced rested streak. */
    public static int streak() {
        return streak;
    }

    public static void register(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("sleep_status", SleepHud::render);
    }

    private static void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int width, int height) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // Nothing is drawn without a local player, while option f_92062_ is set, or when the gui
        // says survival elements are off.
        if (player == null || minecraft.f_91066_.f_92062_ || !gui.shouldDrawSurvivalElements()) {
            return;
        }

        // The vignette comes before the VITALS check, so the darkening stays even when the row is
        // hidden; stage 2 uses strength 0.50, stage 3 and up 0.75.
        if (stage >= 2) {
            vignette(graphics, width, height, stage >= 3 ? 0.75F : 0.50F);
        }

        if (augmentVitalsShowing()) {
            return;
        }

        MobEffectInstance rested = player.m_21124_(ModEffects.WELL_RESTED.get());
        Component line;
        int color;
        // A sleep stage outranks Well Rested: the rested line only appears at stage 0.
        if (stage >= 1) {
            line = Component.m_237110_("hud.fok_survival_protocol.sleep."
                    + stageName(stage), String.format(Locale.ROOT, "%.1f", tenthsAwake / 10.0F));
            // Clamped so stages past 3 reuse the last color; stage 5 reads index 3.
            color = STAGE_COLORS[Math.min(stage, STAGE_COLORS.length - 1)];
        } else if (rested != null) {
            // Amplifier 1 or more picks the second-tier key; the streak is shown as at least 1
            // even before any message arrives.
            line = Component.m_237110_("hud.fok_survival_protocol.sleep."
                    + (rested.m_19564_() >= 1 ? "well_rested_2" : "well_rested"), Math.max(1, streak));
            color = RESTED_COLOR;
        } else {
            return;
        }

        // Right-aligned with an 8-pixel margin: on a 427-wide screen the row spans x 299 to 419.
        int x = width - MARGIN - WIDTH;
        int y = topY(player);
        RenderSystem.enableBlend();
        graphics.m_280509_(x, y, x + WIDTH, y + HEIGHT, FILL);
        graphics.m_280509_(x, y, x + 1, y + HEIGHT, color); // the status stripe
        int textWidth = minecraft.f_91062_.m_92852_(line);
        // Text wider than the 110 pixels left inside the padding is shrunk, never enlarged: 150
        // pixels scales by 110/150, about 0.73. A zero width gives infinity, which min turns into
        // 1.
        float scale = Math.min(1F, (WIDTH - 2 * PADDING - 2) / (float) textWidth);
        graphics.m_280168_().m_85836_();
        // The pose is pushed first so this translate and the scale below affect only the text and
        // are undone by the pop.
        graphics.m_280168_().m_252880_(x + PADDING + 2, y + PADDING + 1, 0.0F);
        graphics.m_280168_().m_85841_(scale, scale, 1F);
        graphics.m_280614_(minecraft.f_91062_, line, 0, 0, color, true);
        graphics.m_280168_().m_85849_();
        RenderSystem.disableBlend();
    }

    private static final int PADDING = 4;

    private static String stageName(int stage) {
        return switch (stage) {
            case 1 -> "tired";
            case 2 -> "exhausted";
            default -> "collapsing";
        };
    }

    /**
     * Where the row starts: under Outbreak Protocol's top-right column (and its
     * World Infection bar, when visible) if that mod is loaded, otherwise under
     * the effect icons.
     */
    private static int topY(LocalPlayer player) {
        // The reflection lookups run only on the first call; later calls reuse the resolved
        // Methods.
        resolveOutbreak();
        if (directorNextY != null) {
            try {
                // nextY is static, hence the null receiver; its int result becomes the row's y.
                int y = (int) directorNextY.invoke(null, player);
                if (worldInfectionVisible != null && worldInfectionHeight != null
                        && (boolean) worldInfectionVisible.invoke(null)) {
                    y += (int) worldInfectionHeight.invoke(null) + GAP; // room for the World Infection bar
                }
                return y;
            } catch (ReflectiveOperationException | RuntimeException error) {
                SurvivalProtocolMod.LOGGER.debug("Outbreak's top-right column could not be read; the sleep row sits under the effect icons", error);
                directorNextY = null; // log once, then fall back to the effect-icon rows
            }
        }
        // Only effects whose m_19575_ flag is set count; m_19486_ sorts each into beneficial or
        // not.
        boolean beneficial = false;
        boolean harmful = false;
        for (MobEffectInstance effect : player.m_21220_()) {
            if (effect.m_19575_()) {
                beneficial |= effect.m_19544_().m_19486_();
                harmful |= !effect.m_19544_().m_19486_();
            }
        }
        // Any non-beneficial effect puts the row at 55, beneficial ones alone at 29, none at 8;
        // one harmful plus one beneficial still gives 55.
        return harmful ? 55 : beneficial ? 29 : 8;
    }

    private static boolean augmentVitalsShowing() {
        if (!augmentResolved) {
            // Set before the lookup so a missing or older Augment Protocol is probed only once.
            augmentResolved = true;
            if (ModList.get().isLoaded("fok_augment_protocol")) {
                try {
                    // LinkageError is caught as well, since loading the class can fail while
                    // linking, not only by name.
                    augmentVitalsShowing = Class.forName("com.welvatra.augmentprotocol.client.VitalsHudOverlay")
                            .getMethod("isShowing");
                } catch (ReflectiveOperationException | RuntimeException | LinkageError error) {
                    // An Augment Protocol without the VITALS panel: nothing to step around.
                    SurvivalProtocolMod.LOGGER.debug("Augment Protocol has no VITALS panel (needs 1.8.0+); the sleep row always shows", error);
                }
            }
        }
        if (augmentVitalsShowing == null) {
            return false;
        }
        try {
            return (boolean) augmentVitalsShowing.invoke(null);
        } catch (ReflectiveOperationException | RuntimeException error) {
            // Never throw from render: log once, then always draw the row.
            SurvivalProtocolMod.LOGGER.debug("Augment Protocol's VITALS state could not be read; the sleep row always shows", error);
            augmentVitalsShowing = null;
            return false;
        }
    }

    private static boolean outbreakResolved;
    private static Method directorNextY;
    private static Method worldInfectionVisible;
    private static Method worldInfectionHeight;

    /**
     * The flag is set before the mod check, so an absent Outbreak Protocol is not re-checked on
     * every frame.
     */
    private static void resolveOutbreak() {
        if (outbreakResolved) {
            return;
        }
        outbreakResolved = true;
        if (!ModList.get().isLoaded("fok_outbreak_protocol")) {
            return;
        }
        try {
            String base = "com.welvatra.outbreakprotocol.client.";
            directorNextY = Class.forName(base + "DirectorHeatOverlay").getDeclaredMethod("nextY", LocalPlayer.class);
            directorNextY.setAccessible(true);
            worldInfectionVisible = Class.forName(base + "ClientWorldInfectionState").getDeclaredMethod("visible");
            worldInfectionVisible.setAccessible(true);
            worldInfectionHeight = Class.forName(base + "WorldInfectionOverlay").getDeclaredMethod("panelHeight");
            worldInfectionHeight.setAccessible(true);
        } catch (ReflectiveOperationException | RuntimeException error) {
            // No column to stack under: topY falls back to the effect-icon rows.
            SurvivalProtocolMod.LOGGER.debug("Outbreak Protocol has no top-right column to stack under", error);
            // Only directorNextY is cleared on failure; that is enough because topY consults the
            // two World Infection methods only while directorNextY is set.
            directorNextY = null;
        }
    }

    /** The vanilla vignette texture, darkening the screen at the requested strength. */
    private static void vignette(GuiGraphics graphics, int width, int height, float strength) {
        // Depth testing and writes are off so the full-screen quad is never rejected or left in
        // the depth buffer; each state change here is undone at the end so later overlays draw
        // normally.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        // Colour blend ZERO, ONE_MINUS_SRC_COLOR multiplies the screen by one minus the texture
        // colour, so brighter texels darken more; alpha is taken from the source.
        RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.ZERO, GlStateManager.DestFactor.ONE_MINUS_SRC_COLOR,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        // Tinting by strength scales the texture colour before blending: a full texel at 0.50
        // leaves half the underlying brightness, and at 0.75 a quarter.
        graphics.m_280246_(strength, strength, strength, 1.0F);
        graphics.m_280398_(VIGNETTE, 0, 0, -90, 0.0F, 0.0F, width, height, width, height);
        graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    /** Draws the effect name and the streak in the inventory effect list; always reports the text as drawn. */
    public static boolean renderWellRestedText(MobEffectInstance instance, EffectRenderingInventoryScreen<?> screen,
                                               GuiGraphics graphics, int x, int y) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Amplifier 1 or more selects the second-tier name, matching the HUD row.
        Component name = Component.m_237115_("effect.fok_survival_protocol."
                + (instance.m_19564_() >= 1 ? "well_rested_2" : "well_rested"));
        // The detail line fills in the streak, at least 1, and the MobEffectUtil.m_267641_ value
        // of the instance.
        Component detail = Component.m_237110_("effect.fok_survival_protocol.well_rested.streak",
                Math.max(1, streak), MobEffectUtil.m_267641_(instance, 1.0F));
        graphics.m_280430_(minecraft.f_91062_, name, x + 10 + 18, y + 6, 0xFFFFFF);
        graphics.m_280430_(minecraft.f_91062_, detail, x + 10 + 18, y + 6 + 10, 0x7F7F7F);
        return true;
    }

    /** Clears the synced state when the player logs out. */
    @Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static final class Events {

        private Events() {}

        @SubscribeEvent
        public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            // Zeroing means the next world starts with no stage, no vignette and no rested streak
            // until the server sends a status.
            stage = 0;
            tenthsAwake = 0;
            streak = 0;
        }
    }
}
