/*
 * Screen for picking an opaque RGB color as hue, saturation and brightness. The constructor
 * converts the initial color to HSB with java.awt.Color. Pressing or dragging button 0 on the
 * square sets saturation from x and brightness from y, and on the strip below sets hue from x.
 * Each frame draws the square as per-column vertical gradients and the hue strip as solid columns,
 * with knobs at the current values. Done passes the composed color to onDone and shows the parent
 * screen; method_25419 shows the parent without calling onDone.
 */
package ch.braritor.TargetEspmod.gui;

import java.awt.Color;
import java.util.function.IntConsumer;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class ColorPickerScreen extends class_437 {
	private static final int PICKER_WIDTH = 88;
	private static final int PICKER_HEIGHT = 78;
	private static final int HUE_HEIGHT = 6;
	private static final int HUE_GAP = 5;
	private static final int DONE_WIDTH = 88;
	private static final int DONE_HEIGHT = 20;

	private final class_437 parent;
	private final IntConsumer onDone;
	/**
	 * Each of the three lies in 0..1, the range Color.RGBtoHSB returns and HSBtoRGB expects.
	 */
	private float hue;
	private float saturation;
	private float brightness;
	/**
	 * Set by a press inside an area and cleared by the release of button 0. Dragging past the
	 * edges keeps updating with clamped values.
	 */
	private boolean draggingPicker;
	private boolean draggingHue;

	/**
	 * Computed in method_25426 and read by the input handlers and by drawPicker.
	 */
	private int pickerX;
	private int pickerY;
	private int hueY;

	public ColorPickerScreen(class_437 parent, int initialColor, IntConsumer onDone) {
		super(class_2561.method_43471("screen.targetespmod.color"));
		this.parent = parent;
		this.onDone = onDone;

		// The alpha byte of initialColor is ignored.
		int red = initialColor >> 16 & 0xFF;
		int green = initialColor >> 8 & 0xFF;
		int blue = initialColor & 0xFF;
		float[] hsb = Color.RGBtoHSB(red, green, blue, null);
		this.hue = hsb[0];
		this.saturation = hsb[1];
		this.brightness = hsb[2];
	}

	@Override
	protected void method_25426() {
		// 78 + 5 + 6 + 10 + 20 = 119 px, centered. For example, with field_22790 = 240, pickerY =
		// 60, hueY = 143 and doneY = 159.
		int blockHeight = PICKER_HEIGHT + HUE_GAP + HUE_HEIGHT + 10 + DONE_HEIGHT;
		pickerX = (this.field_22789 - PICKER_WIDTH) / 2;
		pickerY = (this.field_22790 - blockHeight) / 2;
		hueY = pickerY + PICKER_HEIGHT + HUE_GAP;

		int doneY = hueY + HUE_HEIGHT + 10;
		this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), button -> acceptAndClose())
				.method_46434(pickerX, doneY, DONE_WIDTH, DONE_HEIGHT)
				.method_46431());
	}

	private int selectedColor() {
		// & binds tighter than |, so this is 0xFF000000 | (rgb & 0xFFFFFF): the color is always
		// fully opaque.
		return 0xFF000000 | Color.HSBtoRGB(hue, saturation, brightness) & 0x00FFFFFF;
	}

	private void acceptAndClose() {
		// onDone runs before the screen switch, and it runs even when field_22787 is null.
		onDone.accept(selectedColor());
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
	public boolean method_25402(class_11909 click, boolean doubled) {
		// The picker is tested before the hue strip. Their areas cannot overlap because the strip
		// begins HUE_GAP pixels below the picker's bottom edge.
		if (click.method_74245() == 0) {
			if (isHovered(click.comp_4798(), click.comp_4799(), pickerX, pickerY, PICKER_WIDTH, PICKER_HEIGHT)) {
				draggingPicker = true;
				updatePicker(click.comp_4798(), click.comp_4799());
				return true;
			}
			if (isHovered(click.comp_4798(), click.comp_4799(), pickerX, hueY, PICKER_WIDTH, HUE_HEIGHT)) {
				draggingHue = true;
				updateHue(click.comp_4798());
				return true;
			}
		}
		return super.method_25402(click, doubled);
	}

	@Override
	public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
		if (click.method_74245() == 0 && draggingPicker) {
			updatePicker(click.comp_4798(), click.comp_4799());
			return true;
		}
		if (click.method_74245() == 0 && draggingHue) {
			updateHue(click.comp_4798());
			return true;
		}
		return super.method_25403(click, offsetX, offsetY);
	}

	@Override
	public boolean method_25406(class_11909 click) {
		if (click.method_74245() == 0) {
			draggingPicker = false;
			draggingHue = false;
		}
		return super.method_25406(click);
	}

	private void updatePicker(double mouseX, double mouseY) {
		// x maps to saturation and y to inverted brightness, both clamped. For example, a press 44
		// px right of pickerX at the top edge gives saturation 0.5 and brightness 1.0.
		saturation = class_3532.method_15363((float) ((mouseX - pickerX) / PICKER_WIDTH), 0.0f, 1.0f);
		brightness = 1.0f - class_3532.method_15363((float) ((mouseY - pickerY) / PICKER_HEIGHT), 0.0f, 1.0f);
	}

	private void updateHue(double mouseX) {
		hue = class_3532.method_15363((float) ((mouseX - pickerX) / PICKER_WIDTH), 0.0f, 1.0f);
	}

	private static boolean isHovered(double mouseX, double mouseY, int x, int y, int width, int height) {
		// The edges are inclusive, so x + width still counts as inside and maps to exactly 1.0.
		return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
	}

	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
		// The picker is drawn before super so the Done button renders over it. The title is drawn
		// last, 16 px above the picker.
		drawPicker(graphics);
		super.method_25394(graphics, mouseX, mouseY, delta);
		graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, pickerY - 16, 0xFFFFFFFF);
	}

	private void drawPicker(class_332 graphics) {
		int pureHue = 0xFF000000 | Color.HSBtoRGB(hue, 1.0f, 1.0f) & 0x00FFFFFF;
		graphics.method_25294(pickerX - 1, pickerY - 1, pickerX + PICKER_WIDTH + 1, pickerY + PICKER_HEIGHT + 1, 0xFF121212);

		for (int column = 0; column < PICKER_WIDTH; column++) {
			// Spans 0..1 over columns 0..87, so the last column is the pure hue. Each column fades
			// from that top color to black, matching the brightness axis.
			float amount = column / (float) (PICKER_WIDTH - 1);
			int topColor = lerpRgb(0xFFFFFFFF, pureHue, amount);
			graphics.method_25296(pickerX + column, pickerY, pickerX + column + 1, pickerY + PICKER_HEIGHT, topColor, 0xFF000000);
		}

		// The inverse of updatePicker: saturation 0..1 maps to pickerX..pickerX+88, and brightness
		// 1..0 maps to pickerY..pickerY+78.
		int knobX = Math.round(pickerX + saturation * PICKER_WIDTH);
		int knobY = Math.round(pickerY + (1.0f - brightness) * PICKER_HEIGHT);
		// A 9×9 white square with a 5×5 swatch of the selected color drawn on top.
		graphics.method_25294(knobX - 4, knobY - 4, knobX + 5, knobY + 5, 0xFFFFFFFF);
		graphics.method_25294(knobX - 2, knobY - 2, knobX + 3, knobY + 3, selectedColor());

		graphics.method_25294(pickerX - 1, hueY - 1, pickerX + PICKER_WIDTH + 1, hueY + HUE_HEIGHT + 1, 0xFF121212);
		for (int column = 0; column < PICKER_WIDTH; column++) {
			int color = 0xFF000000 | Color.HSBtoRGB(column / (float) (PICKER_WIDTH - 1), 1.0f, 1.0f) & 0x00FFFFFF;
			graphics.method_25294(pickerX + column, hueY, pickerX + column + 1, hueY + HUE_HEIGHT, color);
		}
		int hueKnobX = Math.round(pickerX + hue * PICKER_WIDTH);
		graphics.method_25294(hueKnobX - 1, hueY - 2, hueKnobX + 2, hueY + HUE_HEIGHT + 2, 0xFFFFFFFF);
	}

	private static int lerpRgb(int from, int to, float amount) {
		// Interpolates each channel and drops alpha, so the result is always opaque. For example,
		// white to 0xFFFF0000 at 0.5 gives red 255, green 128 and blue 128, since 127.5 rounds up.
		int red = Math.round((from >> 16 & 0xFF) + ((to >> 16 & 0xFF) - (from >> 16 & 0xFF)) * amount);
		int green = Math.round((from >> 8 & 0xFF) + ((to >> 8 & 0xFF) - (from >> 8 & 0xFF)) * amount);
		int blue = Math.round((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * amount);
		return 0xFF000000 | red << 16 | green << 8 | blue;
	}

	@Override
	public boolean method_25421() {
		return false;
	}
}
