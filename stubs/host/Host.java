// Stand-in host, not part of the mod: does the Fabric loader's start and the game's part around the mod
// (a client world with the player and one mob, ticks, frames, key presses and clicks).
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldExtractionContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_11658;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_746;

public final class Host {
	private static boolean modStarted;

	public final class_310 client = class_310.method_1551();
	public final class_638 world = new class_638();
	public final class_746 player = new class_746(world);
	public final class_1309 mob = new class_1309(world, 0.6F, 1.8F);

	/**
	 * Starts the mod once, then puts a fresh world with the player and a mob three blocks ahead
	 * into the client, and runs one tick so the mod sees it.
	 */
	public Host() throws Exception {
		startMod();
		client.method_1507(null);
		client.field_1687 = world;
		client.field_1724 = player;
		// Twice, so its last position is the same and it stands still.
		mob.setPosition(0.0D, 0.0D, 3.0D);
		mob.setPosition(0.0D, 0.0D, 3.0D);
		tick();
	}

	/**
	 * As the Fabric loader: creates each client entrypoint named in fabric.mod.json and
	 * initializes it, once for the whole run.
	 */
	private static synchronized void startMod() throws Exception {
		if (modStarted) {
			return;
		}
		modStarted = true;
		try (Reader reader = new InputStreamReader(Host.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
				((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
			}
		}
	}

	/**
	 * One client tick: the mob's hurt time runs down, then END_CLIENT_TICK fires.
	 */
	public void tick() {
		// Only the hurt time runs down; the game's tick also moves and updates every entity.
		mob.field_6235 = Math.max(0, mob.field_6235 - 1);
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
	}

	/**
	 * One frame seen from the player's eyes: END_EXTRACTION, then END_MAIN into a recording provider.
	 */
	public RecordingConsumers frame() {
		class_11658 state = new class_11658();
		state.field_63082.field_63078 = new class_243(player.method_23317(), player.method_23318() + 1.62D, player.method_23321());
		RecordingConsumers consumers = new RecordingConsumers();
		// The partial tick is fixed at 1.0 and the camera rotation stays at identity, where the
		// game sets both each frame.
		WorldRenderEvents.END_EXTRACTION.invoker().endExtraction(new WorldExtractionContext(client.field_1687, ignoreFreeze -> 1.0F, state));
		WorldRenderEvents.END_MAIN.invoker().endMain(new WorldRenderContext(state, new class_4587(), consumers));
		return consumers;
	}

	/**
	 * The attacker hits the target; the game hurts a living target.
	 */
	public void attack(class_1657 attacker, class_1297 target) {
		AttackEntityCallback.EVENT.invoker().interact(attacker, attacker.method_73183(), class_1268.MAIN_HAND, target, null);
		if (target instanceof class_1309 living) {
			// Only the hurt time is set, to 10 as the game does; no damage is dealt, so health is
			// unchanged.
			living.field_6235 = 10;
		}
	}

	/**
	 * One frame of the open screen: the text it shows.
	 */
	public List<String> drawScreen() {
		class_332 context = new class_332();
		client.field_1755.method_25394(context, 0, 0, 1.0F);
		return context.texts;
	}

	public void pressKey(int keyCode) {
		KeyBindingHelper.press(keyCode);
	}

	/**
	 * A key typed into the open screen.
	 */
	public void typeKey(int keyCode) {
		client.field_1755.method_25404(new class_11908(keyCode, 0));
	}

	/**
	 * The open screen's widget showing this text.
	 */
	public class_339 widget(String translationKey, Object... args) {
		String text = class_2561.method_43469(translationKey, args).getString();
		return client.field_1755.children().stream().filter(child -> child.getMessage().getString().equals(text)).findFirst()
				.orElseThrow(() -> new IllegalStateException("No widget \"" + text + "\" on " + client.field_1755));
	}

	public void click(class_339 widget) {
		click(widget.getX() + widget.getWidth() / 2.0D, widget.getY() + widget.getHeight() / 2.0D);
	}

	/**
	 * A left click at x, y on the open screen, dragged to each further pair of points before the release.
	 */
	public void click(double x, double y, double... dragTo) {
		class_437 screen = client.field_1755;
		class_11909 click = new class_11909(x, y, new class_11910(0));
		screen.method_25402(click, false);
		for (int index = 0; index + 1 < dragTo.length; index += 2) {
			class_11909 previous = click;
			click = new class_11909(dragTo[index], dragTo[index + 1], new class_11910(0));
			screen.method_25403(click, click.comp_4798() - previous.comp_4798(), click.comp_4799() - previous.comp_4799());
		}
		screen.method_25406(click);
	}
}
