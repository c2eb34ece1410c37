// Stand-in for Blaze3D's BlendFunction: the source and destination factors, as plain data.
package com.mojang.blaze3d.pipeline;

public record BlendFunction(String sourceFactor, String destinationFactor) {
	public static final BlendFunction LIGHTNING = new BlendFunction("SRC_ALPHA", "ONE");
	public static final BlendFunction TRANSLUCENT = new BlendFunction("SRC_ALPHA", "ONE_MINUS_SRC_ALPHA");
}
