// Stand-in for Minecraft: a particle to show (type plus its parameters).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
