// Stand-in for Minecraft: the client singleton (client and server share one process, so its level may be the server's).
package net.minecraft.client;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    @Nullable
    public Level f_91073_;
    @Nullable
    public LocalPlayer f_91074_;
    @Nullable
    public Screen f_91080_;
    @Nullable
    public MultiPlayerGameMode f_91072_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final Gui f_91065_;
    private final ItemRenderer itemRenderer = new ItemRenderer();
    // Stub-internal: draws the level around the player each frame.
    public final LevelRenderer levelRenderer = new LevelRenderer(this);
    // Stub-internal: the GUI-scaled window size screens and the HUD are laid out in.
    public int guiWidth = 427;
    public int guiHeight = 240;

    private Minecraft() {
        this.f_91065_ = new ForgeGui(this);
        this.f_91072_ = new MultiPlayerGameMode(this);
    }

    public static Minecraft m_91087_() {
        // Created on first use here. In Minecraft the instance is set when the client starts.
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    // One client tick: the tick event around the open screen's tick and the client player's, then a
    // frame of the level (one frame per tick here). The client player shares the server's level, so
    // of its tick only its age is kept: the server side runs the rest.
    public void m_91398_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
        if (f_91074_ != null) {
            f_91074_.f_19797_++;
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        levelRenderer.renderLevel(0.0F);
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    // Shows a screen (initialised at the window size), or closes the current one with null.
    public void m_91152_(@Nullable Screen screen) {
        // Null always just closes here. In Minecraft, null with no level opens the title screen
        // instead.
        this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, guiWidth, guiHeight);
        }
    }
}
