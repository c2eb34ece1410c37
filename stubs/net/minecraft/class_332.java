// Stand-in for Minecraft's DrawContext: there is no renderer here, so it draws nothing but keeps the text it shows.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
	/**
	 * Host side: the text shown, in order. Colours are ARGB, so text with a zero alpha byte is not shown.
	 */
	public final List<String> texts = new ArrayList<>();

	/**
	 * Empty here; Minecraft fills the rectangle.
	 */
	public void method_25294(int x1, int y1, int x2, int y2, int color) {
	}

	public void method_25296(int startX, int startY, int endX, int endY, int colorStart, int colorEnd) {
	}

	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		if (color >>> 24 != 0) {
			texts.add(text.getString());
		}
	}
}
