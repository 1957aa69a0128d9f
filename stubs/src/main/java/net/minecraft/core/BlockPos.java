// Stand-in for Minecraft: an immutable block position.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    // asLong layout: x in the top 26 bits, z in the next 26, y in the low 12 (all two's complement).
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos m_274446_(Position position) {
        return new BlockPos((int) Math.floor(position.m_7096_()), (int) Math.floor(position.m_7098_()), (int) Math.floor(position.m_7094_()));
    }

    public long m_121878_() {
        long x = m_123341_() & ((1L << XZ_BITS) - 1);
        long z = m_123343_() & ((1L << XZ_BITS) - 1);
        long y = m_123342_() & ((1L << Y_BITS) - 1);
        return (x << (XZ_BITS + Y_BITS)) | (z << Y_BITS) | y;
    }

    public static BlockPos m_122022_(long packed) {
        int x = (int) (packed >> (XZ_BITS + Y_BITS));
        int z = (int) (packed << XZ_BITS >> (XZ_BITS + Y_BITS));
        int y = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        return new BlockPos(x, y, z);
    }

    /** Every position in the box spanned by the two corners (inclusive), x fastest, then z, then y. */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int x0 = Math.min(a.m_123341_(), b.m_123341_()), x1 = Math.max(a.m_123341_(), b.m_123341_());
        int y0 = Math.min(a.m_123342_(), b.m_123342_()), y1 = Math.max(a.m_123342_(), b.m_123342_());
        int z0 = Math.min(a.m_123343_(), b.m_123343_()), z1 = Math.max(a.m_123343_(), b.m_123343_());
        // Each position is a new object kept in a list, unlike Minecraft, which reuses one mutable
        // position that callers must copy and steps y before z.
        List<BlockPos> out = new ArrayList<>();
        for (int y = y0; y <= y1; y++)
            for (int z = z0; z <= z1; z++)
                for (int x = x0; x <= x1; x++)
                    out.add(new BlockPos(x, y, z));
        return out;
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    public BlockPos m_7494_() {
        return m_121945_(Direction.UP);
    }

    public BlockPos m_6630_(int n) {
        return m_5484_(Direction.UP, n);
    }

    public BlockPos m_7495_() {
        return m_121945_(Direction.DOWN);
    }

    public BlockPos m_6625_(int n) {
        return m_5484_(Direction.DOWN, n);
    }

    public BlockPos m_122012_() {
        return m_121945_(Direction.NORTH);
    }

    public BlockPos m_122019_() {
        return m_121945_(Direction.SOUTH);
    }

    public BlockPos m_122029_() {
        return m_121945_(Direction.EAST);
    }

    public BlockPos m_121945_(Direction d) {
        return m_5484_(d, 1);
    }

    public BlockPos m_5484_(Direction d, int n) {
        return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n);
    }

    public BlockPos m_175288_(int y) {
        return new BlockPos(m_123341_(), y, m_123343_());
    }

    public BlockPos m_7949_() {
        return this;
    }
}
