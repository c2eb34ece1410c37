/*
 * Main configuration screen that edits a local draft, read from VariantConfig at construction: the
 * variant, hurt flag, color and a copied settings map. Buttons cycle the variant, open
 * VariantSettingsScreen, toggle hurt and open ColorPickerScreen, whose callback writes back into
 * the draft. Apply commits the whole draft with VariantConfig.applyAndSave and closes the screen.
 * Closing without Apply drops changes to variant, hurt and color, but per-variant settings
 * confirmed in the settings screen are saved through VariantConfig.saveSettings the moment they
 * are confirmed.
 */
package ch.braritor.TargetEspmod.gui;

import ch.braritor.TargetEspmod.Variant;
import ch.braritor.TargetEspmod.config.EffectSettings;
import ch.braritor.TargetEspmod.config.VariantConfig;

import java.util.EnumMap;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class VariantSelectorScreen extends class_437 {
	private static final int BUTTON_WIDTH = 200;
	private static final int BUTTON_HEIGHT = 20;
	private static final int BUTTON_GAP = 6;

	private Variant selectedVariant;
	private boolean hurtEnabled;
	private int selectedColor;
	/**
	 * A mutable copy, so edits stay local until saveVariantSettings or applySelection writes them
	 * through.
	 */
	private final EnumMap<Variant, EffectSettings> settingsDraft;

	private class_4185 variantButton;
	private class_4185 settingsButton;
	private class_4185 hurtButton;

	public VariantSelectorScreen() {
		super(class_2561.method_43471("screen.targetespmod.title"));
		this.selectedVariant = VariantConfig.getAppliedVariant();
		this.hurtEnabled = VariantConfig.isHurtEnabled();
		this.selectedColor = VariantConfig.getColorArgb();
		this.settingsDraft = VariantConfig.copySettings();
	}

	@Override
	protected void method_25426() {
		int x = (this.field_22789 - BUTTON_WIDTH) / 2;
		// Five rows of 20 px with four 6 px gaps make 124 px. For example, with field_22790 = 240
		// the rows start at 58, 84, 110, 136 and 162.
		int totalHeight = BUTTON_HEIGHT * 5 + BUTTON_GAP * 4;
		int topY = (this.field_22790 - totalHeight) / 2;
		int settingsY = topY + BUTTON_HEIGHT + BUTTON_GAP;
		int hurtY = settingsY + BUTTON_HEIGHT + BUTTON_GAP;
		int colorY = hurtY + BUTTON_HEIGHT + BUTTON_GAP;
		int applyY = colorY + BUTTON_HEIGHT + BUTTON_GAP;

		this.variantButton = this.method_37063(class_4185.method_46430(variantButtonText(), button -> selectNextVariant())
				.method_46434(x, topY, BUTTON_WIDTH, BUTTON_HEIGHT)
				.method_46431());

		this.settingsButton = this.method_37063(class_4185.method_46430(settingsButtonText(), button -> openVariantSettings())
				.method_46434(x, settingsY, BUTTON_WIDTH, BUTTON_HEIGHT)
				.method_46431());
		// Set from hasSettings here and again in selectNextVariant, so the button follows the
		// selected variant.
		this.settingsButton.field_22763 = EffectSettings.hasSettings(selectedVariant);

		this.hurtButton = this.method_37063(class_4185.method_46430(hurtButtonText(), button -> toggleHurt())
				.method_46434(x, hurtY, BUTTON_WIDTH, BUTTON_HEIGHT)
				.method_46431());

		this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.targetespmod.color"), button -> openColorPicker())
				.method_46434(x, colorY, BUTTON_WIDTH, BUTTON_HEIGHT)
				.method_46431());

		this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.targetespmod.apply"), button -> applySelection())
				.method_46434(x, applyY, BUTTON_WIDTH, BUTTON_HEIGHT)
				.method_46431());
	}

	private void selectNextVariant() {
		selectedVariant = selectedVariant.next();
		variantButton.method_25355(variantButtonText());
		settingsButton.method_25355(settingsButtonText());
		settingsButton.field_22763 = EffectSettings.hasSettings(selectedVariant);
	}

	private void toggleHurt() {
		hurtEnabled = !hurtEnabled;
		hurtButton.method_25355(hurtButtonText());
	}

	private void openColorPicker() {
		if (this.field_22787 != null) {
			// The callback only updates the draft; the color reaches the file on Apply.
			this.field_22787.method_1507(new ColorPickerScreen(this, selectedColor, color -> selectedColor = color));
		}
	}

	private void openVariantSettings() {
		// Re-checked so that a call made for a variant without settings does nothing.
		if (this.field_22787 == null || !EffectSettings.hasSettings(selectedVariant)) {
			return;
		}

		// Captured in a local so the callback saves to the variant shown when the screen opened,
		// even if selectedVariant changes later.
		Variant variant = selectedVariant;
		EffectSettings currentSettings = settingsDraft.getOrDefault(variant, EffectSettings.defaultsFor(variant));
		this.field_22787.method_1507(new VariantSettingsScreen(this, variant, currentSettings, settings -> saveVariantSettings(variant, settings)));
	}

	private void saveVariantSettings(Variant variant, EffectSettings settings) {
		EffectSettings sanitized = EffectSettings.sanitize(variant, settings);
		settingsDraft.put(variant, sanitized);
		// Saved to both the draft and the config file at once. The message uses the returned flag
		// to report success or failure.
		boolean saved = VariantConfig.saveSettings(variant, sanitized);

		if (this.field_22787 != null && this.field_22787.field_1724 != null) {
			this.field_22787.field_1724.method_7353(
					class_2561.method_43469(saved ? "message.targetespmod.settings_saved" : "message.targetespmod.settings_save_failed", variant.displayName()),
					true
			);
		}
	}

	private class_2561 variantButtonText() {
		return class_2561.method_43469("screen.targetespmod.variant_button", selectedVariant.displayName());
	}

	private class_2561 settingsButtonText() {
		return class_2561.method_43469("screen.targetespmod.settings", selectedVariant.displayName());
	}

	private class_2561 hurtButtonText() {
		return class_2561.method_43469("screen.targetespmod.hurt", class_2561.method_43471(hurtEnabled ? "options.on" : "options.off"));
	}

	private void applySelection() {
		// Replaces all stored settings with the normalized draft, then closes by passing null to
		// method_1507.
		VariantConfig.applyAndSave(selectedVariant, hurtEnabled, selectedColor, settingsDraft);

		if (this.field_22787 != null) {
			if (this.field_22787.field_1724 != null) {
				this.field_22787.field_1724.method_7353(
						class_2561.method_43469("message.targetespmod.applied", selectedVariant.displayName()),
						true
				);
			}

			this.field_22787.method_1507(null);
		}
	}

	@Override
	public void method_25419() {
		// Closes without saving, discarding the draft.
		if (this.field_22787 != null) {
			this.field_22787.method_1507(null);
		}
	}

	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
		super.method_25394(graphics, mouseX, mouseY, delta);
		// The title is centered 16 px from the top and drawn after the widgets.
		graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 16, 0xFFFFFFFF);
	}

	@Override
	public boolean method_25421() {
		return false;
	}
}
