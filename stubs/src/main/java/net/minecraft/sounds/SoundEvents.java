// Stand-in for Minecraft: the vanilla sounds the mod plays, registered under their ids.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class SoundEvents {
    public static final SoundEvent f_11668_ = register("block.amethyst_block.chime");
    public static final SoundEvent f_11685_ = register("item.armor.equip_chain");
    public static final SoundEvent f_11713_ = register("item.book.page_turn");
    public static final SoundEvent f_11769_ = register("item.bottle.empty");
    public static final SoundEvent f_11770_ = register("item.bottle.fill");
    public static final SoundEvent f_11772_ = register("block.brewing_stand.brew");
    public static final SoundEvent f_11773_ = register("block.bubble_column.bubble_pop");
    public static final SoundEvent f_11778_ = register("item.bucket.empty");
    public static final SoundEvent f_11781_ = register("item.bucket.fill");
    public static final SoundEvent f_11784_ = register("block.campfire.crackle");
    public static final SoundEvent f_11794_ = register("block.chain.hit");
    public static final SoundEvent f_11838_ = register("block.crop.break");
    public static final SoundEvent f_11874_ = register("entity.firework_rocket.launch");
    public static final SoundEvent f_11914_ = register("entity.generic.eat");
    public static final SoundEvent f_11917_ = register("entity.generic.splash");
    public static final SoundEvent f_11932_ = register("entity.generic.explode");
    public static final SoundEvent f_11937_ = register("block.fire.extinguish");
    public static final SoundEvent f_11938_ = register("entity.fish.swim");
    public static final SoundEvent f_11942_ = register("item.flintandsteel.use");
    public static final SoundEvent f_11986_ = register("block.glass.place");
    public static final SoundEvent f_12011_ = register("block.iron_trapdoor.close");
    public static final SoundEvent f_12012_ = register("block.iron_trapdoor.open");
    public static final SoundEvent f_12013_ = register("block.honey_block.slide");
    public static final SoundEvent f_12019_ = register("block.lava.ambient");
    public static final SoundEvent f_12025_ = register("block.lantern.break");
    public static final SoundEvent f_12028_ = register("block.lantern.place");
    public static final SoundEvent f_12032_ = register("block.lava.pop");
    public static final SoundEvent f_12087_ = register("entity.rabbit.hurt");
    public static final SoundEvent f_12442_ = register("block.stone.break");
    public static final SoundEvent f_12447_ = register("block.stone.place");
    public static final SoundEvent f_12522_ = register("block.tripwire.attach");
    public static final SoundEvent f_12523_ = register("block.tripwire.click_on");
    public static final SoundEvent f_12639_ = register("block.wool.break");
    public static final SoundEvent f_12642_ = register("block.wool.place");
    public static final SoundEvent f_144133_ = register("item.dye.use");

    private SoundEvents() {
    }

    private static SoundEvent register(String id) {
        ResourceLocation location = new ResourceLocation("minecraft", id);
        SoundEvent sound = SoundEvent.m_262824_(location);
        ForgeRegistries.SOUND_EVENTS.register(location, sound);
        return sound;
    }
}
