package ch.braritor.TargetEspmod.visual;

import ch.braritor.TargetEspmod.visual.TargetESP.RenderTarget;

import net.minecraft.class_12075;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * One cube of the CUBES effect. It follows the entity it was spawned on, rising and turning, for
 * CUBE_ATTACH_LIFE_MS; after that, or as soon as another entity or none is the target, it stays
 * where it is and fades out over CUBE_FADE_LIFE_MS.
 */
final class CubeParticle {
	/** Blocks risen and degrees turned per second at speed 1. */
	private static final float RISE_PER_SECOND = 0.8F;
	private static final float TURN_DEGREES_PER_SECOND = 240.0F;
	/** Edge length in blocks at size 1. */
	private static final float EDGE = 0.12F;
	/** The bloom quad spans this many edges, so the glow reaches past the cube. */
	private static final float BLOOM_EDGES = 3.0F;
	private static final float LINE_WIDTH = 1.5F;
	/** Corners 0–3 go round the bottom and 4–7 round the top in the same order. */
	private static final int[][] FACES = {{0, 1, 2, 3}, {4, 5, 6, 7}, {0, 1, 5, 4}, {1, 2, 6, 5}, {2, 3, 7, 6}, {3, 0, 4, 7}};
	private static final int[][] EDGES = {{0, 1}, {1, 2}, {2, 3}, {3, 0}, {4, 5}, {5, 6}, {6, 7}, {7, 4}, {0, 4}, {1, 5}, {2, 6}, {3, 7}};

	/**
	 * Compared by id with each frame's active target.
	 */
	private final int entityId;
	private final double offsetX;
	private final double offsetY;
	private final double offsetZ;
	private final long spawnMs;
	/**
	 * The anchor follows the entity while attached and is frozen after. The cube is drawn at
	 * anchor plus offset plus rise.
	 */
	private class_243 anchor;
	private float rise;
	private float rotation;
	/** Negative while the cube still follows its entity. */
	private long detachedMs = -1L;

	CubeParticle(RenderTarget target, double offsetX, double offsetY, double offsetZ, long spawnMs) {
		this.entityId = target.entityId();
		this.anchor = target.position();
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.offsetZ = offsetZ;
		this.spawnMs = spawnMs;
	}

	void update(float deltaSeconds, long nowMs, RenderTarget activeTarget, float speed) {
		// Once detached, a cube never reattaches, even if its entity becomes the target again.
		if (this.detachedMs >= 0L) {
			return;
		}
		if (activeTarget == null || activeTarget.entityId() != this.entityId || nowMs - this.spawnMs >= TargetESP.CUBE_ATTACH_LIFE_MS) {
			// This frame's movement is skipped, so the fade starts where the cube was last drawn.
			this.detachedMs = nowMs;
			return;
		}
		this.anchor = activeTarget.position();
		// Example at speed 1 over 0.5 s: the cube rises 0.4 blocks and turns 120°.
		this.rise += RISE_PER_SECOND * speed * deltaSeconds;
		this.rotation += TURN_DEGREES_PER_SECOND * speed * deltaSeconds;
	}

	boolean shouldRemove(long nowMs) {
		return this.detachedMs >= 0L && nowMs - this.detachedMs >= TargetESP.CUBE_FADE_LIFE_MS;
	}

	/**
	 * Null once nothing would show: faded out, or a size of zero.
	 */
	Visual snapshot(long nowMs, float size) {
		// Alpha falls linearly after detaching; halfway through CUBE_FADE_LIFE_MS it is 0.5.
		float alpha = this.detachedMs < 0L ? 1.0F : 1.0F - (float) (nowMs - this.detachedMs) / TargetESP.CUBE_FADE_LIFE_MS;
		if (alpha <= 0.0F || size <= 0.0F) {
			return null;
		}
		return new Visual(this.anchor.method_1031(this.offsetX, this.offsetY + this.rise, this.offsetZ), EDGE * size, this.rotation, alpha);
	}

	static void emitFaces(Visual visual, class_4587 matrices, class_243 camera, class_4588 consumer, int color) {
		Matrix4f matrix = pushCube(visual, matrices, camera);
		// Each face emits its four corners in order round the face, 24 vertices per cube.
		for (int[] face : FACES) {
			for (int corner : face) {
				Vector3f position = corner(corner, visual.size() * 0.5F);
				consumer.method_22918(matrix, position.x, position.y, position.z).method_39415(color);
			}
		}
		// This pops the pose pushCube pushed. Each emit method pushes once and pops once.
		matrices.method_22909();
	}

	static void emitLines(Visual visual, class_4587 matrices, class_243 camera, class_4588 consumer, int color) {
		Matrix4f matrix = pushCube(visual, matrices, camera);
		class_4587.class_4665 entry = matrices.method_23760();
		for (int[] edge : EDGES) {
			Vector3f from = corner(edge[0], visual.size() * 0.5F);
			Vector3f to = corner(edge[1], visual.size() * 0.5F);
			// Both ends carry the edge's direction as their normal, as the ring's lines do.
			Vector3f direction = new Vector3f(to).sub(from).normalize();
			consumer.method_22918(matrix, from.x, from.y, from.z).method_39415(color).method_60831(entry, direction.x, direction.y, direction.z).method_75298(LINE_WIDTH);
			consumer.method_22918(matrix, to.x, to.y, to.z).method_39415(color).method_60831(entry, direction.x, direction.y, direction.z).method_75298(LINE_WIDTH);
		}
		matrices.method_22909();
	}

	static void emitBloom(Visual visual, class_4587 matrices, class_12075 camera, class_4588 consumer, int color) {
		// The half-size is 1.5 edges, so at size 1 the glow is 0.36 blocks across around a 0.12
		// cube.
		TargetESP.appendBillboard(matrices, consumer, camera, visual.position(), visual.size() * BLOOM_EDGES * 0.5F, color, 0.0F);
	}

	/**
	 * Pushes a pose at the cube's centre relative to the camera, turned about Y and tilted about X
	 * at half that rate, so the cube tumbles. The caller pops it.
	 */
	private static Matrix4f pushCube(Visual visual, class_4587 matrices, class_243 camera) {
		matrices.method_22903();
		matrices.method_22904(
			visual.position().field_1352 - camera.field_1352,
			visual.position().field_1351 - camera.field_1351,
			visual.position().field_1350 - camera.field_1350
		);
		float radians = (float) Math.toRadians(visual.rotation());
		matrices.method_22907(new Quaternionf().rotationYXZ(radians, radians * 0.5F, 0.0F));
		return matrices.method_23760().method_23761();
	}

	private static Vector3f corner(int index, float half) {
		// The low two bits go round the square in x and z: 0 (-,-), 1 (+,-), 2 (+,+), 3 (-,+). Bit
		// 2 picks the top. Example: corner 6 is (+half, +half, +half).
		int around = index & 3;
		return new Vector3f(
			around == 1 || around == 2 ? half : -half,
			index >= 4 ? half : -half,
			around >= 2 ? half : -half
		);
	}

	record Visual(class_243 position, float size, float rotation, float alpha) {
	}
}
