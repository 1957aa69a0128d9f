// Stand-in for Minecraft: literal component text.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record LiteralContents(String f_237368_) implements ComponentContents {
    @Override
    public String toString() {
        return "literal{" + f_237368_ + "}";
    }
}
