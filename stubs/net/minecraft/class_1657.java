// Stand-in for Minecraft's PlayerEntity.
package net.minecraft;

public class class_1657 extends class_1309 {
	private boolean spectator;

	public class_1657(class_1937 world) {
		super(world, 0.6F, 1.8F);
	}

	/**
	 * Host side: puts the player in or out of spectator mode.
	 */
	public void setSpectator(boolean spectator) {
		this.spectator = spectator;
	}

	@Override
	public boolean method_7325() {
		return spectator;
	}

	public void method_7353(class_2561 message, boolean overlay) {
	}
}
