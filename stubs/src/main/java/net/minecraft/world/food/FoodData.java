// Stand-in for Minecraft: the hunger of a player: food level, saturation and exhaustion.
package net.minecraft.world.food;

public class FoodData {
    /** Exhaustion that costs one point of saturation, or of food once saturation is gone. */
    private static final float EXHAUSTION_PER_POINT = 4.0F;
    private static final float MAX_EXHAUSTION = 40.0F;

    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    public int m_38702_() {
        return foodLevel;
    }

    public void m_38705_(int level) {
        foodLevel = level;
    }

    public float m_38722_() {
        return saturationLevel;
    }

    public void m_38717_(float saturation) {
        saturationLevel = saturation;
    }

    public float m_150380_() {
        return exhaustionLevel;
    }

    public void m_150378_(float exhaustion) {
        exhaustionLevel = exhaustion;
    }

    /** Stub-internal: adds exhaustion (capped as the game does). */
    public void addExhaustion(float amount) {
        exhaustionLevel = Math.min(exhaustionLevel + amount, MAX_EXHAUSTION);
    }

    /** Stub-internal: eating restores food and saturation (never above the food level). */
    public void eat(int nutrition, float saturationModifier) {
        foodLevel = Math.min(foodLevel + nutrition, 20);
        saturationLevel = Math.min(saturationLevel + nutrition * saturationModifier * 2.0F, foodLevel);
    }

    /** Stub-internal: one tick: built-up exhaustion drains saturation, then food. */
    public void tick() {
        // The game drains one point a tick; here 40 exhaustion costs 9 points in one tick.
        while (exhaustionLevel > EXHAUSTION_PER_POINT) {
            exhaustionLevel -= EXHAUSTION_PER_POINT;
            if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
    }
}
