// Stand-in host, not part of the mod: a VertexConsumerProvider that records every vertex, one buffer per layer.
package host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4fc;
import org.joml.Vector3f;

public final class RecordingConsumers implements class_4597 {
	/** In the order the layers were first asked for. */
	public final Map<class_1921, Buffer> buffers = new LinkedHashMap<>();

	@Override
	public class_4588 method_73477(class_1921 layer) {
		return buffers.computeIfAbsent(layer, ignored -> new Buffer());
	}

	/**
	 * Every vertex of the layers whose name starts with the prefix.
	 */
	public List<Vertex> vertices(String layerPrefix) {
		List<Vertex> vertices = new ArrayList<>();
		buffers.forEach((layer, buffer) -> {
			if (layer.name().startsWith(layerPrefix)) {
				vertices.addAll(buffer.vertices);
			}
		});
		return vertices;
	}

	public static final class Buffer implements class_4588 {
		public final List<Vertex> vertices = new ArrayList<>();

		private Vertex last() {
			return vertices.getLast();
		}

		@Override
		public class_4588 method_22918(Matrix4fc matrix, float x, float y, float z) {
			vertices.add(new Vertex(matrix.transformPosition(x, y, z, new Vector3f())));
			return this;
		}

		@Override
		public class_4588 method_22913(float u, float v) {
			last().u = u;
			last().v = v;
			return this;
		}

		@Override
		public class_4588 method_39415(int argb) {
			last().color = argb;
			return this;
		}

		@Override
		public class_4588 method_60831(class_4587.class_4665 matrix, float x, float y, float z) {
			last().normal = matrix.method_23761().transformDirection(x, y, z, new Vector3f()).normalize();
			return this;
		}

		@Override
		public class_4588 method_75298(float width) {
			last().lineWidth = width;
			return this;
		}
	}

	/** Position after the matrix, texture coordinates, ARGB colour, normal and line width. */
	public static final class Vertex {
		public final Vector3f position;
		public float u;
		public float v;
		public int color;
		public Vector3f normal;
		public float lineWidth;

		Vertex(Vector3f position) {
			this.position = position;
		}
	}
}
