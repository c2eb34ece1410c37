// Stand-in for Minecraft's VertexConsumerProvider; the host hands in a recording one.
package net.minecraft;

public interface class_4597 {
	class_4588 method_73477(class_1921 layer);
}
