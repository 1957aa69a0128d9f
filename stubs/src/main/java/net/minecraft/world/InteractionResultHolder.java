// Stand-in for Minecraft: an interaction result together with the object it produced (nothing here reads them back).
package net.minecraft.world;

public class InteractionResultHolder<T> {
    public static <T> InteractionResultHolder<T> m_19090_(T object) { return new InteractionResultHolder<>(); }
    public static <T> InteractionResultHolder<T> m_19096_(T object) { return new InteractionResultHolder<>(); }
    public static <T> InteractionResultHolder<T> m_19098_(T object) { return new InteractionResultHolder<>(); }
    public static <T> InteractionResultHolder<T> m_19100_(T object) { return new InteractionResultHolder<>(); }
    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean clientSide) {
        return clientSide ? m_19090_(object) : m_19096_(object);
    }
}
