// Stand-in for Minecraft's ClientWorld: a world on the client side.
package net.minecraft;

public class class_638 extends class_1937 {
	@Override
	public boolean method_8608() {
		return true;
	}
}
