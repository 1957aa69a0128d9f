// Stand-in for Minecraft: the player on the client side.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {

    public LocalPlayer(Level level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
    }
}
