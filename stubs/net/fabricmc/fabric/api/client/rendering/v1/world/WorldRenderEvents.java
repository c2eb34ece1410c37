// Stand-in for Fabric API's WorldRenderEvents: the host fires END_EXTRACTION, then END_MAIN, each frame.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
	public static final Event<EndExtraction> END_EXTRACTION = new Event<>(listeners -> context -> listeners.forEach(listener -> listener.endExtraction(context)));
	public static final Event<EndMain> END_MAIN = new Event<>(listeners -> context -> listeners.forEach(listener -> listener.endMain(context)));

	private WorldRenderEvents() {
	}

	@FunctionalInterface
	public interface EndExtraction {
		void endExtraction(WorldExtractionContext context);
	}

	@FunctionalInterface
	public interface EndMain {
		void endMain(WorldRenderContext context);
	}
}
