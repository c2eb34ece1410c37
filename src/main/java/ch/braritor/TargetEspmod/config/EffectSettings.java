package ch.braritor.TargetEspmod.config;

import ch.braritor.TargetEspmod.Variant;

/**
 * One variant's effect settings. Each variant reads only some of them; the others keep their
 * defaults and are never shown.
 */
public record EffectSettings(float size, float speed, float radius, float waveHeight, int amount, int trailLength) {
	/**
	 * Each range is min, max and the step that loaded and slider values snap to.
	 */
	private static final Range SIZE_RANGE = new Range(0.1, 3.0, 0.05);
	/** Ghosts 2 uses size as the half-size of each trail bead in blocks, so it stays smaller. */
	private static final Range BEAD_SIZE_RANGE = new Range(0.05, 1.0, 0.05);
	private static final Range SPEED_RANGE = new Range(0.1, 5.0, 0.05);
	private static final Range RADIUS_RANGE = new Range(0.1, 4.0, 0.05);
	private static final Range WAVE_HEIGHT_RANGE = new Range(0.0, 1.5, 0.05);
	private static final Range AMOUNT_RANGE = new Range(1, 12, 1);
	/** TargetESP draws at most three ghost arms. */
	private static final Range ARMS_RANGE = new Range(1, 3, 1);
	/**
	 * Cubes read amount against this wider range; their default of 24 lies inside it.
	 */
	private static final Range CUBE_LIMIT_RANGE = new Range(1, 64, 1);
	private static final Range TRAIL_LENGTH_RANGE = new Range(1, 40, 1);
	/**
	 * Sized for a mob 0.6 wide and 1.8 high: the images fill about the mob, the triangle spans its
	 * height.
	 */
	private static final EffectSettings BASE_DEFAULTS = new EffectSettings(1.0F, 1.0F, 1.0F, 0.3F, 3, 12);

	public EffectSettings withSize(float size) {
		return new EffectSettings(size, speed, radius, waveHeight, amount, trailLength);
	}

	public EffectSettings withSpeed(float speed) {
		return new EffectSettings(size, speed, radius, waveHeight, amount, trailLength);
	}

	public EffectSettings withRadius(float radius) {
		return new EffectSettings(size, speed, radius, waveHeight, amount, trailLength);
	}

	public EffectSettings withWaveHeight(float waveHeight) {
		return new EffectSettings(size, speed, radius, waveHeight, amount, trailLength);
	}

	public EffectSettings withAmount(int amount) {
		return new EffectSettings(size, speed, radius, waveHeight, amount, trailLength);
	}

	public EffectSettings withTrailLength(int trailLength) {
		return new EffectSettings(size, speed, radius, waveHeight, amount, trailLength);
	}

	/**
	 * These checks decide which values sanitize keeps. A value a variant does not use is always
	 * reset to its default, whatever the file held.
	 */
	public static boolean usesSize(Variant variant) {
		return variant != Variant.OFF && variant != Variant.RING;
	}

	public static boolean usesSpeed(Variant variant) {
		return variant != Variant.OFF;
	}

	public static boolean usesRadius(Variant variant) {
		return switch (variant) {
			case GHOSTS, GHOSTS_2, CUBES, RING, CRYSTALS -> true;
			default -> false;
		};
	}

	public static boolean usesWaveHeight(Variant variant) {
		return variant == Variant.GHOSTS_2;
	}

	public static boolean usesAmount(Variant variant) {
		return switch (variant) {
			case GHOSTS, GHOSTS_2, CUBES, CRYSTALS -> true;
			default -> false;
		};
	}

	public static boolean usesTrailLength(Variant variant) {
		return variant == Variant.GHOSTS_2;
	}

	/**
	 * False only for OFF, since every other variant uses speed. The saved settings object holds
	 * exactly the variants for which this is true.
	 */
	public static boolean hasSettings(Variant variant) {
		return usesSize(variant) || usesSpeed(variant) || usesRadius(variant) || usesWaveHeight(variant) || usesAmount(variant)
			|| usesTrailLength(variant);
	}

	public static Range sizeRange(Variant variant) {
		return variant == Variant.GHOSTS_2 ? BEAD_SIZE_RANGE : SIZE_RANGE;
	}

	public static Range speedRange(Variant variant) {
		return SPEED_RANGE;
	}

	public static Range radiusRange(Variant variant) {
		return RADIUS_RANGE;
	}

	public static Range waveHeightRange(Variant variant) {
		return WAVE_HEIGHT_RANGE;
	}

	public static Range amountRange(Variant variant) {
		return switch (variant) {
			// Ghosts 2 reads amount as its arm count, so a saved 7 comes back as 3.
			case GHOSTS_2 -> ARMS_RANGE;
			case CUBES -> CUBE_LIMIT_RANGE;
			default -> AMOUNT_RANGE;
		};
	}

	public static Range trailLengthRange(Variant variant) {
		return TRAIL_LENGTH_RANGE;
	}

	/**
	 * Ghosts and crystals scale their radius by the mob's width, so 1.5 puts them just outside it;
	 * the ring, cubes and ghost trails use blocks.
	 */
	public static EffectSettings defaultsFor(Variant variant) {
		return switch (variant) {
			case GHOSTS -> BASE_DEFAULTS.withRadius(1.5F);
			// Size here is a bead half-size, so each bead is 0.4 blocks across.
			case GHOSTS_2 -> new EffectSettings(0.2F, 1.0F, 0.7F, 0.3F, 3, 12);
			case CUBES -> BASE_DEFAULTS.withRadius(0.6F).withAmount(24);
			case RING -> BASE_DEFAULTS.withRadius(0.7F);
			case CRYSTALS -> BASE_DEFAULTS.withRadius(1.5F).withAmount(4);
			default -> BASE_DEFAULTS;
		};
	}

	/**
	 * Null gives the defaults. Each used value is brought into its range, with the default for one
	 * that is not a number; unused values are the defaults.
	 */
	public static EffectSettings sanitize(Variant variant, EffectSettings settings) {
		EffectSettings defaults = defaultsFor(variant);
		if (settings == null) {
			return defaults;
		}

		// Amount and trail length pass through the double range and are rounded back. Their mins
		// are whole and their steps are 1, so the rounding loses nothing.
		return new EffectSettings(
			usesSize(variant) ? (float) sizeRange(variant).normalize(settings.size(), defaults.size()) : defaults.size(),
			usesSpeed(variant) ? (float) speedRange(variant).normalize(settings.speed(), defaults.speed()) : defaults.speed(),
			usesRadius(variant) ? (float) radiusRange(variant).normalize(settings.radius(), defaults.radius()) : defaults.radius(),
			usesWaveHeight(variant) ? (float) waveHeightRange(variant).normalize(settings.waveHeight(), defaults.waveHeight()) : defaults.waveHeight(),
			usesAmount(variant) ? (int) Math.round(amountRange(variant).normalize(settings.amount(), defaults.amount())) : defaults.amount(),
			usesTrailLength(variant) ? (int) Math.round(trailLengthRange(variant).normalize(settings.trailLength(), defaults.trailLength())) : defaults.trailLength()
		);
	}

	/**
	 * A null value is a key missing from the file and takes the default.
	 */
	public static EffectSettings fromRaw(Variant variant, Float size, Float speed, Float radius, Float waveHeight, Integer amount, Integer trailLength) {
		EffectSettings defaults = defaultsFor(variant);
		// The merged values still go through sanitize, so a key that is present but out of range
		// is clamped and snapped.
		return sanitize(variant, new EffectSettings(
			size == null ? defaults.size() : size,
			speed == null ? defaults.speed() : speed,
			radius == null ? defaults.radius() : radius,
			waveHeight == null ? defaults.waveHeight() : waveHeight,
			amount == null ? defaults.amount() : amount,
			trailLength == null ? defaults.trailLength() : trailLength
		));
	}

	/**
	 * min must not exceed max, or Math.clamp throws. step must be positive.
	 */
	public record Range(double min, double max, double step) {
		/**
		 * A value that is not finite gives the fallback. Any other is clamped, then snapped to the
		 * nearest step counted from min; the slider relies on this to land on allowed values.
		 */
		public double normalize(double value, double fallback) {
			// Math.clamp would keep a NaN and would pin an infinity to an end, so both take the
			// fallback instead.
			if (!Double.isFinite(value)) {
				return fallback;
			}

			double clamped = Math.clamp(value, min, max);
			// Example for speed: 0.17 gives (0.17 - 0.1) / 0.05 = 1.4, which rounds to 1, so the
			// result is 0.15. 4.99 gives 97.8, which rounds to 98, so the result is 5.0.
			double snapped = min + Math.round((clamped - min) / step) * step;
			// Rounding the step count can land just past max, and the sum can carry a tiny error.
			return Math.clamp(Math.round(snapped * 1.0E6) / 1.0E6, min, max);
		}
	}
}
