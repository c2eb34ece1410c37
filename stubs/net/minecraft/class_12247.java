// Stand-in for Minecraft's RenderSetup: a pipeline and its named textures, as plain data.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.LinkedHashMap;
import java.util.Map;

public record class_12247(RenderPipeline pipeline, Map<String, class_2960> textures) {
	public static class_12248 method_75927(RenderPipeline pipeline) {
		return new class_12248(pipeline);
	}

	public static final class class_12248 {
		private final RenderPipeline pipeline;
		private final Map<String, class_2960> textures = new LinkedHashMap<>();

		private class_12248(RenderPipeline pipeline) {
			this.pipeline = pipeline;
		}

		public class_12248 method_75934(String name, class_2960 texture) {
			textures.put(name, texture);
			return this;
		}

		public class_12247 method_75938() {
			return new class_12247(pipeline, Map.copyOf(textures));
		}
	}
}
