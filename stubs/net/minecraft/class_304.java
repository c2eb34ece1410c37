// Stand-in for Minecraft's KeyBinding: counts the presses of its key that are not taken yet.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_304 {
	private final int code;
	private int pendingPresses;

	public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
		// Unlike Minecraft, only the key code is kept.
		this.code = code;
	}

	/**
	 * Host side: queues a press when the key code is this binding's.
	 */
	public void press(int keyCode) {
		if (keyCode == code) {
			pendingPresses++;
		}
	}

	public boolean method_1436() {
		if (pendingPresses == 0) {
			return false;
		}
		pendingPresses--;
		return true;
	}

	public record class_11900(class_2960 id) {
		private static final Set<class_2960> CREATED = new HashSet<>();

		public static class_11900 method_74698(class_2960 id) {
			if (!CREATED.add(id)) {
				throw new IllegalArgumentException("Category already registered: " + id);
			}
			return new class_11900(id);
		}
	}
}
