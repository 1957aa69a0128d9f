// Stand-in for Minecraft: the position of a 16x16 chunk column.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** Packs chunk x and z into one long (x low, z high). */
    public static long m_45589_(int x, int z) {
        return (x & 0xffffffffL) | ((z & 0xffffffffL) << 32);
    }

    public long m_45588_() {
        return m_45589_(f_45578_, f_45579_);
    }

    public int m_45604_() {
        return f_45578_ << 4;
    }

    public int m_45605_() {
        return f_45579_ << 4;
    }

    public int m_45608_() {
        return (f_45578_ << 4) + 15;
    }

    public int m_45609_() {
        return (f_45579_ << 4) + 15;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChunkPos other && other.f_45578_ == f_45578_ && other.f_45579_ == f_45579_;
    }

    @Override
    public int hashCode() {
        // This is not Minecraft's hash mix, so hash-based collections of chunk positions iterate
        // in a different order than in the game.
        return 31 * f_45578_ + f_45579_;
    }

    @Override
    public String toString() {
        return "[" + f_45578_ + ", " + f_45579_ + "]";
    }
}
