// Stand-in for Minecraft: the vertex buffers renderers draw into; nothing is drawn, so it has no members.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
