/*
 * Builds a settings screen for one Variant that shows a slider for each setting the variant uses,
 * stacked and centred above a Reset and a Save button. Each slider callback replaces
 * workingSettings with the result of the matching with-method, so the screen holds the edited
 * values until Save passes a sanitized copy to onDone and returns to parent. Reset reopens the
 * screen with the variant's defaults, and closing returns to parent without calling onDone. The
 * slider size and gap must be computed in init before any slider is added, because addSlider
 * places each one at nextControlY and then moves it down.
 */
package ch.braritor.TargetEspmod.gui;

import ch.braritor.TargetEspmod.Variant;
import ch.braritor.TargetEspmod.config.EffectSettings;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class VariantSettingsScreen extends class_437 {
    private static final int CONTROL_WIDTH = 220;
    private static final int CONTROL_HEIGHT = 20;
    private static final int CONTROL_GAP = 4;
    private static final int FOOTER_GAP = 4;

    private final class_437 parent;
    private final Variant variant;
    private final Consumer<EffectSettings> onDone;
    /**
     * Starts as the sanitized initial settings and is replaced on every slider change;
     * acceptAndClose reads it when Save is pressed.
     */
    private EffectSettings workingSettings;

    /**
     * Y of the next slider to place; init sets it before the first slider, and addSlider advances
     * it after each one.
     */
    private int nextControlY;
    /**
     * Default to 20 and 4; init only recomputes them when the variant has at least one setting.
     */
    private int settingControlHeight = CONTROL_HEIGHT;
    private int settingControlGap = CONTROL_GAP;

    public VariantSettingsScreen(
            class_437 parent,
            Variant variant,
            EffectSettings initialSettings,
            Consumer<EffectSettings> onDone) {
        // variant is null-checked inside the super call, so a null variant fails before parent or
        // onDone are checked.
        super(class_2561.method_43469("screen.targetespmod.settings_title", Objects.requireNonNull(variant, "variant")
                .displayName()));
        this.parent = Objects.requireNonNull(parent, "parent");
        this.variant = variant;
        // The sliders start from the sanitized values rather than from the raw initialSettings.
        this.workingSettings = EffectSettings.sanitize(variant, initialSettings);
        this.onDone = Objects.requireNonNull(onDone, "onDone");
    }

    @Override
    protected void method_25426() {
        int settingCount = settingCount();
        // The footer row sits 28 above the bottom edge, and sliders start below a 32-pixel title
        // band, so availableHeight is the space between them.
        int footerY = this.field_22790 - 28;
        int availableHeight = Math.max(0, footerY - 32);
        // Shrink the sliders and their gaps so all of them fit above the footer.
        if (settingCount > 0) {
            // Example: with a height of 240 and six settings, availableHeight is 180, 180 / 6 = 30
            // is capped to 20, and the 60 left over gives 12 per gap, capped to 4.
            settingControlHeight = Math.clamp(availableHeight / settingCount, 14, CONTROL_HEIGHT);
            int remainingForGaps = availableHeight - (settingCount * settingControlHeight);
            settingControlGap = settingCount == 1 ? 0 : Math.clamp(remainingForGaps / (settingCount - 1), 0, CONTROL_GAP);
        }
        int settingsHeight = settingCount == 0
                ? 0
                : settingCount * settingControlHeight + (settingCount - 1) * settingControlGap;
        // Centres the block: in the example, 6 * 20 + 5 * 4 = 140, so the first slider starts at
        // 32 + (180 - 140) / 2 = 52; if the sliders need more than availableHeight, the offset
        // clamps to 0 and they start at 32.
        nextControlY = 32
                + Math.max(0, (availableHeight - settingsHeight) / 2);

        // Sliders are added in the same order and under the same checks as settingCount, so the
        // layout above matches the number actually placed.
        if (EffectSettings.usesSize(variant)) {
            addFloatSlider("screen.targetespmod.setting.size", EffectSettings.sizeRange(variant),
                    workingSettings.size(), 2,
                    value -> workingSettings = workingSettings.withSize((float) value));
        }
        if (EffectSettings.usesSpeed(variant)) {
            addFloatSlider("screen.targetespmod.setting.speed", EffectSettings.speedRange(variant),
                    workingSettings.speed(), 2,
                    value -> workingSettings = workingSettings.withSpeed((float) value));
        }
        if (EffectSettings.usesRadius(variant)) {
            addFloatSlider("screen.targetespmod.setting.radius", EffectSettings.radiusRange(variant),
                    workingSettings.radius(), 2,
                    value -> workingSettings = workingSettings.withRadius((float) value));
        }
        if (EffectSettings.usesWaveHeight(variant)) {
            addFloatSlider("screen.targetespmod.setting.wave_height", EffectSettings.waveHeightRange(variant),
                    workingSettings.waveHeight(), 2,
                    value -> workingSettings = workingSettings.withWaveHeight((float) value));
        }
        if (EffectSettings.usesAmount(variant)) {
            addIntegerSlider(amountTranslationKey(), EffectSettings.amountRange(variant), workingSettings.amount(),
                    value -> workingSettings = workingSettings.withAmount((int) Math.round(value)));
        }
        if (EffectSettings.usesTrailLength(variant)) {
            addIntegerSlider("screen.targetespmod.setting.trail_length",
                    EffectSettings.trailLengthRange(variant), workingSettings.trailLength(),
                    value -> workingSettings = workingSettings.withTrailLength((int) Math.round(value)));
        }

        // Two 108-wide buttons with a 4-pixel gap add up to the 220 of CONTROL_WIDTH, so the
        // footer lines up with the sliders' left and right edges.
        int left = (this.field_22789 - CONTROL_WIDTH) / 2;
        int halfWidth = 108;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.targetespmod.reset"),
                button -> resetSettings()).method_46434(left, footerY, halfWidth, CONTROL_HEIGHT).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.targetespmod.save"),
                button -> acceptAndClose()).method_46434(left + halfWidth + FOOTER_GAP, footerY, halfWidth,
                CONTROL_HEIGHT).method_46431());
    }

    private void addFloatSlider(
            String translationKey,
            EffectSettings.Range range,
            float value,
            int decimalPlaces,
            DoubleConsumer onChanged) {
        addSlider(translationKey, range, value, decimalPlaces, onChanged);
    }

    /**
     * Integer settings use the same slider with 0 decimal places; the value is widened to double
     * and rounded back in the caller's callback.
     */
    private void addIntegerSlider(
            String translationKey,
            EffectSettings.Range range,
            int value,
            DoubleConsumer onChanged) {
        addSlider(translationKey, range, value, 0, onChanged);
    }

    /**
     * Centres the slider horizontally at the current nextControlY, then moves nextControlY down by
     * one slider height plus the gap.
     */
    private void addSlider(
            String translationKey,
            EffectSettings.Range range,
            double value,
            int decimalPlaces,
            DoubleConsumer onChanged) {
        int x = (this.field_22789 - CONTROL_WIDTH) / 2;
        this.method_37063(new NumericSliderWidget(
                x, nextControlY, CONTROL_WIDTH, settingControlHeight, translationKey, range, value,
                decimalPlaces, onChanged));
        nextControlY += settingControlHeight + settingControlGap;
    }

    /**
     * Uses the same six checks as init, which needs this count before placing any slider so it can
     * size them.
     */
    private int settingCount() {
        int count = 0;
        count += EffectSettings.usesSize(variant) ? 1 : 0;
        count += EffectSettings.usesSpeed(variant) ? 1 : 0;
        count += EffectSettings.usesRadius(variant) ? 1 : 0;
        count += EffectSettings.usesWaveHeight(variant) ? 1 : 0;
        count += EffectSettings.usesAmount(variant) ? 1 : 0;
        count += EffectSettings.usesTrailLength(variant) ? 1 : 0;
        return count;
    }

    /**
     * Only the amount slider's label depends on the variant; any variant not listed gets the
     * generic amount key.
     */
    private String amountTranslationKey() {
        return switch (variant) {
            case GHOSTS -> "screen.targetespmod.setting.ghost_particles";
            case GHOSTS_2 -> "screen.targetespmod.setting.trails";
            case CUBES -> "screen.targetespmod.setting.cube_limit";
            case CRYSTALS -> "screen.targetespmod.setting.crystals";
            default -> "screen.targetespmod.setting.amount";
        };
    }

    /**
     * Replaces this screen with a new one built from the variant's defaults, keeping parent and
     * onDone; onDone is not called, so nothing is stored until Save, and nothing happens while
     * field_22787 is null.
     */
    private void resetSettings() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(new VariantSettingsScreen(parent, variant, EffectSettings.defaultsFor(variant),
                    onDone));
        }
    }

    private void acceptAndClose() {
        // onDone runs before the switch back to parent and receives workingSettings sanitized once
        // more.
        onDone.accept(EffectSettings.sanitize(variant, workingSettings));
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The superclass draws first, so field_22785 is drawn over it, centred at y 16 in opaque
        // white.
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 16, 0xFFFFFFFF);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
