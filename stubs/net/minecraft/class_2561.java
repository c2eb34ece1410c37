// Stand-in for Minecraft's Text: translatable texts, shown in English.
package net.minecraft;

public interface class_2561 {
	static class_5250 method_43471(String key) {
		return new class_5250(key);
	}

	static class_5250 method_43469(String key, Object... args) {
		return new class_5250(key, args);
	}

	static class_5250 method_43473() {
		return new class_5250("");
	}

	/**
	 * The English text, with the arguments put in.
	 */
	String getString();
}
