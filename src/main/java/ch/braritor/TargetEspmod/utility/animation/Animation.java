package ch.braritor.TargetEspmod.utility.animation;

import net.minecraft.class_156;

/**
 * Moves a linear progress between 0 and 1 over durationMs of real time and returns it eased.
 */
public final class Animation {
    private final long durationMs;
    private final Easing easing;
    private float progress;
    /**
     * Zero means "not seeded": the next update only records the time, like after a reset.
     */
    private long lastUpdateMs;

    public Animation(long durationMs, float initialValue, Easing easing) {
        this.durationMs = durationMs;
        this.easing = easing;
        this.reset(initialValue);
    }

    /**
     * Steps towards 1 when forward, else towards 0, by the time since the last update.
     */
    public float update(boolean forward) {
        long nowMs = class_156.method_658();
        // The first update after a reset moves nothing, so a long gap is never applied as one
        // step. A clock that went backwards also counts as zero.
        long elapsedMs = this.lastUpdateMs == 0L ? 0L : Math.max(0L, nowMs - this.lastUpdateMs);
        this.lastUpdateMs = nowMs;
        // Example: 50 ms elapsed with a 200 ms duration moves progress by 0.25.
        float step = (float) elapsedMs / this.durationMs;
        this.progress = Math.clamp(this.progress + (forward ? step : -step), 0.0f, 1.0f);
        return this.easing.apply(this.progress);
    }

    public void reset(float value) {
        this.progress = Math.clamp(value, 0.0f, 1.0f);
        this.lastUpdateMs = 0L;
    }
}
