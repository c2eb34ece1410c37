// Stand-in for Minecraft's MutableText: a translation key and its arguments, resolved from the English lang files of the mods on the classpath.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class class_5250 implements class_2561 {
	/**
	 * Only English here: three seeded game keys plus each mod's en_us.json, whereas the game loads
	 * the chosen language from resource packs.
	 */
	private static final Map<String, String> ENGLISH = loadEnglish();

	private final String key;
	private final Object[] args;

	class_5250(String key, Object... args) {
		this.key = key;
		this.args = args;
	}

	@Override
	public String getString() {
		Object[] shown = new Object[args.length];
		for (int index = 0; index < args.length; index++) {
			shown[index] = args[index] instanceof class_2561 text ? text.getString() : String.valueOf(args[index]);
		}
		// Formatting uses String.format rather than the game's own placeholder parser.
		return String.format(Locale.ROOT, ENGLISH.getOrDefault(key, key), shown);
	}

	/**
	 * The game's own keys that the mod uses, then each mod's assets/<id>/lang/en_us.json.
	 */
	private static Map<String, String> loadEnglish() {
		Map<String, String> english = new HashMap<>(Map.of("options.on", "ON", "options.off", "OFF", "gui.done", "Done"));
		try {
			for (URL modJson : Collections.list(class_5250.class.getClassLoader().getResources("fabric.mod.json"))) {
				String id;
				try (Reader reader = new InputStreamReader(modJson.openStream(), StandardCharsets.UTF_8)) {
					id = JsonParser.parseReader(reader).getAsJsonObject().get("id").getAsString();
				}
				URL lang = class_5250.class.getClassLoader().getResource("assets/" + id + "/lang/en_us.json");
				if (lang != null) {
					try (Reader reader = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
						JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(entry -> english.put(entry.getKey(), entry.getValue().getAsString()));
					}
				}
			}
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
		return english;
	}
}
