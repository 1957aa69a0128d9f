// Stand-in for Minecraft: access to the dynamic registries (none are needed here).
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess f_243945_ = new RegistryAccess() {
    };
}
