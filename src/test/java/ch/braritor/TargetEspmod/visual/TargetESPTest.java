/*
 * Drives each effect variant through the host and inspects the vertices recorded for each render
 * layer. It checks which layers each variant fills, that every vertex carries the configured RGB,
 * the red tint while the mob is hurt, the fade-out of a dropped target and the cap on cubes.
 * hitWith saves the variant through VariantConfig before it builds the Host, so every test picks
 * its settings first. Real sleeps let the time-based fades pass.
 */
package ch.braritor.TargetEspmod.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.braritor.TargetEspmod.Variant;
import ch.braritor.TargetEspmod.config.EffectSettings;
import ch.braritor.TargetEspmod.config.VariantConfig;

import host.Host;
import host.RecordingConsumers;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TargetESPTest {
	/**
	 * Opaque green; rgb() masks off the alpha byte, which the effects change while fading.
	 */
	private static final int COLOR = 0xFF20C040;

	/**
	 * Applies the variant, hits the mob and draws past the 300 ms fade-in.
	 */
	private static Host hitWith(Variant variant, boolean hurt) throws Exception {
		VariantConfig.applyAndSave(variant, hurt, COLOR);
		Host host = new Host();
		host.attack(host.player, host.mob);
		host.frame();
		// 350 ms is 50 ms beyond the fade-in, so the next frame is at full strength.
		Thread.sleep(350L);
		host.frame();
		return host;
	}

	private static int rgb(int color) {
		// Keeps only the colour channels: 0xFF20C040 gives 0x20C040.
		return color & 0xFFFFFF;
	}

	@Test
	void eachKindOfEffectDrawsInItsLayersInTheConfiguredColour() throws Exception {
		Map<Variant, List<String>> layers = Map.of(
			Variant.IMAGE, List.of("targetespmod_textured_overlay_targetespmod:textures/image.png"),
			Variant.CUBES, List.of("targetespmod_colored_quads", "targetespmod_colored_lines", "targetespmod_textured_additive_targetespmod:textures/wonderful_bloom.png"),
			Variant.RING, List.of("targetespmod_colored_triangle_strip", "targetespmod_colored_lines"),
			Variant.CRYSTALS, List.of("targetespmod_colored_triangles", "targetespmod_textured_additive_targetespmod:textures/bloom.png")
		);
		for (Map.Entry<Variant, List<String>> entry : layers.entrySet()) {
			RecordingConsumers frame = hitWith(entry.getKey(), false).frame();
			for (String layer : entry.getValue()) {
				// Layers are matched by name prefix, so a layer whose name ends in a texture id
				// still matches.
				List<RecordingConsumers.Vertex> vertices = frame.vertices(layer);
				assertFalse(vertices.isEmpty(), entry.getKey() + " draws in " + layer);
				vertices.forEach(vertex -> assertEquals(rgb(COLOR), rgb(vertex.color), entry.getKey() + " colour in " + layer));
			}
		}

		// OFF must ask for no layer at all, because asking for a layer already creates an empty
		// buffer in the recorder.
		assertTrue(hitWith(Variant.OFF, false).frame().buffers.isEmpty());
	}

	@Test
	void hurtTintTurnsTheColourRedOnlyWhileHurtAndEnabled() throws Exception {
		Host host = hitWith(Variant.RING, true);
		int hurtColor = host.frame().vertices("targetespmod_colored_lines").getFirst().color;
		// While hurt, the ring's line colour must have red above 240 and green below 20, far from
		// 0x20C040; the hex string is the failure message.
		assertTrue(((hurtColor >> 16) & 255) > 240 && ((hurtColor >> 8) & 255) < 20, Integer.toHexString(hurtColor));

		// attack set the hurt time to 10 and each tick lowers it by one, so ten ticks bring it to
		// 0 and the configured colour back.
		for (int tick = 0; tick < 10; tick++) {
			host.tick();
		}
		assertEquals(rgb(COLOR), rgb(host.frame().vertices("targetespmod_colored_lines").getFirst().color));

		host = hitWith(Variant.RING, false);
		assertEquals(rgb(COLOR), rgb(host.frame().vertices("targetespmod_colored_lines").getFirst().color));
	}

	@Test
	void droppedTargetFadesOutWhileOneThatLeftTheWorldStopsAtOnce() throws Exception {
		Host host = hitWith(Variant.RING, false);
		// The unsigned shift by 24 takes the alpha byte as 0 to 255: 0xFF gives 255, not -1.
		int fullAlpha = host.frame().vertices("targetespmod_colored_lines").getFirst().color >>> 24;
		host.mob.setHealth(0.0F);
		host.tick();
		Thread.sleep(50L);
		int fadingAlpha = host.frame().vertices("targetespmod_colored_lines").getFirst().color >>> 24;
		// 50 ms into the fade-out the alpha lies strictly between zero and full; 350 ms in,
		// nothing is drawn.
		assertTrue(fadingAlpha > 0 && fadingAlpha < fullAlpha, fadingAlpha + " of " + fullAlpha);
		Thread.sleep(300L);
		assertTrue(host.frame().buffers.isEmpty());

		host = hitWith(Variant.RING, false);
		// A removed mob gets no fade: the first frame after one tick asks for no layer.
		host.mob.remove();
		host.tick();
		assertTrue(host.frame().buffers.isEmpty());
	}

	@Test
	void cubesStayWithinTheirLimitAndVanishAfterFading() throws Exception {
		// Caps cubes at five before hitWith reads the settings; the last line restores the
		// defaults because saved settings outlive this test.
		VariantConfig.saveSettings(Variant.CUBES, EffectSettings.defaultsFor(Variant.CUBES).withAmount(5));
		Host host = hitWith(Variant.CUBES, false);
		int most = 0;
		for (int frame = 0; frame < 40; frame++) {
			// Six faces of four vertices per cube.
			int cubes = host.frame().vertices("targetespmod_colored_quads").size() / 24;
			assertTrue(cubes <= 5, cubes + " cubes");
			most = Math.max(most, cubes);
			Thread.sleep(15L);
		}
		// Over forty frames about 15 ms apart, at least one frame must reach the cap of five.
		assertEquals(5, most);

		host.mob.setHealth(0.0F);
		host.tick();
		host.frame();
		// After one cube fade life plus 50 ms from the drop, even the last cube must be gone.
		Thread.sleep(TargetESP.CUBE_FADE_LIFE_MS + 50L);
		assertTrue(host.frame().buffers.isEmpty());
		VariantConfig.saveSettings(Variant.CUBES, EffectSettings.defaultsFor(Variant.CUBES));
	}
}
