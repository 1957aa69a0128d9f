// Stand-in for Minecraft: what a text component holds (literal text, a translation key, or nothing).
package net.minecraft.network.chat;

public interface ComponentContents {
    ComponentContents f_237124_ = new ComponentContents() {
        @Override
        public String toString() {
            return "empty";
        }
    };
}
