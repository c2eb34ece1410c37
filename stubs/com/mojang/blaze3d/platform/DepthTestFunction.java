// Stand-in for Blaze3D's DepthTestFunction.
package com.mojang.blaze3d.platform;

/**
 * Only two values; Blaze3D's DepthTestFunction has more, such as EQUAL_DEPTH_TEST.
 */
public enum DepthTestFunction {
	NO_DEPTH_TEST,
	LEQUAL_DEPTH_TEST
}
