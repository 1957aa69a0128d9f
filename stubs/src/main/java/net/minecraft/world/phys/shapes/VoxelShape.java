// Stand-in for Minecraft: a block shape, kept as a list of boxes in block-local units (0..1).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

import java.util.List;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean m_83281_() {
        return boxes.isEmpty();
    }

    /** The same space with touching boxes merged. */
    public VoxelShape m_83296_() {
        return Shapes.m_83113_(this, Shapes.m_83040_(), BooleanOp.f_82695_);
    }

    public List<AABB> m_83299_() {
        return boxes;
    }

    /** The box around every part; throws on an empty shape. */
    public AABB m_83215_() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        double x0 = Double.MAX_VALUE, y0 = Double.MAX_VALUE, z0 = Double.MAX_VALUE;
        double x1 = -Double.MAX_VALUE, y1 = -Double.MAX_VALUE, z1 = -Double.MAX_VALUE;
        for (AABB b : boxes) {
            x0 = Math.min(x0, b.f_82288_);
            y0 = Math.min(y0, b.f_82289_);
            z0 = Math.min(z0, b.f_82290_);
            x1 = Math.max(x1, b.f_82291_);
            y1 = Math.max(y1, b.f_82292_);
            z1 = Math.max(z1, b.f_82293_);
        }
        return new AABB(x0, y0, z0, x1, y1, z1);
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
