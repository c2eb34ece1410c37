// Stand-in for Minecraft's Screen: keeps its widgets and routes clicks, drags, releases and keys to them; draws nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 {
	protected final class_2561 field_22785;
	protected final class_310 field_22787 = class_310.method_1551();
	protected final class_327 field_22793 = new class_327();
	public int field_22789;
	public int field_22790;
	private final List<class_339> children = new ArrayList<>();
	private class_339 focused;
	private class_339 dragged;

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	/**
	 * Called by the client when the screen is shown: sizes it and runs its init afresh.
	 */
	void layOut(int width, int height) {
		field_22789 = width;
		field_22790 = height;
		children.clear();
		focused = null;
		dragged = null;
		method_25426();
	}

	/**
	 * Host side: the widgets, in the order they were added.
	 */
	public List<class_339> children() {
		return children;
	}

	protected void method_25426() {
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public boolean method_25421() {
		return true;
	}

	protected <T extends class_339> T method_37063(T child) {
		children.add(child);
		return child;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
	}

	public boolean method_25402(class_11909 click, boolean doubled) {
		for (class_339 child : children) {
			if (child.method_25402(click, doubled)) {
				focused = child;
				dragged = child;
				return true;
			}
		}
		return false;
	}

	public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
		return dragged != null && dragged.method_25403(click, offsetX, offsetY);
	}

	public boolean method_25406(class_11909 click) {
		// The release is not passed to the widget, unlike Minecraft.
		class_339 released = dragged;
		dragged = null;
		return released != null;
	}

	public boolean method_25404(class_11908 input) {
		// Closes even when method_25421 gives false; Minecraft checks it first.
		if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
			method_25419();
			return true;
		}
		return focused != null && focused.method_25404(input);
	}
}
