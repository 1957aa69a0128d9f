// Stand-in for Minecraft: a registry of T (the stand-in's registries are Forge's IForgeRegistry).
package net.minecraft.core;

public interface Registry<T> {
}
