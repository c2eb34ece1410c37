package ch.braritor.TargetEspmod.utility.render;

import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Matrix4f;

/**
 * Emits one crystal as position-colour triangles: a four-sided bipyramid whose long tip points
 * along +Y.
 */
public final class CrystalRenderer {
    private static final int SIDES = 4;
    private static final float TOP = 1.0f;
    /**
     * The tip is 1.0 above the waist and the bottom point 0.4 below, so a crystal is 1.4 × size
     * tall.
     */
    private static final float BOTTOM = -0.4f;
    private static final float WAIST_RADIUS = 0.3f;

    private CrystalRenderer() {
    }

    /**
     * Each side gives one upper and one lower triangle, so a crystal is SIDES * 6 vertices, all
     * scaled by size around the current pose.
     */
    public static void emit(class_4587 matrices, class_4588 consumer, float size, int color) {
        Matrix4f matrix = matrices.method_23760().method_23761();
        for (int side = 0; side < SIDES; side++) {
            // With four sides, the waist corners sit at 0°, 90°, 180° and 270°, each 0.3 × size
            // from the axis.
            double theta1 = Math.PI * 2.0 * side / SIDES;
            double theta2 = Math.PI * 2.0 * (side + 1) / SIDES;
            float x1 = (float) Math.cos(theta1) * WAIST_RADIUS * size;
            float z1 = (float) Math.sin(theta1) * WAIST_RADIUS * size;
            float x2 = (float) Math.cos(theta2) * WAIST_RADIUS * size;
            float z2 = (float) Math.sin(theta2) * WAIST_RADIUS * size;
            consumer.method_22918(matrix, 0.0f, TOP * size, 0.0f).method_39415(color);
            consumer.method_22918(matrix, x2, 0.0f, z2).method_39415(color);
            consumer.method_22918(matrix, x1, 0.0f, z1).method_39415(color);
            // The lower triangle lists the waist corners in the opposite order to the upper one.
            // Seen from outside, both then wind the same way; swapping one pair turns that face
            // inward.
            consumer.method_22918(matrix, 0.0f, BOTTOM * size, 0.0f).method_39415(color);
            consumer.method_22918(matrix, x1, 0.0f, z1).method_39415(color);
            consumer.method_22918(matrix, x2, 0.0f, z2).method_39415(color);
        }
    }
}
