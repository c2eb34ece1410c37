/*
 * Holds the applied variant, the hurt flag, an ARGB color and per-variant effect settings in
 * static state, and keeps them in sync with a pretty-printed JSON file in the Fabric config
 * directory. load() reads the file through the Gson-mapped ConfigData and SettingsData classes. It
 * falls back to defaults when the file is missing, empty or unreadable, and rewrites the file when
 * its schema is older or settings entries are missing. Mutators normalize their input into the
 * shared SETTINGS map and then call save(), which writes a temporary file and moves it over the
 * real one. Until load() runs, the getters return the defaults.
 */
package ch.braritor.TargetEspmod.config;

import ch.braritor.TargetEspmod.Variant;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VariantConfig {
	private static final Logger LOGGER = LoggerFactory.getLogger("targetespmod");
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("targetespmod.json");
	/**
	 * A file with no schemaVersion, or a lower one, is rewritten by load(). ConfigData's field
	 * initializer stamps this value on every save.
	 */
	private static final int CURRENT_SCHEMA_VERSION = 2;
	/**
	 * Alpha is already 0xFF, so normalizeColor leaves this value unchanged.
	 */
	public static final int DEFAULT_COLOR = 0xFF5F71BF;

	private static Variant appliedVariant = Variant.OFF;
	private static boolean hurtEnabled = true;
	private static int colorArgb = DEFAULT_COLOR;
	/**
	 * Final and filled with defaults for every Variant at class init. Updates go through clear()
	 * then putAll(), never reassignment, so the map instance never changes.
	 */
	private static final EnumMap<Variant, EffectSettings> SETTINGS = defaultSettings();

	private VariantConfig() {
	}

	public static void load() {
		// With no file present, the current in-memory state (the defaults) is written so the file
		// exists afterwards.
		if (!Files.exists(CONFIG_PATH)) {
			save();
			return;
		}

		try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
			ConfigData data = GSON.fromJson(reader, ConfigData.class);
			// Gson returns null for an empty document, which is treated like a corrupt file apart
			// from the backup.
			if (data == null) {
				resetDefaults();
				save();
				return;
			}

			appliedVariant = Variant.fromId(data.variant);
			// A missing or null hurt key means enabled. Only an explicit false disables it.
			hurtEnabled = data.hurt == null || data.hurt;
			// A missing color falls back to DEFAULT_COLOR. Any stored value has its alpha forced
			// to 0xFF, e.g. 0x00123456 loads as 0xFF123456.
			colorArgb = normalizeColor(data.color == null ? DEFAULT_COLOR : data.color);
			// readSettings returns an entry for every variant: defaults, overridden by file
			// entries matched by id.
			SETTINGS.clear();
			SETTINGS.putAll(readSettings(data.settings));

			// For example, schemaVersion 1 or an absent key triggers a save, which stamps version
			// 2 and writes canonical entries for every variant with settings.
			boolean oldSchema = data.schemaVersion == null || data.schemaVersion < CURRENT_SCHEMA_VERSION;
			if (oldSchema || settingsNeedRewrite(data.settings)) {
				save();
			}
		} catch (IOException | RuntimeException exception) {
			LOGGER.error("Could not read {}. Defaults will be used.", CONFIG_PATH, exception);
			backupBrokenConfig();
			resetDefaults();
			save();
		}
	}

	/**
	 * Changes memory only; each caller follows it with save().
	 */
	private static void resetDefaults() {
		appliedVariant = Variant.OFF;
		hurtEnabled = true;
		colorArgb = DEFAULT_COLOR;
		SETTINGS.clear();
		SETTINGS.putAll(defaultSettings());
	}

	public static Variant getAppliedVariant() {
		return appliedVariant;
	}

	public static boolean isHurtEnabled() {
		return hurtEnabled;
	}

	public static int getColorArgb() {
		return colorArgb;
	}

	public static EffectSettings getSettings(Variant variant) {
		Variant safeVariant = variant == null ? Variant.OFF : variant;
		// Null is treated as OFF. The defaultsFor fallback is built on every call, even when an
		// entry exists.
		return SETTINGS.getOrDefault(safeVariant, EffectSettings.defaultsFor(safeVariant));
	}

	public static Map<Variant, EffectSettings> getAllSettings() {
		// An unmodifiable snapshot; later changes to SETTINGS do not show through it.
		return Map.copyOf(SETTINGS);
	}

	public static EnumMap<Variant, EffectSettings> copySettings() {
		// A mutable copy for callers to edit as a draft without touching SETTINGS until they call
		// applyAndSave or saveSettings.
		return new EnumMap<>(SETTINGS);
	}

	public static void applyAndSave(Variant variant, boolean hurt, int color, Map<Variant, EffectSettings> settings) {
		appliedVariant = variant == null ? Variant.OFF : variant;
		hurtEnabled = hurt;
		colorArgb = normalizeColor(color);
		// The normalized map is built before SETTINGS is cleared. This matters because the
		// three-argument overload passes SETTINGS itself as the source, so clearing first would
		// wipe the input.
		EnumMap<Variant, EffectSettings> normalizedSettings = normalizeSettings(settings);
		SETTINGS.clear();
		SETTINGS.putAll(normalizedSettings);
		save();
	}

	public static void applyAndSave(Variant variant, boolean hurt, int color) {
		// Re-applies the current settings through normalizeSettings while replacing the other
		// three values.
		applyAndSave(variant, hurt, color, SETTINGS);
	}

	public static boolean saveSettings(Variant variant, EffectSettings settings) {
		Variant safeVariant = variant == null ? Variant.OFF : variant;
		// Variants without settings are rejected with false and nothing is stored or saved.
		if (!EffectSettings.hasSettings(safeVariant)) {
			return false;
		}

		// The in-memory entry is replaced even if the following save fails; the return value
		// reports only the write.
		SETTINGS.put(safeVariant, EffectSettings.sanitize(safeVariant, settings));
		return save();
	}

	private static int normalizeColor(int color) {
		// Keeps the RGB bits and forces alpha opaque, e.g. 0x805F71BF becomes 0xFF5F71BF.
		return 0xFF000000 | (color & 0x00FFFFFF);
	}

	private static EnumMap<Variant, EffectSettings> defaultSettings() {
		EnumMap<Variant, EffectSettings> settings = new EnumMap<>(Variant.class);
		for (Variant variant : Variant.values()) {
			settings.put(variant, EffectSettings.defaultsFor(variant));
		}
		return settings;
	}

	/**
	 * Starts from defaults for every variant, then overlays sanitized entries for variants whose
	 * source value is non-null.
	 */
	private static EnumMap<Variant, EffectSettings> normalizeSettings(Map<Variant, EffectSettings> source) {
		EnumMap<Variant, EffectSettings> normalized = defaultSettings();
		if (source == null) {
			return normalized;
		}

		for (Variant variant : Variant.values()) {
			EffectSettings candidate = source.get(variant);
			if (candidate != null) {
				normalized.put(variant, EffectSettings.sanitize(variant, candidate));
			}
		}
		return normalized;
	}

	/**
	 * Same shape as normalizeSettings, but keyed by the string ids stored in the file, with lookup
	 * through findSettingsData.
	 */
	private static EnumMap<Variant, EffectSettings> readSettings(Map<String, SettingsData> source) {
		EnumMap<Variant, EffectSettings> settings = defaultSettings();
		if (source == null) {
			return settings;
		}

		for (Variant variant : Variant.values()) {
			SettingsData data = findSettingsData(source, variant.id());
			if (data != null) {
				settings.put(variant, data.toSettings(variant));
			}
		}
		return settings;
	}

	/**
	 * An exact key match wins. Otherwise the first key equal to id ignoring case is used, in the
	 * map's iteration order.
	 */
	private static SettingsData findSettingsData(Map<String, SettingsData> source, String id) {
		SettingsData exact = source.get(id);
		if (exact != null) {
			return exact;
		}

		for (Map.Entry<String, SettingsData> entry : source.entrySet()) {
			if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(id)) {
				return entry.getValue();
			}
		}
		return null;
	}

	/**
	 * True when settings is null, or when a variant with settings has no exact-id key. A file
	 * whose keys match only case-insensitively is therefore rewritten with canonical ids.
	 */
	private static boolean settingsNeedRewrite(Map<String, SettingsData> source) {
		if (source == null) {
			return true;
		}

		for (Variant variant : Variant.values()) {
			if (EffectSettings.hasSettings(variant) && !source.containsKey(variant.id())) {
				return true;
			}
		}
		return false;
	}

	private static boolean save() {
		// Writing to a sibling .tmp file and then moving it leaves the existing config intact if
		// serialization or the write fails part way.
		Path temporaryPath = CONFIG_PATH.resolveSibling(CONFIG_PATH.getFileName() + ".tmp");
		try {
			Files.createDirectories(CONFIG_PATH.getParent());
			try (Writer writer = Files.newBufferedWriter(temporaryPath)) {
				// ConfigData is built from the current static state. Its schemaVersion comes from
				// the field initializer.
				GSON.toJson(new ConfigData(appliedVariant.id(), hurtEnabled, colorArgb, SETTINGS), writer);
			}

			try {
				// An atomic replace is tried first. If the file system does not support it, a
				// plain replacing move is used instead.
				Files.move(temporaryPath, CONFIG_PATH, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
			} catch (AtomicMoveNotSupportedException ignored) {
				Files.move(temporaryPath, CONFIG_PATH, StandardCopyOption.REPLACE_EXISTING);
			}
			return true;
		} catch (IOException exception) {
			LOGGER.error("Could not save {}.", CONFIG_PATH, exception);
			try {
				// The partial temporary file is removed so that a later save starts clean. A
				// cleanup failure is only logged at debug level.
				Files.deleteIfExists(temporaryPath);
			} catch (IOException cleanupException) {
				LOGGER.debug("Could not remove temporary config {}.", temporaryPath, cleanupException);
			}
			return false;
		}
	}

	private static void backupBrokenConfig() {
		Path brokenPath = CONFIG_PATH.resolveSibling(CONFIG_PATH.getFileName() + ".broken");
		try {
			// Replaces any earlier .broken file. If the move fails, load() still continues and
			// save() then overwrites the invalid file.
			Files.move(CONFIG_PATH, brokenPath, StandardCopyOption.REPLACE_EXISTING);
			LOGGER.warn("Moved invalid config to {}.", brokenPath);
		} catch (IOException backupException) {
			LOGGER.warn("Could not back up invalid config {}.", CONFIG_PATH, backupException);
		}
	}

	/**
	 * Gson mapping of the whole file. Gson fills it through the no-arg constructor, so keys absent
	 * from the file keep these initial values, while an explicit JSON null leaves a field null,
	 * which load() checks for.
	 */
	private static final class ConfigData {
		private Integer schemaVersion = CURRENT_SCHEMA_VERSION;
		private String variant = Variant.OFF.id();
		private Boolean hurt = true;
		private Integer color = DEFAULT_COLOR;
		private Map<String, SettingsData> settings;

		private ConfigData() {
		}

		/**
		 * Writes entries only for variants where hasSettings is true, keyed by id in Variant
		 * declaration order. A variant missing from the map is written with its defaults.
		 */
		private ConfigData(String variant, boolean hurt, int color, Map<Variant, EffectSettings> settings) {
			this.variant = variant;
			this.hurt = hurt;
			this.color = color;
			this.settings = new LinkedHashMap<>();
			for (Variant effectVariant : Variant.values()) {
				if (EffectSettings.hasSettings(effectVariant)) {
					EffectSettings value = settings.getOrDefault(effectVariant, EffectSettings.defaultsFor(effectVariant));
					this.settings.put(effectVariant.id(), new SettingsData(value));
				}
			}
		}
	}

	/**
	 * Boxed fields stay null when a key is absent from the JSON, and those nulls are passed
	 * through to EffectSettings.fromRaw.
	 */
	private static final class SettingsData {
		private Float size;
		private Float speed;
		private Float radius;
		private Float waveHeight;
		private Integer amount;
		private Integer trailLength;

		private SettingsData() {
		}

		private SettingsData(EffectSettings settings) {
			this.size = settings.size();
			this.speed = settings.speed();
			this.radius = settings.radius();
			this.waveHeight = settings.waveHeight();
			this.amount = settings.amount();
			this.trailLength = settings.trailLength();
		}

		private EffectSettings toSettings(Variant variant) {
			return EffectSettings.fromRaw(variant, size, speed, radius, waveHeight, amount, trailLength);
		}
	}
}
