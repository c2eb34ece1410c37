/*
 * Checks how the config file is loaded, repaired and saved, and how effect settings are
 * normalized. The first test runs VariantConfig.load against a fresh, an older and an unparsable
 * file, and ends with applyAndSave. Every step uses the one JSON file, so the steps depend on
 * running in the order written. The second test calls EffectSettings.Range.normalize and sanitize
 * directly, with no file involved.
 */
package ch.braritor.TargetEspmod.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import ch.braritor.TargetEspmod.Variant;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class VariantConfigTest {
	/**
	 * Resolved against the working directory, so the test reads and writes the config folder of
	 * the run itself.
	 */
	private static final Path FILE = Path.of("config", "targetespmod.json").toAbsolutePath();

	private static JsonObject read() throws IOException {
		return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
	}

	@Test
	void configFileIsWrittenUpgradedAndRecovered() throws IOException {
		// An empty file counts as a fresh default config; a missing one is then written out.
		Files.createDirectories(FILE.getParent());
		Files.writeString(FILE, "");
		VariantConfig.load();
		Files.delete(FILE);
		VariantConfig.load();
		JsonObject written = read();
		assertEquals(2, written.get("schemaVersion").getAsInt());
		assertEquals("off", written.get("variant").getAsString());
		assertEquals(VariantConfig.DEFAULT_COLOR, written.get("color").getAsInt());

		// An older file: no schema version, keys in other case, values out of range or missing.
		Files.writeString(FILE, """
			{"variant": "RING", "hurt": false, "color": 1193046,
			 "settings": {"Ring": {"radius": 99.0, "speed": -3.0}, "cubes": {"amount": 1000}}}
			""");
		VariantConfig.load();
		// Ids are expected to match whatever their case: "RING" selects RING, and the "Ring"
		// settings key supplies the ring's values checked below.
		assertEquals(Variant.RING, VariantConfig.getAppliedVariant());
		assertFalse(VariantConfig.isHurtEnabled());
		// 1193046 is 0x123456; it was given with no alpha and reads back with alpha FF.
		assertEquals(0xFF123456, VariantConfig.getColorArgb());
		// Radius 99 clamps to the ring's maximum of 4.0, speed -3 to the minimum of 0.1, and the
		// cubes amount of 1000 to the cube limit of 64.
		assertEquals(4.0F, VariantConfig.getSettings(Variant.RING).radius());
		assertEquals(0.1F, VariantConfig.getSettings(Variant.RING).speed());
		assertEquals(64, VariantConfig.getSettings(Variant.CUBES).amount());
		// Ghosts had no entry, so they keep their defaults.
		assertEquals(EffectSettings.defaultsFor(Variant.GHOSTS), VariantConfig.getSettings(Variant.GHOSTS));
		JsonObject rewritten = read();
		assertEquals(2, rewritten.get("schemaVersion").getAsInt());
		List<String> editable = Arrays.stream(Variant.values()).filter(EffectSettings::hasSettings).map(Variant::id).toList();
		// Every variant but OFF has settings, so the rewritten file holds one key for each of
		// them, in declaration order.
		assertEquals(editable, List.copyOf(rewritten.getAsJsonObject("settings").keySet()));
		assertEquals(4.0F, rewritten.getAsJsonObject("settings").getAsJsonObject("ring").get("radius").getAsFloat());

		// A broken file is moved aside and replaced by the defaults.
		Files.writeString(FILE, "{ not json");
		VariantConfig.load();
		// The unparsable text is expected word for word in a .broken sibling.
		assertEquals("{ not json", Files.readString(FILE.resolveSibling("targetespmod.json.broken")));
		assertEquals(Variant.OFF, VariantConfig.getAppliedVariant());
		assertEquals("off", read().get("variant").getAsString());

		// Colours are stored opaque whatever alpha they come with.
		VariantConfig.applyAndSave(Variant.OFF, true, 0x00ABCDEF);
		assertEquals(0xFFABCDEF, read().get("color").getAsInt());
	}

	@Test
	void settingsAreClampedSnappedAndFallBackToDefaults() {
		EffectSettings.Range speed = EffectSettings.speedRange(Variant.RING);
		assertEquals(0.1, speed.normalize(-3.0, 1.0));
		assertEquals(5.0, speed.normalize(7.0, 1.0));
		// 4.99 is 97.8 steps above 0.1 and rounds to 98 steps, which is 5.0. Likewise 0.17 is 1.4
		// steps and rounds to 1 step, which is 0.15.
		assertEquals(5.0, speed.normalize(4.99, 1.0));
		assertEquals(0.15, speed.normalize(0.17, 1.0));
		assertEquals(1.0, speed.normalize(Double.NaN, 1.0));
		assertEquals(1.0, speed.normalize(Double.POSITIVE_INFINITY, 1.0));

		// The ring uses speed and radius only; what it does not use keeps its default.
		EffectSettings defaults = EffectSettings.defaultsFor(Variant.RING);
		// Speed 2.02 is 38.4 steps above 0.1 and snaps to 2.0. Radius NaN falls back to 0.7. Size,
		// wave height, amount and trail length are unused here, so even 99 or -5 become defaults.
		EffectSettings sanitized = EffectSettings.sanitize(Variant.RING, new EffectSettings(Float.NaN, 2.02F, Float.NaN, 9.0F, 99, -5));
		assertEquals(new EffectSettings(defaults.size(), 2.0F, defaults.radius(), defaults.waveHeight(), defaults.amount(), defaults.trailLength()), sanitized);
		assertEquals(defaults, EffectSettings.sanitize(Variant.RING, null));
		assertFalse(EffectSettings.hasSettings(Variant.OFF));
		// Ghosts 2 reads amount as its arms, which range from 1 to 3, so 7 clamps to 3.
		assertEquals(3, EffectSettings.sanitize(Variant.GHOSTS_2, EffectSettings.defaultsFor(Variant.GHOSTS_2).withAmount(7)).amount());
	}
}
