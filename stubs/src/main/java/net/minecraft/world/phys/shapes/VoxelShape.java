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

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
