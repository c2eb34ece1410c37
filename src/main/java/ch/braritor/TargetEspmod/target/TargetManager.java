package ch.braritor.TargetEspmod.target;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_638;

/**
 * Holds the living entity the player last hit, until it leaves the world, dies or goes unhit for
 * TARGET_TIMEOUT_TICKS.
 */
public final class TargetManager {
	/** Three seconds at 20 ticks a second. */
	private static final int TARGET_TIMEOUT_TICKS = 60;

	/**
	 * Null while there is no target.
	 */
	private class_1309 target;
	private int ticksSinceHit;

	/**
	 * Alive, still in its world, and not a spectating player.
	 */
	public static boolean isEligibleTarget(class_1309 entity) {
		return entity.method_5805() && !entity.method_31481() && !(entity instanceof class_1657 player && player.method_7325());
	}

	/**
	 * Anything other than an eligible living entity leaves the target as it is. A hit on the
	 * current target starts its time again.
	 */
	public void setCurrentTarget(class_1297 entity) {
		// A hit on a different eligible entity replaces the target outright.
		if (entity instanceof class_1309 living && isEligibleTarget(living)) {
			this.target = living;
			this.ticksSinceHit = 0;
		}
	}

	public class_1309 getLivingTarget() {
		return this.target;
	}

	public void reset() {
		this.target = null;
		this.ticksSinceHit = 0;
	}

	/**
	 * Returns true only when the target left the world, so the caller drops the effect at once. A
	 * dead or timed-out target is dropped with false, so the effect fades out on its own.
	 */
	public boolean tick(class_638 world) {
		if (this.target == null) {
			return false;
		}
		// This is checked before eligibility so that a removed entity returns true.
		// isEligibleTarget would reject it too, but the result would be false. The world check
		// also drops the target if it belongs to another world than the one ticked.
		if (this.target.method_31481() || this.target.method_73183() != world) {
			this.reset();
			return true;
		}
		// The count starts at 0 on a hit, so the target is dropped on the 60th tick after it.
		if (!isEligibleTarget(this.target) || ++this.ticksSinceHit >= TARGET_TIMEOUT_TICKS) {
			this.reset();
		}
		return false;
	}
}
