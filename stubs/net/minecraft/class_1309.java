// Stand-in for Minecraft's LivingEntity: alive while its health is above 0; hurtTime counts down after a hit.
package net.minecraft;

public class class_1309 extends class_1297 {
	public int field_6235;
	private float health = 20.0F;

	public class_1309(class_1937 world, float width, float height) {
		super(world, width, height);
	}

	/**
	 * Host side: sets the health; 0 kills the entity.
	 */
	public void setHealth(float health) {
		// Not clamped here; Minecraft keeps health between 0 and the maximum.
		this.health = health;
	}

	@Override
	public boolean method_5805() {
		return super.method_5805() && health > 0.0F;
	}
}
