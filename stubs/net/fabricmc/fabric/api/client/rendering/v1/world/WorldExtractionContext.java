// Stand-in for Fabric API's WorldExtractionContext, made by the host for each frame.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.class_11658;
import net.minecraft.class_638;
import net.minecraft.class_9779;

public record WorldExtractionContext(class_638 world, class_9779 tickCounter, class_11658 worldState) {
}
