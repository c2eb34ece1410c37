package ch.braritor.TargetEspmod.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.braritor.TargetEspmod.Variant;
import ch.braritor.TargetEspmod.config.VariantConfig;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.class_339;
import net.minecraft.class_357;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MenuTest {
	/**
	 * This is the same file the config test uses; every test here writes it.
	 */
	private static final Path FILE = Path.of("config", "targetespmod.json").toAbsolutePath();

	private static JsonObject file() throws IOException {
		return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
	}

	/**
	 * Applies the starting state, then opens the selector with key I as a player would.
	 */
	private static Host openSelector(Variant variant) throws Exception {
		// Saving first gives each test a known file and applied state.
		VariantConfig.applyAndSave(variant, true, VariantConfig.DEFAULT_COLOR, Map.of());
		Host host = new Host();
		host.pressKey(GLFW.GLFW_KEY_I);
		// The key press is acted on only during the tick.
		host.tick();
		assertInstanceOf(VariantSelectorScreen.class, host.client.field_1755);
		return host;
	}

	private static String text(class_339 widget) {
		return widget.getMessage().getString();
	}

	@Test
	void keyIOpensTheSelectorOnlyWhenNoScreenIsOpen() throws Exception {
		Host host = new Host();
		// Both presses are taken in this tick: the second finds the selector open and does nothing.
		host.pressKey(GLFW.GLFW_KEY_I);
		host.pressKey(GLFW.GLFW_KEY_I);
		host.tick();
		assertInstanceOf(VariantSelectorScreen.class, host.client.field_1755);
		host.typeKey(GLFW.GLFW_KEY_ESCAPE);
		host.tick();
		// Escape closes the selector and leaves no screen open.
		assertNull(host.client.field_1755);

		host.pressKey(GLFW.GLFW_KEY_I);
		host.tick();
		host.click(host.widget("screen.targetespmod.color"));
		class_437 picker = assertInstanceOf(ColorPickerScreen.class, host.client.field_1755);
		host.pressKey(GLFW.GLFW_KEY_I);
		host.tick();
		assertSame(picker, host.client.field_1755);
	}

	@Test
	void eachScreenShowsItsTitle() throws Exception {
		Host host = openSelector(Variant.RING);
		assertEquals(List.of("TargetESP"), host.drawScreen());
		host.click(host.widget("screen.targetespmod.settings", Variant.RING.displayName()));
		assertEquals(List.of("Ring settings"), host.drawScreen());
		// Escape on the settings screen returns to the selector, where the colour button is found.
		host.typeKey(GLFW.GLFW_KEY_ESCAPE);
		host.click(host.widget("screen.targetespmod.color"));
		assertEquals(List.of("Colour..."), host.drawScreen());
	}

	@Test
	void selectorCyclesTogglesAndAppliesOnlyOnApply() throws Exception {
		Host host = openSelector(Variant.OFF);
		String before = Files.readString(FILE);
		class_339 variantButton = host.widget("screen.targetespmod.variant_button", Variant.OFF.displayName());
		class_339 settingsButton = host.widget("screen.targetespmod.settings", Variant.OFF.displayName());
		class_339 hurtButton = host.widget("screen.targetespmod.hurt", "ON");
		// OFF has no settings, so its settings button starts inactive and a click on it leaves the
		// selector open.
		assertFalse(settingsButton.field_22763);
		host.click(settingsButton);
		assertInstanceOf(VariantSelectorScreen.class, host.client.field_1755);

		// Until Apply, a change in the selector shows only on its buttons.
		host.click(variantButton);
		assertEquals("Variant: Image", text(variantButton));
		assertEquals("Image settings...", text(settingsButton));
		assertTrue(settingsButton.field_22763);
		host.click(hurtButton);
		assertEquals("Hurt tint: OFF", text(hurtButton));

		// Escape closes and writes nothing.
		host.typeKey(GLFW.GLFW_KEY_ESCAPE);
		assertNull(host.client.field_1755);
		assertEquals(before, Files.readString(FILE));
		assertEquals(Variant.OFF, VariantConfig.getAppliedVariant());

		// Nine clicks from Off reach Crystals, the tenth wraps to Off, and the eleventh gives Image again.
		host = openSelector(Variant.OFF);
		variantButton = host.widget("screen.targetespmod.variant_button", Variant.OFF.displayName());
		for (int click = 0; click < 9; click++) {
			host.click(variantButton);
		}
		assertEquals("Variant: Crystals", text(variantButton));
		host.click(variantButton);
		assertEquals("Variant: Off", text(variantButton));
		for (int click = 0; click < 9; click++) {
			host.click(variantButton);
		}
		// openSelector turned hurt on, so one click turns it off.
		host.click(host.widget("screen.targetespmod.hurt", "ON"));
		host.click(host.widget("screen.targetespmod.apply"));
		assertNull(host.client.field_1755);
		assertEquals("TargetESP: Crystals applied", host.player.actionBar.getLast().getString());
		assertEquals("crystals", file().get("variant").getAsString());
		assertFalse(file().get("hurt").getAsBoolean());
	}

	@Test
	void colourPickerHandsBackItsColourOnDoneAndDiscardsItOnEscape() throws Exception {
		Host host = openSelector(Variant.RING);
		host.click(host.widget("screen.targetespmod.color"));
		class_339 done = host.widget("gui.done");
		// The square is 88 by 78, the hue bar 6 high and 5 below it, and Done 10 below the bar.
		int left = done.getX();
		// 99 = 78 + 5 + 6 + 10, the square, the gap, the bar and the gap above Done.
		int top = done.getY() - 99;
		// The hue bar starts 78 + 5 below the square's top.
		int hueTop = top + 83;

		// Hue at the bar's left end is red; a drag past the square's top right pins to full saturation and brightness.
		host.click(left, hueTop + 3);
		host.click(left + 10, top + 70, left + 200, top - 50);
		host.click(done);
		assertInstanceOf(VariantSelectorScreen.class, host.client.field_1755);
		// Done only hands the colour back to the selector; the file keeps the default until Apply.
		assertEquals(VariantConfig.DEFAULT_COLOR, file().get("color").getAsInt());
		host.click(host.widget("screen.targetespmod.color"));

		// A click at the square's bottom left would be black; Escape drops it.
		host.click(left, top + 78);
		host.typeKey(GLFW.GLFW_KEY_ESCAPE);
		host.click(host.widget("screen.targetespmod.apply"));
		// The black dropped by Escape never reaches the selector, so Apply saves the red picked
		// before Done.
		assertEquals(0xFFFF0000, VariantConfig.getColorArgb());
		assertEquals(0xFFFF0000, file().get("color").getAsInt());
	}

	@Test
	void settingsScreenSlidesResetsAndSaves() throws Exception {
		Host host = openSelector(Variant.GHOSTS_2);
		host.click(host.widget("screen.targetespmod.settings", Variant.GHOSTS_2.displayName()));
		assertInstanceOf(VariantSettingsScreen.class, host.client.field_1755);
		List<class_339> sliders = host.client.field_1755.children().stream().filter(class_357.class::isInstance).toList();
		// Ghosts 2 labels amount as Arms. The values are its defaults, applied empty by
		// openSelector.
		assertEquals(List.of("Size: 0.20", "Speed: 1.00", "Radius: 0.70", "Wave height: 0.30", "Arms: 3", "Trail length: 12"),
				sliders.stream().map(MenuTest::text).toList());

		// Past either end the value pins to the range's end; in between it snaps to a step.
		class_339 size = sliders.getFirst();
		int middle = size.getY() + size.getHeight() / 2;
		host.click(size.getX() + size.getWidth() - 1, middle);
		// The right edge gives the bead range's max of 1.00, not the general 3.0.
		assertEquals("Size: 1.00", text(size));
		host.click(size.getX() + 1, middle, size.getX() - 50, middle);
		// Dragging past the left edge gives the bead range's min of 0.05.
		assertEquals("Size: 0.05", text(size));
		class_339 arms = sliders.get(4);
		host.click(arms.getX() + arms.getWidth() * 0.6, arms.getY() + 1);
		// Roughly 1 + 0.6 × 2 = 2.2 along the 1..3 range snaps to 2.
		assertEquals("Arms: 2", text(arms));

		// Arrow keys move a step once Enter has focused the slider.
		host.click(size.getX() + size.getWidth() - 1, middle);
		host.typeKey(GLFW.GLFW_KEY_LEFT);
		assertEquals("Size: 1.00", text(size));
		host.typeKey(GLFW.GLFW_KEY_ENTER);
		host.typeKey(GLFW.GLFW_KEY_LEFT);
		assertEquals("Size: 0.95", text(size));

		host.click(host.widget("screen.targetespmod.save"));
		assertInstanceOf(VariantSelectorScreen.class, host.client.field_1755);
		// Save returns to the selector and reports on the action bar.
		assertEquals("TargetESP: Ghosts 2 settings saved", host.player.actionBar.getLast().getString());
		JsonObject saved = file().getAsJsonObject("settings").getAsJsonObject("ghosts_2");
		assertEquals(0.95F, saved.get("size").getAsFloat());
		// The arm count is stored under amount.
		assertEquals(2, saved.get("amount").getAsInt());

		// Reset reopens the screen on the defaults; nothing is saved until Save.
		host.click(host.widget("screen.targetespmod.settings", Variant.GHOSTS_2.displayName()));
		host.click(host.widget("screen.targetespmod.reset"));
		assertEquals("Size: 0.20", text(host.client.field_1755.children().getFirst()));
		// The applied settings keep the saved 0.95 while the reset screen shows the defaults.
		assertEquals(0.95F, VariantConfig.getSettings(Variant.GHOSTS_2).size());

		// A file that cannot be written is reported, and the failed write is cleaned up: a directory
		// stands where the temporary file goes.
		Path temporary = FILE.resolveSibling("targetespmod.json.tmp");
		Files.createDirectories(temporary);
		host.click(host.widget("screen.targetespmod.save"));
		assertEquals("TargetESP: Ghosts 2 settings could not be saved", host.player.actionBar.getLast().getString());
		assertFalse(Files.exists(temporary));
	}
}
