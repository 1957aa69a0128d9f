package com.welvatra.survivalprotocol.light;

import net.minecraft.nbt.CompoundTag;

/**
 * A light source's recorded state: oil left is fuel minus what the wick has burnt since {@code stamp}
 * while lit, so the clock itself is the whole simulation.
 */
public final class LightRecord {
    /**
     * Kind, fuel and stamp are the persisted core; fuelLeft derives the present amount without any
     * per-tick update.
     */
    public LightKind kind;

    /** Ticks of light left at {@code stamp}, minus what has burnt since while lit. */
    public long fuel;
    /** When {@code fuel} was last written. */
    public long stamp;

    public boolean lit;
    /** Whether the source has been lit at least once. */
    public boolean started;
    /** Game time of the last light-up. */
    public long litAt;
    /** Rain counter; reset whenever the source is lit or put out. */
    public int rain;

    /**
     * Negative fuel is clamped to zero, so a record never starts in debt.
     */
    public LightRecord(LightKind kind, long fuel, long stamp) {
        this.kind = kind;
        this.fuel = Math.max(0, fuel);
        this.stamp = stamp;
    }

    /** Fuel left at {@code now}: the wick burns only while lit. */
    public long fuelLeft(long now) {
        if (!lit) return fuel;
        // Elapsed time is clamped at zero so a stamp ahead of now never adds fuel. Example: fuel
        // 1000, stamp 200, now 500 gives 700.
        return Math.max(0, fuel - Math.max(0, now - stamp));
    }

    /** Units of oil left at {@code now}. */
    public int oilLeft(long now) { return Oil.oilOf(fuelLeft(now)); }

    /**
     * Unlit sources with zero fuel also count as burnt out.
     */
    public boolean burntOut(long now) { return fuelLeft(now) <= 0; }

    public void light(long now, long gameTime) {
        // Burn is settled into fuel before the stamp moves; resetting stamp first would lose the
        // ticks burnt so far.
        fuel = fuelLeft(now);
        stamp = now;
        lit = true;
        started = true;
        litAt = gameTime;
        rain = 0;
    }

    public void putOut(long now) {
        // Settles burn up to now, so an unlit record keeps exactly what was left when it went out.
        fuel = fuelLeft(now);
        stamp = now;
        lit = false;
        rain = 0;
    }

    /** Pour or draw {@code ticks} of oil (negative draws from the wick), measured at {@code now}. */
    public void addFuel(long ticks, long now) {
        // Settles first, then adds; a draw larger than what is left clamps to zero rather than
        // going negative.
        fuel = Math.max(0, fuelLeft(now) + ticks);
        stamp = now;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Kind", kind.name());
        tag.m_128356_("Fuel", fuel);
        tag.m_128356_("Stamp", stamp);
        tag.m_128379_("Lit", lit);
        tag.m_128379_("Started", started);
        tag.m_128356_("LitAt", litAt);
        tag.m_128405_("Rain", rain);
        return tag;
    }

    public static LightRecord load(CompoundTag tag) {
        LightKind kind;
        try {
            kind = LightKind.valueOf(tag.m_128461_("Kind"));
        } catch (IllegalArgumentException e) {
            // An unknown or missing kind name falls back to TORCH instead of failing the load.
            kind = LightKind.TORCH;
        }
        // Fuel goes through the constructor, so a negative saved value also loads as zero.
        LightRecord record = new LightRecord(kind, tag.m_128454_("Fuel"), tag.m_128454_("Stamp"));
        record.lit = tag.m_128471_("Lit");
        record.started = tag.m_128471_("Started");
        record.litAt = tag.m_128454_("LitAt");
        record.rain = tag.m_128451_("Rain");
        return record;
    }
}
