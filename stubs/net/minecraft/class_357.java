// Stand-in for Minecraft's SliderWidget: a value from 0 to 1 set by clicks and drags; Enter or Space toggles keyboard focus.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public abstract class class_357 extends class_339 {
	protected double field_22753;
	protected boolean field_41796;

	public class_357(int x, int y, int width, int height, class_2561 text, double value) {
		super(x, y, width, height, text);
		this.field_22753 = value;
	}

	protected abstract void method_25346();

	protected abstract void method_25344();

	@Override
	protected void onClick(double mouseX) {
		// The handle is 8 wide, so its centre travels from left + 4 to right - 4.
		field_22753 = class_3532.method_15363((float) ((mouseX - (getX() + 4)) / (getWidth() - 8)), 0.0F, 1.0F);
		// Called even when the value is unchanged, unlike Minecraft.
		method_25344();
		method_25346();
	}

	@Override
	public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
		onClick(click.comp_4798());
		return true;
	}

	@Override
	public boolean method_25404(class_11908 input) {
		if (input.comp_4795() == GLFW.GLFW_KEY_ENTER || input.comp_4795() == GLFW.GLFW_KEY_SPACE) {
			field_41796 = !field_41796;
			return true;
		}
		return false;
	}
}
