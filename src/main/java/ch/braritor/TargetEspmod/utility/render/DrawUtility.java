/*
 * Writes one rectangle at depth z into a vertex consumer, transformed by the matrix stack's
 * current entry. Four vertices per call suit the quad draw mode that the textured pipelines in
 * TargetRenderLayers use.
 */
package ch.braritor.TargetEspmod.utility.render;

import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Matrix4f;

/**
 * Emits one textured, coloured quad with the full texture mapped onto it.
 */
public final class DrawUtility {
    private DrawUtility() {
    }

    public static void drawImage(
            class_4587 matrices,
            class_4588 output,
            float x,
            float y,
            float z,
            float width,
            float height,
            int color) {
        Matrix4f matrix = matrices.method_23760().method_23761();
        // Corners run (x, y+height), (x+width, y+height), (x+width, y), (x, y), with v at 1 along
        // y+height and 0 along y; each vertex gets its position, then its texture coordinate, then
        // its colour.
        output.method_22918(matrix, x, y + height, z).method_22913(0.0f, 1.0f).method_39415(color);
        output.method_22918(matrix, x + width, y + height, z).method_22913(1.0f, 1.0f).method_39415(color);
        output.method_22918(matrix, x + width, y, z).method_22913(1.0f, 0.0f).method_39415(color);
        output.method_22918(matrix, x, y, z).method_22913(0.0f, 0.0f).method_39415(color);
    }
}
