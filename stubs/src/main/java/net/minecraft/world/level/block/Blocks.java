// Stand-in for Minecraft: the vanilla blocks the mod names, registered as minecraft:<id>.
package net.minecraft.world.level.block;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers a few vanilla blocks under minecraft ids through Forge's block registry; unlike
 * vanilla, most are plain Block instances.
 */
public class Blocks {
    public static final Block f_50016_ = register("air", new AirBlock(Properties.m_284310_().m_60910_().replaceable()));
    /**
     * Vanilla stone also requires the correct tool for drops; this stub omits that.
     */
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    /**
     * Vanilla grass, podzol and rooted dirt have their own block classes; here all are plain
     * Block.
     */
    public static final Block f_50440_ = register("grass_block", new Block(Properties.m_284310_().m_60978_(0.6F)
            .m_60918_(SoundType.f_56756_)));
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_().m_60978_(0.5F)
            .m_60918_(SoundType.f_56756_)));
    public static final Block f_152549_ = register("rooted_dirt", new Block(Properties.m_284310_().m_60978_(0.5F)
            .m_60918_(SoundType.f_56756_)));
    static {
        // The other dirts of the mod's #grub_ground tag.
        register("podzol", new Block(Properties.m_284310_().m_60978_(0.5F).m_60918_(SoundType.f_56756_)));
        register("coarse_dirt", new Block(Properties.m_284310_().m_60978_(0.5F).m_60918_(SoundType.f_56756_)));
    }
    public static final Block f_49990_ = register("water", new LiquidBlock(() -> Fluids.f_76193_.m_76068_(false),
            Properties.m_284310_().m_60910_().m_60978_(100.0F).replaceable()));
    /**
     * Vanilla oak log is a rotatable pillar block; this one has no axis.
     */
    public static final Block f_49999_ = register("oak_log", new Block(Properties.m_284310_().m_60978_(2.0F)
            .m_60918_(SoundType.f_56736_).m_278183_()).flammable(5, 5));
    static {
        // What an axe leaves of an oak log (an axe strips minecraft:<log> to minecraft:stripped_<log>).
        register("stripped_oak_log", new Block(Properties.m_284310_().m_60978_(2.0F).m_60918_(SoundType.f_56736_)
                .m_278183_()).flammable(5, 5));
    }
    public static final Block f_50695_ = register("crimson_stem", new Block(Properties.m_284310_().m_60978_(2.0F)));
    public static final Block f_50041_ = register("white_wool", new Block(Properties.m_284310_().m_60978_(0.8F)
            .m_60918_(SoundType.f_56745_).m_278183_()).flammable(60, 30));
    public static final Block f_50028_ = register("red_bed", new BedBlock(DyeColor.RED, Properties.m_284310_()
            .m_60918_(SoundType.f_56736_).m_60978_(0.2F).m_60955_()));
    public static final Block f_50081_ = register("torch", new TorchBlock(Properties.m_284310_().m_60910_().m_60966_()
            .m_60953_(state -> 14).m_60918_(SoundType.f_56736_), ParticleTypes.f_123744_));
    public static final Block f_50082_ = register("wall_torch", new WallTorchBlock(Properties.m_284310_().m_60910_()
            .m_60966_().m_60953_(state -> 14).m_60918_(SoundType.f_56736_).m_60916_(f_50081_), ParticleTypes.f_123744_));
    /**
     * Vanilla soul torches use the soul fire flame particle; here both soul torches reuse the
     * torch's.
     */
    public static final Block f_50139_ = register("soul_torch", new TorchBlock(Properties.m_284310_().m_60910_()
            .m_60966_().m_60953_(state -> 10).m_60918_(SoundType.f_56736_), ParticleTypes.f_123744_));
    public static final Block f_50140_ = register("soul_wall_torch", new WallTorchBlock(Properties.m_284310_()
            .m_60910_().m_60966_().m_60953_(state -> 10).m_60918_(SoundType.f_56736_).m_60916_(f_50139_),
            ParticleTypes.f_123744_));
    public static final Block f_50083_ = register("fire", new FireBlock(Properties.m_284310_().m_60910_().m_60966_()
            .m_60953_(state -> 15).m_60918_(SoundType.f_56745_).replaceable()));
    public static final Block f_50087_ = register("chest", new ChestBlock(Properties.m_284310_().m_60978_(2.5F)
            .m_60918_(SoundType.f_56736_).m_278183_()));
    public static final Block f_50091_ = register("crafting_table", new Block(Properties.m_284310_().m_60978_(2.5F)
            .m_60918_(SoundType.f_56736_).m_278183_()));
    public static final Block f_50143_ = register("carved_pumpkin", new CarvedPumpkinBlock(Properties.m_284310_()
            .m_60978_(1.0F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50144_ = register("jack_o_lantern", new CarvedPumpkinBlock(Properties.m_284310_()
            .m_60978_(1.0F).m_60918_(SoundType.f_56736_).m_60953_(state -> 15)));
    public static final Block f_50618_ = register("barrel", new Block(Properties.m_284310_().m_60978_(2.5F)
            .m_60918_(SoundType.f_56736_).m_278183_()));
    public static final Block f_50681_ = register("lantern", new LanternBlock(Properties.m_284310_().m_280606_()
            .m_60999_().m_60978_(3.5F).m_60918_(SoundType.f_56762_).m_60953_(state -> 15).m_60955_()));
    public static final Block f_50683_ = register("campfire", new CampfireBlock(true, 1, Properties.m_284310_()
            .m_60978_(2.0F).m_60918_(SoundType.f_56736_)
            .m_60953_(state -> state.m_61143_(CampfireBlock.f_51227_) ? 15 : 0).m_60955_().m_278183_()));
    public static final Block f_50684_ = register("soul_campfire", new CampfireBlock(false, 2, Properties.m_284310_()
            .m_60978_(2.0F).m_60918_(SoundType.f_56736_)
            .m_60953_(state -> state.m_61143_(CampfireBlock.f_51227_) ? 10 : 0).m_60955_().m_278183_()));

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
