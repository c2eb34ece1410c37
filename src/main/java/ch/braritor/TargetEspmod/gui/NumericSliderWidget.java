/*
 * Slider that maps its 0..1 position (field_22753) onto an EffectSettings.Range and reports each
 * new value to onChanged. Every change passes through range.normalize, and the position is then
 * re-derived from the stored value, so the knob snaps to whatever normalize accepts. When
 * field_41796 is set, key input for which method_74232 or method_74233 is true moves the value by
 * one range.step(), down for the former. The label combines translationKey with the value
 * formatted to decimalPlaces.
 */
package ch.braritor.TargetEspmod.gui;

import ch.braritor.TargetEspmod.config.EffectSettings;

import java.util.Locale;
import java.util.function.DoubleConsumer;

import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_357;

final class NumericSliderWidget extends class_357 {
	private final String translationKey;

	private final EffectSettings.Range range;

	private final int decimalPlaces;

	private final DoubleConsumer onChanged;

	private double actualValue;

	NumericSliderWidget(
			int x,
			int y,
			int width,
			int height,
			String translationKey,
			EffectSettings.Range range,
			double initialValue,
			int decimalPlaces,
			DoubleConsumer onChanged
	) {
		// super receives a position computed from the raw initial value. It is overwritten below
		// once that value has been normalized.
		super(x, y, width, height, class_2561.method_43473(), sliderPosition(range, initialValue));
		this.translationKey = translationKey;
		this.range = range;
		this.decimalPlaces = Math.max(0, decimalPlaces);
		this.onChanged = onChanged;
		this.actualValue = range.normalize(initialValue, range.min());
		this.field_22753 = sliderPosition(range, actualValue);
		this.method_25346();
	}

	@Override
	protected void method_25346() {
		method_25355(class_2561.method_43469(translationKey, formattedValue()));
	}

	@Override
	protected void method_25344() {
		// For example, a range of 0..10 at position 0.25 requests 2.5 before normalize is applied.
		double requested = range.min() + (range.max() - range.min()) * field_22753;
		actualValue = range.normalize(requested, actualValue);
		field_22753 = sliderPosition(range, actualValue);
		onChanged.accept(actualValue);
	}

	@Override
	public boolean method_25404(class_11908 input) {
		if (field_41796 && (input.method_74232() || input.method_74233())) {
			double direction = input.method_74232() ? -1.0 : 1.0;
			// Unlike a drag, the key path refreshes the label itself with method_25346.
			actualValue = range.normalize(actualValue + direction * range.step(), actualValue);
			field_22753 = sliderPosition(range, actualValue);
			onChanged.accept(actualValue);
			method_25346();
			return true;
		}

		return super.method_25404(input);
	}

	private String formattedValue() {
		if (decimalPlaces == 0) {
			// With no decimals the value is rounded, e.g. 2.5 shows as "3". Locale.ROOT keeps '.'
			// as the separator in the other branch.
			return Long.toString(Math.round(actualValue));
		}

		return String.format(Locale.ROOT, "%." + decimalPlaces + "f", actualValue);
	}

	private static double sliderPosition(EffectSettings.Range range, double actualValue) {
		// An empty or inverted range would divide by zero or give a negative span, so the position
		// is pinned to 0.
		if (range.max() <= range.min()) {
			return 0.0;
		}

		double normalized = range.normalize(actualValue, range.min());

		return (normalized - range.min()) / (range.max() - range.min());
	}
}
