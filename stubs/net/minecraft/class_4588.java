// Stand-in for Minecraft's VertexConsumer.
package net.minecraft;

import org.joml.Matrix4fc;

public interface class_4588 {
	class_4588 method_22918(Matrix4fc matrix, float x, float y, float z);

	class_4588 method_22913(float u, float v);

	class_4588 method_39415(int argb);

	class_4588 method_60831(class_4587.class_4665 matrix, float x, float y, float z);

	class_4588 method_75298(float width);
}
