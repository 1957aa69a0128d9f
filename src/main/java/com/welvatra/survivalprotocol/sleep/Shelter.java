/*
 * Decides whether a bed stands in an acceptable shelter and blocks bed placement or sleeping when
 * it does not. The two Forge handlers find the bed's second block, call check, and on failure
 * cancel or fail the event and send a translated message built from the Result key. check and
 * report run the same roof test, headroom test and flood fill, with the wall predicate deciding
 * where the fill stops. check stops at the first failure, while report computes every flag.
 */
package com.welvatra.survivalprotocol.sleep;

import com.welvatra.survivalprotocol.config.SurvivalConfig;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Beds need SHELTER: a small, roofed, enclosed, lit room around the bed.
 * <p>
 * From the bed, the enclosed air is flooded and tested:
 * <ul>
 *   <li><b>roofed</b> – solid cover above each bed block</li>
 *   <li><b>headroom</b> – no wall in the two blocks over the bed</li>
 *   <li><b>enclosed</b> – the air body stays below the motion-blocking heightmap</li>
 *   <li><b>small</b> – the air body does not exceed the configured volume cap</li>
 *   <li><b>lit</b> – a light-emitting block (8+) inside it or on its boundary</li>
 * </ul>
 * When enabled, placing a bed or sleeping in one is refused otherwise.
 */
@Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class Shelter {

    /**
     * A light emission at or above this value, on any filled position or any boundary block the
     * fill touches, makes the room count as lit.
     */
    public static final int MIN_LIGHT = 8;

    private Shelter() {}

    public static boolean enabled() {
        return SurvivalConfig.realism(SurvivalConfig.BEDS_NEED_SHELTER);
    }

    public enum Result {
        OK, NO_ROOF, LOW, OPEN, DARK;
        /**
         * Lower-cases the constant name with the root locale, so NO_ROOF gives "no_roof", which
         * becomes the last part of the message translation keys.
         */
        public String key() { return name().toLowerCase(Locale.ROOT); }
    }

    /**
     * Reads the volume cap and roof search depth from SurvivalConfig on each call, so config
     * changes take effect on the next check.
     */
    public static Result check(LevelReader level, BlockPos foot, BlockPos head) {
        return check(level, foot, head,
                SurvivalConfig.SHELTER_MAX_VOLUME.get(), SurvivalConfig.SHELTER_ROOF_SEARCH.get());
    }

    /**
     * Failures come back in a fixed order: NO_ROOF, then LOW, then OPEN, then DARK. A bed that is
     * both unroofed and dark reports only NO_ROOF. foot and head are treated the same way
     * throughout, so the caller may pass the two bed blocks in either order.
     */
    public static Result check(LevelReader level, BlockPos foot, BlockPos head,
                               int maxVolume, int roofSearch) {
        for (BlockPos bed : new BlockPos[]{foot, head}) {
            if (!roofed(level, bed, roofSearch)) return Result.NO_ROOF;
        }
        for (BlockPos bed : new BlockPos[]{foot, head}) {
            if (wall(level, bed.m_7494_()) || wall(level, bed.m_6630_(2))) return Result.LOW;
        }
        Set<BlockPos> room = new HashSet<>();
        ArrayDeque<BlockPos> todo = new ArrayDeque<>();
        todo.add(foot.m_7494_());
        todo.add(head.m_7494_());
        boolean lit = false;
        while (!todo.isEmpty()) {
            BlockPos p = todo.poll();
            // A position can be queued twice before it is visited, so the add result skips repeats
            // and keeps the size count exact.
            if (!room.add(p)) continue;
            // With maxVolume 64, adding the 65th distinct position makes the size 65, which ends
            // the search as OPEN. A position at or above the heightmap value for its column also
            // counts as open. The fill is never allowed to grow past the cap.
            if (room.size() > maxVolume
                    || p.m_123342_() >= level.m_6924_(Heightmap.Types.MOTION_BLOCKING, p.m_123341_(), p.m_123343_())) {
                return Result.OPEN;
            }
            lit |= level.m_8055_(p).getLightEmission(level, p) >= MIN_LIGHT;
            for (Direction dir : Direction.values()) {
                BlockPos next = p.m_121945_(dir);
                if (room.contains(next)) continue;
                // Wall blocks and the two bed blocks stop the fill, but their light emission still
                // counts. A lamp built into the wall therefore lights the room.
                if (wall(level, next) || next.equals(foot) || next.equals(head)) {
                    lit |= level.m_8055_(next).getLightEmission(level, next) >= MIN_LIGHT;
                } else {
                    todo.add(next);
                }
            }
        }
        // Reached only when the fill ran out of positions within the cap, so the room is closed
        // and only light decides the result.
        return lit ? Result.OK : Result.DARK;
    }

    /** Component breakdown of the same search as {@link #check}. */
    public record Report(boolean roof, boolean headroom, boolean walls, boolean light) {}

    /**
     * Unlike check, this computes the roof and headroom flags and runs the fill no matter which
     * test fails. Every flag is filled in, even when an earlier test has already failed.
     */
    public static Report report(LevelReader level, BlockPos foot, BlockPos head) {
        int maxVolume = SurvivalConfig.SHELTER_MAX_VOLUME.get();
        int roofSearch = SurvivalConfig.SHELTER_ROOF_SEARCH.get();
        boolean roof = roofed(level, foot, roofSearch) && roofed(level, head, roofSearch);
        boolean headroom = true;
        for (BlockPos bed : new BlockPos[]{foot, head}) {
            headroom &= !wall(level, bed.m_7494_()) && !wall(level, bed.m_6630_(2));
        }
        Set<BlockPos> room = new HashSet<>();
        ArrayDeque<BlockPos> todo = new ArrayDeque<>();
        todo.add(foot.m_7494_());
        todo.add(head.m_7494_());
        boolean lit = false;
        boolean walls = true;
        while (!todo.isEmpty()) {
            BlockPos p = todo.poll();
            if (!room.add(p)) continue;
            // Light is tested before the open test here, unlike in check. The position that ends
            // the fill can still set light.
            lit |= level.m_8055_(p).getLightEmission(level, p) >= MIN_LIGHT;
            if (room.size() > maxVolume
                    || p.m_123342_() >= level.m_6924_(Heightmap.Types.MOTION_BLOCKING, p.m_123341_(), p.m_123343_())) {
                // Once the fill escapes, the search stops, so light only covers what was visited
                // up to that point.
                walls = false;
                break;
            }
            for (Direction dir : Direction.values()) {
                BlockPos next = p.m_121945_(dir);
                if (room.contains(next)) continue;
                if (wall(level, next) || next.equals(foot) || next.equals(head)) {
                    lit |= level.m_8055_(next).getLightEmission(level, next) >= MIN_LIGHT;
                } else {
                    todo.add(next);
                }
            }
        }
        return new Report(roof, headroom, walls, lit);
    }

    private static boolean roofed(LevelReader level, BlockPos bed, int search) {
        // A bed with the heightmap value at or below the block above it has nothing over it, so it
        // fails without scanning upward.
        if (bed.m_123342_() + 1 >= level.m_6924_(Heightmap.Types.MOTION_BLOCKING, bed.m_123341_(), bed.m_123343_())) {
            return false;
        }
        // Looks from one block up to search blocks up. A search of zero or less never enters the
        // loop and reports no roof.
        for (int dy = 1; dy <= search; dy++) {
            BlockPos up = bed.m_6630_(dy);
            BlockState state = level.m_8055_(up);
            // only occluding blocks with a collision shape count as cover
            if (state.m_280555_() && !state.m_60812_(level, up).m_83281_()) return true;
        }
        return false;
    }

    /** Bounds the room: doors, gates, bars, fences, walls, slabs, stairs, beds, or any block passing the shape test. */
    public static boolean wall(LevelReader level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // The early false keeps positions that fail this first state test open, so the fill passes
        // through them.
        if (state.m_60795_()) return false;
        if (state.m_60734_() instanceof DoorBlock || state.m_60734_() instanceof TrapDoorBlock
                || state.m_60734_() instanceof FenceGateBlock
                || state.m_60734_() instanceof IronBarsBlock
                || state.m_60734_() instanceof FenceBlock
                || state.m_60734_() instanceof WallBlock
                || state.m_60734_() instanceof SlabBlock
                || state.m_60734_() instanceof StairBlock
                || state.m_60734_() instanceof BedBlock) return true;
        // Blocks outside the listed families bound the room only when this shape test passes.
        return state.m_60838_(level, pos);
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        BlockState state = event.getPlacedBlock();
        if (!(state.m_60734_() instanceof BedBlock)) return;
        // Only bed placements where the event level is a Level are handled. The handler returns
        // early when that level's f_46443_ flag is set or the rule is off.
        if (!(event.getLevel() instanceof Level level) || level.f_46443_ || !enabled()) return;
        BlockPos foot = event.getPos();
        BedPart part = state.m_61143_(BedBlock.f_49440_);
        // The placed position may be either bed part. From a FOOT part the other half lies one
        // step along the facing, and from a HEAD part it lies one step the opposite way.
        BlockPos head = part == BedPart.FOOT
                ? foot.m_121945_(state.m_61143_(BedBlock.f_54117_))
                : foot.m_121945_(state.m_61143_(BedBlock.f_54117_).m_122424_());
        Result result = check(level, foot, head);
        if (result != Result.OK) {
            event.setCanceled(true);
            if (event.getEntity() instanceof Player player) {
                player.m_5661_(Component.m_237115_(
                        "message.fok_survival_protocol.shelter.place." + result.key()), true);
            }
        }
    }

    /** Beds only work inside a shelter once realism is on. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onSleepAttempt(PlayerSleepInBedEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;
        if (event.getResultStatus() != null) return; // already decided elsewhere
        if (event.getOptionalPos().isEmpty()) return;
        if (!enabled()) return;
        BlockPos clicked = event.getPos();
        BlockState state = player.m_9236_().m_8055_(clicked);
        if (!(state.m_60734_() instanceof BedBlock)) return;
        // The same neighbour rule as in onPlace, but keyed on HEAD, gives the bed block that was
        // not clicked.
        BlockPos other = state.m_61143_(BedBlock.f_49440_) == BedPart.HEAD
                ? clicked.m_121945_(state.m_61143_(BedBlock.f_54117_).m_122424_())
                : clicked.m_121945_(state.m_61143_(BedBlock.f_54117_));
        Result result = check(player.m_9236_(), clicked, other);
        if (result != Result.OK) {
            // Setting the result here makes the sleep attempt fail with OTHER_PROBLEM. The next
            // handler at lower priority then sees a non-null result status and leaves it alone.
            event.setResult(Player.BedSleepingProblem.OTHER_PROBLEM);
            player.m_5661_(Component.m_237115_(
                    "message.fok_survival_protocol.shelter.sleep." + result.key()), true);
        }
    }
}
