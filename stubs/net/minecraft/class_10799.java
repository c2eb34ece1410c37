// Stand-in for Minecraft's RenderPipelines: the two snippets the mod builds on; registering keeps nothing, as nothing is compiled here.
package net.minecraft;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexFormat;

public final class class_10799 {
	public static final RenderPipeline.Snippet field_56859 = new RenderPipeline.Snippet("core/rendertype_lines", "core/rendertype_lines",
			BlendFunction.TRANSLUCENT, false, new VertexFormat("position_color_normal_line_width"), VertexFormat.class_5596.field_27377);
	public static final RenderPipeline.Snippet field_60125 = new RenderPipeline.Snippet(null, null, null, null, null, null);

	private class_10799() {
	}

	public static RenderPipeline method_67887(RenderPipeline pipeline) {
		return pipeline;
	}
}
