// Stand-in for Minecraft's MinecraftClient: one client holding the player, the world and the open screen.
package net.minecraft;

public final class class_310 {
	/** The scaled size of the stand-in window that screens are laid out in. */
	private static final int WINDOW_WIDTH = 427;
	private static final int WINDOW_HEIGHT = 240;
	private static final class_310 INSTANCE = new class_310();

	public class_746 field_1724;
	public class_638 field_1687;
	public class_437 field_1755;

	private class_310() {
	}

	public static class_310 method_1551() {
		return INSTANCE;
	}

	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) {
			screen.layOut(WINDOW_WIDTH, WINDOW_HEIGHT);
		}
	}
}
