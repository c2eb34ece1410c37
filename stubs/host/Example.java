// Stand-in host's start example, not part of the mod: starts the mod as the Fabric loader would, picks a
// variant through the menu, hits the mob and prints what each frame draws.
package host;

import net.minecraft.class_2561;
import net.minecraft.class_339;

import org.lwjgl.glfw.GLFW;

public final class Example {
	private Example() {
	}

	/**
	 * Arguments: the variant id (default ring) and the seconds to run after the hit (default 1).
	 */
	public static void main(String[] args) throws Exception {
		String variant = args.length > 0 ? args[0] : "ring";
		double seconds = args.length > 1 ? Double.parseDouble(args[1]) : 1.0D;
		Host host = new Host();

		host.pressKey(GLFW.GLFW_KEY_I);
		host.tick();
		System.out.println("Key I opened " + host.client.field_1755.getClass().getSimpleName() + ", showing " + host.drawScreen());
		class_339 variantButton = host.client.field_1755.children().getFirst();
		String wanted = class_2561.method_43469("screen.targetespmod.variant_button", class_2561.method_43471("variant.targetespmod." + variant)).getString();
		for (int clicks = 0; !variantButton.getMessage().getString().equals(wanted); clicks++) {
			if (clicks == 10) {
				throw new IllegalArgumentException("No variant " + variant + " on the variant button");
			}
			host.click(variantButton);
		}
		System.out.println("Variant button shows \"" + variantButton.getMessage().getString() + "\"");
		host.click(host.widget("screen.targetespmod.apply"));
		host.player.actionBar.forEach(message -> System.out.println("Action bar: " + message.getString()));

		host.attack(host.player, host.mob);
		System.out.println("Player hit the mob");
		long start = System.nanoTime();
		for (int tick = 1; tick <= Math.round(seconds * 20.0D); tick++) {
			host.tick();
			// About three frames a tick, at 20 ticks a second.
			for (int frame = 1; frame <= 3; frame++) {
				StringBuilder line = new StringBuilder(String.format("%5.2fs tick %d frame %d:", (System.nanoTime() - start) / 1.0E9D, tick, frame));
				host.frame().buffers.forEach((layer, buffer) -> line.append(' ').append(layer.name())
						.append(" (").append(layer.setup().pipeline().drawMode()).append(") ").append(buffer.vertices.size()).append(" vertices;"));
				System.out.println(line);
				Thread.sleep(16L);
			}
		}
	}
}
