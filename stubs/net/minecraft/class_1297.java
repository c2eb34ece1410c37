// Stand-in for Minecraft's Entity: position, last position, size, id, world and a removed flag.
package net.minecraft;

public class class_1297 {
	private static int lastId;

	public double field_6038;
	public double field_5971;
	public double field_5989;
	private final int id = ++lastId;
	private final class_1937 world;
	private final float width;
	private final float height;
	private double x;
	private double y;
	private double z;
	private boolean removed;

	public class_1297(class_1937 world, float width, float height) {
		this.world = world;
		this.width = width;
		this.height = height;
	}

	/**
	 * Host side: moves the entity, keeping where it was as its last render position.
	 */
	public void setPosition(double x, double y, double z) {
		// Copies the old position into the last one; Minecraft's setPosition leaves that to the
		// entity's tick.
		field_6038 = this.x;
		field_5971 = this.y;
		field_5989 = this.z;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Host side: takes the entity out of its world.
	 */
	public void remove() {
		removed = true;
	}

	public final double method_23317() {
		return x;
	}

	public final double method_23318() {
		return y;
	}

	public final double method_23321() {
		return z;
	}

	public final float method_17681() {
		return width;
	}

	public final float method_17682() {
		return height;
	}

	public int method_5628() {
		return id;
	}

	public class_1937 method_73183() {
		return world;
	}

	public boolean method_5805() {
		return !removed;
	}

	public final boolean method_31481() {
		return removed;
	}

	public boolean method_7325() {
		return false;
	}
}
