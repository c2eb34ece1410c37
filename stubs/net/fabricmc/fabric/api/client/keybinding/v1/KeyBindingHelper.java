// Stand-in for Fabric API's KeyBindingHelper: keeps the bindings, so the host can press their keys.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
	private static final List<class_304> BINDINGS = new ArrayList<>();

	private KeyBindingHelper() {
	}

	public static class_304 registerKeyBinding(class_304 keyBinding) {
		BINDINGS.add(keyBinding);
		return keyBinding;
	}

	/**
	 * Host side: queues one press of the key code on every binding to it.
	 */
	public static void press(int keyCode) {
		BINDINGS.forEach(binding -> binding.press(keyCode));
	}
}
