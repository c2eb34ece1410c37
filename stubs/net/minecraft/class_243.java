// Stand-in for Minecraft's Vec3d.
package net.minecraft;

import org.joml.Vector3f;

public class class_243 {
	public final double field_1352;
	public final double field_1351;
	public final double field_1350;

	public class_243(double x, double y, double z) {
		this.field_1352 = x;
		this.field_1351 = y;
		this.field_1350 = z;
	}

	public class_243 method_1031(double x, double y, double z) {
		return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
	}

	public class_243 method_1020(class_243 vec) {
		return method_1031(-vec.field_1352, -vec.field_1351, -vec.field_1350);
	}

	public double method_1022(class_243 vec) {
		double x = vec.field_1352 - field_1352;
		double y = vec.field_1351 - field_1351;
		double z = vec.field_1350 - field_1350;
		return Math.sqrt(x * x + y * y + z * z);
	}

	public Vector3f method_46409() {
		return new Vector3f((float) field_1352, (float) field_1351, (float) field_1350);
	}
}
