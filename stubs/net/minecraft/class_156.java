// Stand-in for Minecraft's Util: memoizing and a monotonic millisecond clock.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class class_156 {
	private class_156() {
	}

	public static <T, R> Function<T, R> method_34866(Function<T, R> function) {
		Map<T, R> cache = new ConcurrentHashMap<>();
		return input -> cache.computeIfAbsent(input, function);
	}

	public static long method_658() {
		return System.nanoTime() / 1_000_000L;
	}
}
