package ch.braritor.TargetEspmod.utility.animation;

/**
 * Easing curves as CSS cubic-bezier control points, mapping progress 0..1 to 0..1.
 */
public enum Easing {
    /**
     * The arguments are x1, y1, x2, y2, as in CSS ease-in-out. x1 and x2 must lie in 0..1 so that
     * x grows with t, which the bisection needs.
     */
    FIGMA_EASE_IN_OUT(0.42f, 0.0f, 0.58f, 1.0f);

    /** Bisection halves the interval each step; 24 steps are finer than a float's precision here. */
    private static final int SOLVE_STEPS = 24;

    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;

    Easing(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public float apply(float progress) {
        // The ends are returned exactly, so a finished animation sits at 0 or 1 rather than at a
        // value the solver nearly reached.
        if (progress <= 0.0f) {
            return 0.0f;
        }
        if (progress >= 1.0f) {
            return 1.0f;
        }
        // The curve's x grows with t, so t is found by bisection on x, then y is read at that t.
        float low = 0.0f;
        float high = 1.0f;
        for (int step = 0; step < SOLVE_STEPS; step++) {
            float middle = (low + high) * 0.5f;
            if (bezier(middle, x1, x2) < progress) {
                low = middle;
            } else {
                high = middle;
            }
        }
        // Example: progress 0.5 gives t = 0.5 by symmetry, and y = 0.375 + 0.125 = 0.5.
        return bezier((low + high) * 0.5f, y1, y2);
    }

    /**
     * One coordinate of a cubic Bézier from 0 to 1 with the two given control values.
     */
    private static float bezier(float t, float first, float second) {
        float inverse = 1.0f - t;
        return 3.0f * inverse * inverse * t * first + 3.0f * inverse * t * t * second + t * t * t;
    }
}
