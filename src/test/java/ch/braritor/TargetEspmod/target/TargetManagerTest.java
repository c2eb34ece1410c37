/*
 * Checks through the host how the client's shared target manager picks and drops a living target.
 * A hit by the client's player sets the mob as target for sixty ticks, hits that do not qualify
 * leave no target, and death, removal or a new client world clear it. The manager is one static
 * instance shared by every test. Each test therefore builds a fresh Host, whose constructor
 * installs a new world and runs one tick, before it attacks.
 */
package ch.braritor.TargetEspmod.target;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import ch.braritor.TargetEspmod.TargetEspmodClient;

import host.Host;

import net.minecraft.class_1297;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

class TargetManagerTest {
	private static final TargetManager MANAGER = TargetEspmodClient.TARGET_MANAGER;

	@Test
	void playersHitMakesTheMobTheTargetForSixtyTicks() throws Exception {
		Host host = new Host();
		host.attack(host.player, host.mob);
		assertSame(host.mob, MANAGER.getLivingTarget());

		// Another hit starts the 60 ticks again.
		for (int tick = 0; tick < 59; tick++) {
			host.tick();
		}
		host.attack(host.player, host.mob);
		for (int tick = 0; tick < 59; tick++) {
			host.tick();
		}
		// 59 ticks after the second hit the mob is still the target, and the next tick drops it;
		// this could not pass if the first hit's 59 ticks still counted.
		assertSame(host.mob, MANAGER.getLivingTarget());
		host.tick();
		assertNull(MANAGER.getLivingTarget());
	}

	@Test
	void otherHitsSetNoTarget() throws Exception {
		Host host = new Host();
		host.player.setSpectator(true);
		host.attack(host.player, host.mob);
		assertNull(MANAGER.getLivingTarget());

		host.player.setSpectator(false);
		// The target here is a plain entity rather than a living one.
		host.attack(host.player, new class_1297(host.world, 0.5F, 0.5F));
		assertNull(MANAGER.getLivingTarget());

		// The attacker here is a second player, not the client's own player.
		host.attack(new class_746(host.world), host.mob);
		assertNull(MANAGER.getLivingTarget());

		host.mob.setHealth(0.0F);
		host.attack(host.player, host.mob);
		assertNull(MANAGER.getLivingTarget());
	}

	@Test
	void targetIsDroppedWhenItDiesLeavesOrTheWorldChanges() throws Exception {
		Host host = new Host();
		host.attack(host.player, host.mob);
		host.mob.setHealth(0.0F);
		host.tick();
		assertNull(MANAGER.getLivingTarget());

		host = new Host();
		host.attack(host.player, host.mob);
		host.mob.remove();
		host.tick();
		assertNull(MANAGER.getLivingTarget());

		host = new Host();
		host.attack(host.player, host.mob);
		host.client.field_1687 = new class_638();
		host.tick();
		assertNull(MANAGER.getLivingTarget());
	}
}
