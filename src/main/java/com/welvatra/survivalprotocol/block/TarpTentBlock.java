package com.welvatra.survivalprotocol.block;

import com.welvatra.survivalprotocol.qol.Wear;
import com.welvatra.survivalprotocol.registry.ModBlockEntities;
import com.welvatra.survivalprotocol.registry.ModItems;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Tarp Tent — a 3×3×3 multiblock pitched around a centre cell. Each cell knows
 * its column, layer and row in the grid; the ridge centre cell carries the
 * tent's block entity. Layer 0 is never placed.
 */
public class TarpTentBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final IntegerProperty COLUMN = IntegerProperty.m_61631_("column", 0, 2);
    /**
     * 0 = floor level, never placed by {@link #pitch}. 1–2 = the rig above it.
     */
    public static final IntegerProperty LAYER = IntegerProperty.m_61631_("layer", 0, 2);
    public static final IntegerProperty ROW = IntegerProperty.m_61631_("row", 0, 2);

    /** Which cells of the 3×3×3 grid hold a tent block; layer 0 never does. */
    public static boolean isPart(int column, int layer, int row) {
        // Layer 0 is never a part; in layers 1 and 2 the middle column is filled only on the top
        // layer or in row 2, which leaves a walkway through the middle of rows 0 and 1 on layer 1.
        // That gives 14 cells per tent.
        return layer > 0 && (column != 1 || layer == 2 || row == 2);
    }

    /** The ridge centre cell — the one that owns the BlockEntity. */
    public static boolean isRidgeCentre(BlockState state) {
        // Cell (1, 2, 1) is always a part under isPart, so every pitched tent has exactly one
        // ridge centre.
        return state.m_61143_(COLUMN) == 1 && state.m_61143_(LAYER) == 2 && state.m_61143_(ROW) == 1;
    }

    private static final Map<Direction, VoxelShape>[][][] SHAPES = buildShapes();

    public TarpTentBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH)
                .m_61124_(COLUMN, 0)
                .m_61124_(LAYER, 0)
                .m_61124_(ROW, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, COLUMN, LAYER, ROW);
    }

    /** World position of cell {@code (column, layer, row)} for a 3×3×3 tent. */
    public static BlockPos cellPos(BlockPos centre, Direction facing, int column, int layer, int row) {
        Direction right = facing.m_122427_();
        Direction forward = facing.m_122424_();
        // Columns run right to left, so column 0 is one step right of the centre and column 2 one
        // step left; rows run forward from row 0 at one step back. With facing north, cell (0, 2,
        // 2) is centre + 1 east, + 1 south, + 2 up.
        return centre.m_5484_(right, 1 - column)
                .m_5484_(forward, row - 1)
                .m_6630_(layer);
    }

    public static BlockPos centreOf(BlockPos pos, BlockState state) {
        Direction facing = state.m_61143_(f_54117_);
        // Inverse of cellPos: applying it to cellPos(centre, facing, c, l, r) with that cell's
        // state gives back centre, so any cell can find the grid from its own properties.
        return pos.m_5484_(facing.m_122427_(), state.m_61143_(COLUMN) - 1)
                .m_5484_(facing.m_122424_(), 1 - state.m_61143_(ROW))
                .m_6625_(state.m_61143_(LAYER));
    }

    /** The 3×3×3 box a shelter BlockEntity covers, from the centre cell up. */
    public static AABB interior(BlockPos centre) {
        // Spans centre.x ± 1, centre.z ± 1 and centre.y up to centre.y + 3, the same three layers
        // cellPos covers.
        return new AABB(centre).m_82377_(1.0, 0.0, 1.0).m_82363_(0.0, 2.0, 0.0);
    }

    /**
     * True when every cell of the tent is inside the world, replaceable and free
     * of fluid, and every floor cell stands on a block whose top face is sturdy.
     */
    public static boolean canPitch(Level level, BlockPos centre, Direction facing) {
        for (int column = 0; column < 3; column++) {
            for (int row = 0; row < 3; row++) {
                // Layer 0 is checked too although pitch never fills it, so the floor must also be
                // empty and dry.
                for (int layer = 0; layer < 3; layer++) {
                    BlockPos pos = cellPos(centre, facing, column, layer, row);
                    BlockState state = level.m_8055_(pos);
                    if (!level.m_46739_(pos) || !state.m_247087_()
                            || !state.m_60819_().m_76178_()) return false;
                }
                // The block under each floor cell must support the tent from below.
                BlockPos ground = cellPos(centre, facing, column, 0, row).m_7495_();
                // Only the blocks below layer 0 are tested for a sturdy top; the cells above them
                // must merely be replaceable.
                if (!level.m_8055_(ground).m_60783_(level, ground, Direction.UP)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** True for LAYER-0 cells, which are no longer part of a pitched tent. */
    public static boolean isOldFloorPiece(BlockState state) {
        return state.m_61143_(LAYER) == 0;
    }

    /** Replaces placed LAYER-0 tent cells with air. Returns how many were cleared. */
    public int clearOldFloor(Level level, BlockPos centre, Direction facing) {
        int cleared = 0;
        for (int column = 0; column < 3; column++) {
            for (int row = 0; row < 3; row++) {
                BlockPos pos = cellPos(centre, facing, column, 0, row);
                BlockState state = level.m_8055_(pos);
                // Matching facing keeps a neighbouring tent's old floor pieces from being cleared.
                if (state.m_60713_(this) && isOldFloorPiece(state) && state.m_61143_(f_54117_) == facing) {
                    // Flag 35 is 32 | 2 | 1; the 32 bit stops the removed block from dropping its
                    // loot.
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 35);
                    cleared++;
                }
            }
        }
        return cleared;
    }

    /** Places the tent's cells around {@code centre}. Wear starts fresh. */
    public void pitch(Level level, BlockPos centre, Direction facing) {
        pitch(level, centre, facing, 0);
    }

    public void pitch(Level level, BlockPos centre, Direction facing, int wear) {
        for (int column = 0; column < 3; column++) {
            for (int layer = 0; layer < 3; layer++) {
                for (int row = 0; row < 3; row++) {
                    if (isPart(column, layer, row)) {
                        level.m_7731_(cellPos(centre, facing, column, layer, row),
                                m_49966_().m_61124_(f_54117_, facing)
                                        .m_61124_(COLUMN, column)
                                        .m_61124_(LAYER, layer)
                                        .m_61124_(ROW, row), 3);
                    }
                }
            }
        }
        // Carry the item's wear onto the freshly-placed ridge.
        TarpTentBlockEntity tent = ridge(level, cellPos(centre, facing, 1, 2, 1),
                level.m_8055_(cellPos(centre, facing, 1, 2, 1)));
        // If the block entity isn't there yet the wear is lost and the tent starts at zero.
        if (tent != null) tent.setWear(wear);
    }

    /** Finds the tent's BlockEntity from any of its cells, or null if none is loaded. */
    public static @Nullable TarpTentBlockEntity ridge(Level level, BlockPos pos, BlockState state) {
        // Cells with no tent block cannot place a centre, so null is returned before reading
        // properties.
        if (!(state.m_60734_() instanceof TarpTentBlock)) return null;
        BlockPos centre = centreOf(pos, state);
        Direction facing = state.m_61143_(f_54117_);
        for (int column = 0; column < 3; column++) {
            for (int layer = 0; layer < 3; layer++) {
                for (int row = 0; row < 3; row++) {
                    // Scans all 27 cells instead of looking only at the ridge so a tent whose
                    // cells were moved or mirrored still finds its entity.
                    if (level.m_7702_(cellPos(centre, facing, column, layer, row))
                            instanceof TarpTentBlockEntity tent) {
                        return tent;
                    }
                }
            }
        }
        return null;
    }

    /** @param includeSelf true when the use-click removes the whole tent;
     *  false when {@code pos} is already being broken. */
    private void takeDown(Level level, BlockPos pos, BlockState state, @Nullable Player taker, boolean includeSelf) {
        BlockPos centre = centreOf(pos, state);
        Direction facing = state.m_61143_(f_54117_);
        // Carry the wear off with the tent item.
        TarpTentBlockEntity ridge = ridge(level, pos, state);
        // Read before the cells are cleared, because clearing the ridge removes the block entity.
        int wear = ridge == null ? 0 : ridge.wear();
        // Set so each cleared cell's m_6810_ skips its own teardown instead of recursing into this
        // loop.
        COLLAPSING.set(true);
        try {
            for (int column = 0; column < 3; column++) {
                for (int layer = 0; layer < 3; layer++) {
                    for (int row = 0; row < 3; row++) {
                        BlockPos part = cellPos(centre, facing, column, layer, row);
                        if (part.equals(pos) && !includeSelf) continue;
                        BlockState partState = level.m_8055_(part);
                        // Only cells that match this tent's facing and their exact grid slot are
                        // removed, so a bordering tent or other blocks are left alone.
                        if (partState.m_60713_(this)
                                && partState.m_61143_(f_54117_) == facing
                                && partState.m_61143_(COLUMN) == column
                                && partState.m_61143_(LAYER) == layer
                                && partState.m_61143_(ROW) == row) {
                            level.m_7731_(part, Blocks.f_50016_.m_49966_(), 35);
                        }
                    }
                }
            }
        } finally {
            COLLAPSING.set(false);
        }
        ItemStack tentItem = new ItemStack(ModItems.TARP_TENT.get());
        Wear.set(tentItem, wear);
        if (taker != null) {
            // Creative players get nothing; a full inventory drops the item at the player's feet.
            if (!taker.m_150110_().f_35937_ && !taker.m_150109_().m_36054_(tentItem)) {
                taker.m_36176_(tentItem, false);
            }
        } else {
            // Without a player the item drops at the centre, which is layer 0 and so always inside
            // the old footprint.
            m_49840_(level, centre, tentItem);
        }
        level.m_5594_(null, centre, SoundEvents.f_12639_, SoundSource.BLOCKS, 1.0f, 0.8f);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // The player is no longer known in onRemove, so the creative flag is
        // stashed here for it to read.
        CREATIVE_BREAK.set(player.m_150110_().f_35937_);
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Removing one cell takes the whole tent down: quietly after a creative
        // break or a fire, otherwise dropping the tent item.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_
                && !COLLAPSING.get() && !isOldFloorPiece(state)) {
            boolean creative = CREATIVE_BREAK.get();
            // Reset at once so the flag never leaks into a later, unrelated break.
            CREATIVE_BREAK.set(false);
            if (creative) takeDownQuietly(level, pos, state);
            else takeDown(level, pos, state, null, false);
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }

    /** Tent fabric catches and spreads fire readily. */
    @Override public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 60; }
    @Override public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 30; }

    /** Fired as the fire consumes a cell — flags the removal so
     *  {@link #m_6810_} tears the tent down without dropping the item. */
    @Override
    public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction direction, @Nullable LivingEntity igniter) {
        // Reuses the creative flag so burning a tent never yields a free item.
        CREATIVE_BREAK.set(true);
    }

    /** Tears down the rest of the tent without dropping the item. */
    private void takeDownQuietly(Level level, BlockPos pos, BlockState state) {
        BlockPos centre = centreOf(pos, state);
        Direction facing = state.m_61143_(f_54117_);
        COLLAPSING.set(true);
        try {
            for (int column = 0; column < 3; column++) {
                for (int layer = 0; layer < 3; layer++) {
                    for (int row = 0; row < 3; row++) {
                        BlockPos part = cellPos(centre, facing, column, layer, row);
                        BlockState partState = level.m_8055_(part);
                        if (!part.equals(pos)
                                && partState.m_60713_(this)
                                && partState.m_61143_(f_54117_) == facing
                                && partState.m_61143_(COLUMN) == column
                                && partState.m_61143_(LAYER) == layer
                                && partState.m_61143_(ROW) == row) {
                            level.m_7731_(part, Blocks.f_50016_.m_49966_(), 35);
                        }
                    }
                }
            }
        } finally {
            COLLAPSING.set(false);
        }
    }

    private static final ThreadLocal<Boolean> COLLAPSING = ThreadLocal.withInitial(() -> false);
    /** Set by {@code m_5707_} (or a fire) and read by the {@code m_6810_} that
     *  actually removes the block, to skip the drop. */
    private static final ThreadLocal<Boolean> CREATIVE_BREAK = ThreadLocal.withInitial(() -> false);

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Shift-right-click with an empty hand packs the tent into the inventory.
        if (hand == InteractionHand.MAIN_HAND && player.m_36341_() && player.m_21205_().m_41619_()) {
            if (!level.f_46443_) takeDown(level, pos, state, player, true);
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return InteractionResult.PASS;
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(ModItems.TARP_TENT.get());
    }

    /** Leftover layer-0 cells can be built over. */
    @Override
    public boolean m_6864_(BlockState state, BlockPlaceContext context) {
        // Lets the player place blocks over leftover floor cells directly.
        return isOldFloorPiece(state);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Layer-0 cells have no shape.
        if (isOldFloorPiece(state)) return Shapes.m_83040_();
        VoxelShape shape = SHAPES[state.m_61143_(ROW)][state.m_61143_(COLUMN)][state.m_61143_(LAYER)]
                .get(state.m_61143_(f_54117_));
        // Every facing key is filled in buildShapes; the null check guards a non-horizontal
        // facing.
        return shape == null ? Shapes.m_83040_() : shape;
    }

    // ---- Collision geometry: one rig shared by every column ----------------
    //
    // Boxes are in pixels across the whole tent (0..48 on x and y, 0..16 on z
    // within the row's cell).

    /** The rig's collider boxes for one row. */
    public static List<double[]> rigBoxes(int row) {
        List<double[]> boxes = new ArrayList<>();
        // Side walls and the two sloping roof halves.
        boxes.add(new double[]{0, 0, 0, 2, 24, 16});
        boxes.add(new double[]{46, 0, 0, 48, 24, 16});
        for (int i = 0; i < 12; i++) {
            // Stair-steps of 2 px: step i = 11 reaches y 46–48 at x 22–25 on the left and 23–26 on
            // the right, meeting under the ridge.
            boxes.add(new double[]{ 2 * i, 24 + 2 * i, 0, 3 + 2 * i, 26 + 2 * i, 16});
            boxes.add(new double[]{45 - 2 * i, 24 + 2 * i, 0, 48 - 2 * i, 26 + 2 * i, 16});
        }
        // Ridge.
        boxes.add(new double[]{22, 45, 0, 26, 48, 16});
        if (row == 1) {
            // Slim tabs sticking 0.4 px out of each side on the middle row.
            boxes.add(new double[]{-0.4, 10, 5, 0, 18, 11});
            boxes.add(new double[]{48, 10, 5, 48.4, 18, 11});
        } else if (row == 0) {
            // Front gable: corner posts, then the end wall, open below 32 px
            // in the middle for the doorway.
            boxes.add(new double[]{-0.5, 0, -0.5, 2.5, 25, 2});
            boxes.add(new double[]{45.5, 0, -0.5, 48.5, 25, 2});
            for (int i = 1; i < 12; i++) {
                // Steps 1–7 reach the ground; from step 8 (x ≥ 16 or ≤ 32 mirrored) the wall
                // starts at 32 px, leaving the 16–32 px doorway under the lintel.
                double floor = i < 8 ? 0.0 : 32.0;
                boxes.add(new double[]{2 * i, floor, 0.25, 2 * i + 2, 24 + 2 * i, 1.25});
                boxes.add(new double[]{46 - 2 * i, floor, 0.25, 48 - 2 * i, 24 + 2 * i, 1.25});
            }
            // Door flaps on either side of the opening.
            boxes.add(new double[]{11, 2, -1, 16, 30, 0.25});
            boxes.add(new double[]{12, 3, -1.5, 13, 29, -1});
            boxes.add(new double[]{14.5, 5, -1.5, 15.5, 27, -1});
            boxes.add(new double[]{10, 0, -1.5, 16, 3, 0.25});
            boxes.add(new double[]{10.5, 14, -2.0, 16.5, 16, 0.5});
            boxes.add(new double[]{32, 2, -1, 37, 30, 0.25});
            boxes.add(new double[]{35, 3, -1.5, 36, 29, -1});
            boxes.add(new double[]{32.5, 5, -1.5, 33.5, 27, -1});
            boxes.add(new double[]{32, 0, -1.5, 38, 3, 0.25});
            boxes.add(new double[]{31.5, 14, -2.0, 37.5, 16, 0.5});
            // Lintel over the doorway.
            boxes.add(new double[]{16, 32, -0.5, 32, 34, 1.5});
        } else {
            // Closed back gable.
            boxes.add(new double[]{-0.5, 0, 14, 2.5, 25, 16.5});
            boxes.add(new double[]{45.5, 0, 14, 48.5, 25, 16.5});
            for (int i = 1; i < 12; i++) {
                boxes.add(new double[]{2 * i, 0, 14.5, 2 * i + 2, 24 + 2 * i, 15.75});
                boxes.add(new double[]{46 - 2 * i, 0, 14.5, 48 - 2 * i, 24 + 2 * i, 15.75});
            }
        }
        return boxes;
    }

    /** Voxel shape for every cell, pre-rotated per horizontal facing. */
    private static Map<Direction, VoxelShape>[][][] buildShapes() {
        @SuppressWarnings("unchecked")
        Map<Direction, VoxelShape>[][][] out = new Map[3][3][3];
        for (int row = 0; row < 3; row++) {
            List<double[]> boxes = rigBoxes(row);
            for (int column = 0; column < 3; column++) {
                for (int layer = 0; layer < 3; layer++) {
                    Map<Direction, VoxelShape> byFacing = new EnumMap<>(Direction.class);
                    for (Direction facing : Direction.Plane.HORIZONTAL) {
                        // Counts clockwise quarter turns from north using horizontal indices, e.g.
                        // east = 1, west = 3.
                        int turns = (facing.m_122416_() - Direction.NORTH.m_122416_() + 4) % 4;
                        byFacing.put(facing, cellShape(boxes, column, layer, turns));
                    }
                    out[row][column][layer] = byFacing;
                }
            }
        }
        return out;
    }

    /** The rig boxes clipped to one 16³ cell, mirrored along x and rotated for {@code turns}. */
    private static VoxelShape cellShape(List<double[]> boxes, int column, int layer, int turns) {
        // Cell offset into the 48-px rig, e.g. column 2, layer 1 clips to x 32–48, y 16–32.
        double ox = column * 16, oy = layer * 16;
        VoxelShape shape = Shapes.m_83040_();
        for (double[] b : boxes) {
            double minX = Math.max(b[0], ox), maxX = Math.min(b[3], ox + 16);
            double minY = Math.max(b[1], oy), maxY = Math.min(b[4], oy + 16);
            double minZ = Math.max(b[2], 0), maxZ = Math.min(b[5], 16);
            // Boxes that miss this cell are dropped.
            if (maxX <= minX || maxY <= minY || maxZ <= minZ) continue;
            // Mirror along x into cell-local coordinates.
            shape = Shapes.m_83110_(shape, turned(turns,
                    16 - (maxX - ox), minY - oy, minZ,
                    16 - (minX - ox), maxY - oy, maxZ));
        }
        // Merges the unioned boxes into a simpler shape before it is cached.
        return shape.m_83296_();
    }

    private static VoxelShape turned(int turns, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        for (int i = 0; i < turns; i++) {
            // (x, z) → (16-z, x) per 90° turn.
            double nx0 = 16 - maxZ, nx1 = 16 - minZ;
            minZ = minX;
            maxZ = maxX;
            minX = nx0;
            maxX = nx1;
        }
        return m_49796_(minX, minY, minZ, maxX, maxY, maxZ);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Only the ridge centre gets a block entity, so ridge() always finds one per tent.
        return isRidgeCentre(state) ? new TarpTentBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.f_46443_ || !isRidgeCentre(state) || type != ModBlockEntities.TARP_TENT.get()) return null;
        return (lvl, pos, st, be) -> TarpTentBlockEntity.serverTick(lvl, pos, st, (TarpTentBlockEntity) be);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(f_54117_, rotation.m_55954_(state.m_61143_(f_54117_)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        if (mirror == Mirror.NONE) return state;
        return state.m_60717_(mirror.m_54846_(state.m_61143_(f_54117_)))
                .m_61124_(COLUMN, 2 - state.m_61143_(COLUMN));
    }
}
