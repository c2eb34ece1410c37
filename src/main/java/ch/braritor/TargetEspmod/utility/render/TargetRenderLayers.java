/*
 * Builds and registers the mod's render pipelines once, when the class is initialized, and wraps
 * them in render layers for drawing. Three colour-only pipelines differ just in draw mode, a line
 * pipeline is built from its own base, and two textured pipelines differ in whether depth testing
 * applies. Every pipeline here blends with BlendFunction.LIGHTNING and turns depth writes off.
 * Textured layers are made per texture through textured and texturedOverlay, while the others are
 * fixed constants.
 */
package ch.braritor.TargetEspmod.utility.render;

import ch.braritor.TargetEspmod.TargetEspmodClient;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Function;

import net.minecraft.class_10799;
import net.minecraft.class_12247;
import net.minecraft.class_156;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_2960;

public final class TargetRenderLayers {
    /**
     * Pipeline fields come before the layer fields because static fields initialize in textual
     * order; declared below them, layer() would receive null.
     */
    private static final RenderPipeline TEXTURED_PIPELINE = registerTextured(
            "textured_additive",
            DepthTestFunction.LEQUAL_DEPTH_TEST);
    /**
     * With no depth test, the overlay is drawn even behind nearer geometry, while the additive
     * pipeline uses LEQUAL and is hidden by it.
     */
    private static final RenderPipeline TEXTURED_OVERLAY_PIPELINE = registerTextured(
            "textured_overlay",
            DepthTestFunction.NO_DEPTH_TEST);
    private static final RenderPipeline QUADS_PIPELINE = registerColored(
            "colored_quads",
            VertexFormat.class_5596.field_27382);
    private static final RenderPipeline TRIANGLES_PIPELINE = registerColored(
            "colored_triangles",
            VertexFormat.class_5596.field_27379);
    private static final RenderPipeline TRIANGLE_STRIP_PIPELINE = registerColored(
            "colored_triangle_strip",
            VertexFormat.class_5596.field_27380);
    /**
     * Unlike the others, this pipeline starts from class_10799.field_56859 and sets no shaders or
     * vertex format, so it keeps those from that base.
     */
    private static final RenderPipeline LINES_PIPELINE = class_10799.method_67887(
            RenderPipeline.builder(class_10799.field_56859)
                    .withLocation(TargetEspmodClient.id("pipeline/additive_lines"))
                    .withBlend(BlendFunction.LIGHTNING)
                    .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
                    .withDepthWrite(false)
                    .build());

    public static final class_1921 COLORED_QUADS = layer("colored_quads", QUADS_PIPELINE);
    public static final class_1921 COLORED_TRIANGLES = layer("colored_triangles", TRIANGLES_PIPELINE);
    public static final class_1921 COLORED_TRIANGLE_STRIP = layer(
            "colored_triangle_strip",
            TRIANGLE_STRIP_PIPELINE);
    public static final class_1921 COLORED_LINES = layer("colored_lines", LINES_PIPELINE);

    /**
     * The layer name joins a prefix with the texture's string form, so each texture gets its own
     * name; the sampler name has to match the Sampler0 declared in registerTextured.
     */
    private static final Function<class_2960, class_1921> TEXTURED_LAYERS = class_156.method_34866(texture ->
            class_1921.method_75940(
                    "targetespmod_textured_additive_" + texture,
                    class_12247.method_75927(TEXTURED_PIPELINE)
                            .method_75934("Sampler0", texture)
                            .method_75938()));
    private static final Function<class_2960, class_1921> TEXTURED_OVERLAY_LAYERS = class_156.method_34866(texture ->
            class_1921.method_75940(
                    "targetespmod_textured_overlay_" + texture,
                    class_12247.method_75927(TEXTURED_OVERLAY_PIPELINE)
                            .method_75934("Sampler0", texture)
                            .method_75938()));

    private TargetRenderLayers() {
    }

    public static void initialize() {
        // Calling this loads the class, which creates the static pipelines and layers.
    }

    public static class_1921 textured(class_2960 texture) {
        return TEXTURED_LAYERS.apply(texture);
    }

    public static class_1921 texturedOverlay(class_2960 texture) {
        return TEXTURED_OVERLAY_LAYERS.apply(texture);
    }

    /**
     * Untextured layers need no sampler, so only the pipeline is given; each name gets the
     * targetespmod_ prefix.
     */
    private static class_1921 layer(String name, RenderPipeline pipeline) {
        return class_1921.method_75940(
                "targetespmod_" + name,
                class_12247.method_75927(pipeline)
                        .method_75938());
    }

    /**
     * With depth writes off, these quads do not hide later geometry by depth, and with culling
     * off, they show from both sides whatever their vertex order.
     */
    private static RenderPipeline registerTextured(String name, DepthTestFunction depthTestFunction) {
        return class_10799.method_67887(RenderPipeline.builder(class_10799.field_60125)
                .withLocation(TargetEspmodClient.id("pipeline/" + name))
                .withVertexShader("core/position_tex_color")
                .withFragmentShader("core/position_tex_color")
                .withSampler("Sampler0")
                .withBlend(BlendFunction.LIGHTNING)
                .withDepthTestFunction(depthTestFunction)
                .withDepthWrite(false)
                .withCull(false)
                .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                .build());
    }

    /**
     * Same settings as the textured pipelines minus the sampler, with format class_290.field_1576
     * instead of field_1575; only the draw mode varies between the three callers.
     */
    private static RenderPipeline registerColored(String name, VertexFormat.class_5596 drawMode) {
        return class_10799.method_67887(RenderPipeline.builder(class_10799.field_60125)
                .withLocation(TargetEspmodClient.id("pipeline/" + name))
                .withVertexShader("core/position_color")
                .withFragmentShader("core/position_color")
                .withBlend(BlendFunction.LIGHTNING)
                .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
                .withDepthWrite(false)
                .withCull(false)
                .withVertexFormat(class_290.field_1576, drawMode)
                .build());
    }
}
