// Stand-in for Minecraft: builds and combines block shapes.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {
    }

    public static VoxelShape m_83040_() {
        return EMPTY;
    }

    public static VoxelShape m_83144_() {
        return BLOCK;
    }

    /** A box in block units; empty when it has no volume. */
    public static VoxelShape m_83048_(double x1, double y1, double z1, double x2, double y2, double z2) {
        // Inverted bounds fail the size check and give an empty shape here; Minecraft throws when
        // a min value is above its max.
        if (x2 - x1 < 1.0E-7 || y2 - y1 < 1.0E-7 || z2 - z1 < 1.0E-7) return EMPTY;
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
        return m_83113_(a, b, BooleanOp.f_82695_);
    }

    public static VoxelShape m_83124_(VoxelShape first, VoxelShape... others) {
        VoxelShape out = first;
        for (VoxelShape s : others) out = m_83110_(out, s);
        return out;
    }

    /** Combines two shapes by evaluating op on every cell of the grid their box edges span. */
    public static VoxelShape m_83113_(VoxelShape a, VoxelShape b, BooleanOp op) {
        if (op.m_82701_(false, false)) throw new IllegalArgumentException("Cannot join outside of the shapes");
        double[] xs = edges(a, b, 0), ys = edges(a, b, 1), zs = edges(a, b, 2);
        int nx = xs.length - 1, ny = ys.length - 1, nz = zs.length - 1;
        if (nx <= 0 || ny <= 0 || nz <= 0) return EMPTY;
        boolean[][][] full = new boolean[nx][ny][nz];
        boolean any = false;
        for (int i = 0; i < nx; i++)
            for (int j = 0; j < ny; j++)
                for (int k = 0; k < nz; k++) {
                    double cx = (xs[i] + xs[i + 1]) / 2, cy = (ys[j] + ys[j + 1]) / 2, cz = (zs[k] + zs[k + 1]) / 2;
                    full[i][j][k] = op.m_82701_(inside(a, cx, cy, cz), inside(b, cx, cy, cz));
                    any |= full[i][j][k];
                }
        if (!any) return EMPTY;
        // Greedy merge: grow each free cell along x, then y, then z.
        List<AABB> out = new ArrayList<>();
        boolean[][][] used = new boolean[nx][ny][nz];
        for (int k = 0; k < nz; k++)
            for (int j = 0; j < ny; j++)
                for (int i = 0; i < nx; i++) {
                    if (!full[i][j][k] || used[i][j][k]) continue;
                    int i2 = i;
                    while (i2 + 1 < nx && full[i2 + 1][j][k] && !used[i2 + 1][j][k]) i2++;
                    int j2 = j;
                    while (j2 + 1 < ny && slab(full, used, i, i2, j2 + 1, j2 + 1, k, k)) j2++;
                    int k2 = k;
                    while (k2 + 1 < nz && slab(full, used, i, i2, j, j2, k2 + 1, k2 + 1)) k2++;
                    for (int x = i; x <= i2; x++)
                        for (int y = j; y <= j2; y++)
                            for (int z = k; z <= k2; z++) used[x][y][z] = true;
                    out.add(new AABB(xs[i], ys[j], zs[k], xs[i2 + 1], ys[j2 + 1], zs[k2 + 1]));
                }
        return new VoxelShape(out);
    }

    /** Stand-in helper: whether the shape fills the whole unit cube. */
    public static boolean fullCube(VoxelShape shape) {
        return m_83113_(BLOCK, shape, BooleanOp.f_82685_).m_83281_();
    }

    /** Stand-in helper: whether the shape's parts touching the given side cover that whole side. */
    public static boolean fullFace(VoxelShape shape, Direction face) {
        VoxelShape flat = EMPTY;
        for (AABB b : shape.m_83299_()) {
            boolean touches = switch (face) {
                case DOWN -> b.f_82289_ <= 1.0E-7;
                case UP -> b.f_82292_ >= 1 - 1.0E-7;
                case NORTH -> b.f_82290_ <= 1.0E-7;
                case SOUTH -> b.f_82293_ >= 1 - 1.0E-7;
                case WEST -> b.f_82288_ <= 1.0E-7;
                case EAST -> b.f_82291_ >= 1 - 1.0E-7;
            };
            if (!touches) continue;
            // Stretch the part through the whole block along the face's axis, then test for a full cube.
            VoxelShape part = switch (face.m_122434_()) {
                case X -> m_83048_(0, b.f_82289_, b.f_82290_, 1, b.f_82292_, b.f_82293_);
                case Y -> m_83048_(b.f_82288_, 0, b.f_82290_, b.f_82291_, 1, b.f_82293_);
                case Z -> m_83048_(b.f_82288_, b.f_82289_, 0, b.f_82291_, b.f_82292_, 1);
            };
            flat = m_83110_(flat, part);
        }
        return fullCube(flat);
    }

    private static boolean slab(boolean[][][] full, boolean[][][] used, int i0, int i1, int j0, int j1, int k0, int k1) {
        for (int i = i0; i <= i1; i++)
            for (int j = j0; j <= j1; j++)
                for (int k = k0; k <= k1; k++)
                    if (!full[i][j][k] || used[i][j][k]) return false;
        return true;
    }

    private static boolean inside(VoxelShape s, double x, double y, double z) {
        for (AABB b : s.m_83299_()) if (b.m_82393_(x, y, z)) return true;
        return false;
    }

    private static double[] edges(VoxelShape a, VoxelShape b, int axis) {
        TreeSet<Double> set = new TreeSet<>();
        for (VoxelShape s : new VoxelShape[] {a, b})
            for (AABB box : s.m_83299_()) {
                set.add(axis == 0 ? box.f_82288_ : axis == 1 ? box.f_82289_ : box.f_82290_);
                set.add(axis == 0 ? box.f_82291_ : axis == 1 ? box.f_82292_ : box.f_82293_);
            }
        return set.stream().mapToDouble(Double::doubleValue).toArray();
    }
}
