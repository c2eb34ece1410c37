// Stand-in for Blaze3D's RenderPipeline: plain data keeping what it is given; there is no renderer here.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.class_2960;

public record RenderPipeline(class_2960 location, String vertexShader, String fragmentShader, String sampler, BlendFunction blend,
		DepthTestFunction depthTestFunction, boolean depthWrite, boolean cull, VertexFormat vertexFormat, VertexFormat.class_5596 drawMode) {
	public static Builder builder(Snippet... snippets) {
		Builder builder = new Builder();
		for (Snippet snippet : snippets) {
			builder.vertexShader = snippet.vertexShader() != null ? snippet.vertexShader() : builder.vertexShader;
			builder.fragmentShader = snippet.fragmentShader() != null ? snippet.fragmentShader() : builder.fragmentShader;
			builder.blend = snippet.blend() != null ? snippet.blend() : builder.blend;
			builder.cull = snippet.cull() != null ? snippet.cull() : builder.cull;
			builder.vertexFormat = snippet.vertexFormat() != null ? snippet.vertexFormat() : builder.vertexFormat;
			builder.drawMode = snippet.drawMode() != null ? snippet.drawMode() : builder.drawMode;
		}
		return builder;
	}

	/**
	 * Shared parts of pipelines; a null part is left to the pipeline.
	 */
	public record Snippet(String vertexShader, String fragmentShader, BlendFunction blend, Boolean cull, VertexFormat vertexFormat, VertexFormat.class_5596 drawMode) {
	}

	public static final class Builder {
		private class_2960 location;
		private String vertexShader;
		private String fragmentShader;
		private String sampler;
		private BlendFunction blend;
		private DepthTestFunction depthTestFunction = DepthTestFunction.LEQUAL_DEPTH_TEST;
		private boolean depthWrite = true;
		private boolean cull = true;
		private VertexFormat vertexFormat;
		private VertexFormat.class_5596 drawMode;

		public Builder withLocation(class_2960 location) {
			this.location = location;
			return this;
		}

		public Builder withVertexShader(String vertexShader) {
			this.vertexShader = vertexShader;
			return this;
		}

		public Builder withFragmentShader(String fragmentShader) {
			this.fragmentShader = fragmentShader;
			return this;
		}

		public Builder withSampler(String sampler) {
			this.sampler = sampler;
			return this;
		}

		public Builder withBlend(BlendFunction blend) {
			this.blend = blend;
			return this;
		}

		public Builder withDepthTestFunction(DepthTestFunction depthTestFunction) {
			this.depthTestFunction = depthTestFunction;
			return this;
		}

		public Builder withDepthWrite(boolean depthWrite) {
			this.depthWrite = depthWrite;
			return this;
		}

		public Builder withCull(boolean cull) {
			this.cull = cull;
			return this;
		}

		public Builder withVertexFormat(VertexFormat vertexFormat, VertexFormat.class_5596 drawMode) {
			this.vertexFormat = vertexFormat;
			this.drawMode = drawMode;
			return this;
		}

		/**
		 * Blaze3D's builder throws when the location, shaders, vertex format or draw mode is
		 * missing; this stub builds the record with those left null.
		 */
		public RenderPipeline build() {
			return new RenderPipeline(location, vertexShader, fragmentShader, sampler, blend, depthTestFunction, depthWrite, cull, vertexFormat, drawMode);
		}
	}
}
