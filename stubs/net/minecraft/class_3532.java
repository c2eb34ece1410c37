// Stand-in for Minecraft's MathHelper.
package net.minecraft;

public final class class_3532 {
	private class_3532() {
	}

	public static float method_15363(float value, float min, float max) {
		return value < min ? min : Math.min(value, max);
	}

	public static int method_15340(int value, int min, int max) {
		return Math.min(Math.max(value, min), max);
	}

	/**
	 * Exact sine here; the game's MathHelper uses a lookup table instead.
	 */
	public static float method_15374(float value) {
		return (float) Math.sin(value);
	}

	public static float method_48119(float x) {
		return (float) (1.0D / Math.sqrt(x));
	}

	public static float method_16439(float delta, float start, float end) {
		return start + delta * (end - start);
	}

	public static double method_16436(double delta, double start, double end) {
		return start + delta * (end - start);
	}
}
