// Stand-in for Minecraft's KeyInput: a GLFW key code and scancode.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public record class_11908(int comp_4795, int comp_4796) {
	public boolean method_74232() {
		return comp_4795 == GLFW.GLFW_KEY_LEFT;
	}

	public boolean method_74233() {
		return comp_4795 == GLFW.GLFW_KEY_RIGHT;
	}
}
