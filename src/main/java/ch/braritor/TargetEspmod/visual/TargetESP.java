/*
 * Renders one of several animated marker effects around the entity the TargetManager reports, in
 * two steps per frame. extract advances timers, per-variant phases, a fade animation and the cube
 * particle list, then stores an immutable Frame under FRAME_KEY in the world render state. draw
 * reads that Frame back and dispatches on its variant, so extract must run first each frame. After
 * the target is lost, the last entity or snapshot is kept so the effect can fade out, and all of
 * it is dropped once visibility is about zero and no cubes remain. Colours are the configured ARGB
 * colour, blended toward HURT_COLOR when hurt tinting is enabled, with alpha scaled by visibility.
 */
package ch.braritor.TargetEspmod.visual;

import ch.braritor.TargetEspmod.TargetEspmodClient;
import ch.braritor.TargetEspmod.Variant;
import ch.braritor.TargetEspmod.config.EffectSettings;
import ch.braritor.TargetEspmod.config.VariantConfig;
import ch.braritor.TargetEspmod.target.TargetManager;
import ch.braritor.TargetEspmod.utility.animation.Animation;
import ch.braritor.TargetEspmod.utility.animation.Easing;
import ch.braritor.TargetEspmod.utility.render.CrystalRenderer;
import ch.braritor.TargetEspmod.utility.render.DrawUtility;
import ch.braritor.TargetEspmod.utility.render.TargetRenderLayers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldExtractionContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_12075;
import net.minecraft.class_1309;
import net.minecraft.class_156;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class TargetESP {
	/**
	 * Key under which extract publishes the Frame and draw reads it; a null value means there is
	 * nothing to draw.
	 */
	private static final RenderStateDataKey<Frame> FRAME_KEY = RenderStateDataKey.create(() -> "targetespmod:frame");
	private static final class_2960 IMAGE_TEXTURE = TargetEspmodClient.id("textures/image.png");
	private static final class_2960 IMAGE_2_TEXTURE = TargetEspmodClient.id("textures/image_2.png");
	private static final class_2960 IMAGE_3_TEXTURE = TargetEspmodClient.id("textures/image_3.png");
	private static final class_2960 BLOOM_TEXTURE = TargetEspmodClient.id("textures/bloom.png");
	private static final class_2960 CUBE_BLOOM_TEXTURE = TargetEspmodClient.id("textures/wonderful_bloom.png");
	private static final class_2960 TRIANGLE_TEXTURE = TargetEspmodClient.id("textures/vega_trianglestipple.png");
	/**
	 * Fully opaque ARGB colour that displayColor blends toward as a target's hurtProgress rises.
	 */
	private static final int HURT_COLOR = 0xFFFF0303;
	static final long CUBE_ATTACH_LIFE_MS = 560L;
	static final long CUBE_FADE_LIFE_MS = 320L;
	/**
	 * Seconds of accumulated frame time per new cube particle; updateCubeParticles caps the
	 * accumulator at twice this, so at most two cubes spawn in one frame.
	 */
	private static final float CUBE_SPAWN_INTERVAL_SECONDS = 0.022F;
	private static final int RING_SEGMENTS = 96;
	/**
	 * Each period makes the angles derived from the phase end on whole turns when it wraps, e.g.
	 * GHOSTS orbits at 60 degrees per unit and 30 x 60 = 1800 = five turns, and TRIANGLE's 6π
	 * completes whole cycles of sin(phase), sin(phase/0.5) and sin(phase/0.15), so the wrap in
	 * advanceEffectPhase causes no visible jump.
	 */
	private static final double IMAGE_PHASE_PERIOD = 4.4D;
	private static final double GHOSTS_PHASE_PERIOD = 30.0D;
	private static final double GHOSTS_2_PHASE_PERIOD = 18.0D;
	private static final double TRIANGLE_PHASE_PERIOD = Math.PI * 6.0D;
	private static final double RING_PHASE_PERIOD = 2.0D;
	private static final double CRYSTALS_PHASE_PERIOD = 20.0D;

	private final TargetManager targetManager;
	/**
	 * Fade factor driven toward its on or off state on each extract; it starts at 0, so a new
	 * target fades in.
	 */
	private final Animation visibility = new Animation(300L, 0.0F, Easing.FIGMA_EASE_IN_OUT);
	/**
	 * Live cube particles in spawn order, oldest at the front; only filled while the CUBES variant
	 * is applied.
	 */
	private final ArrayList<CubeParticle> cubeParticles = new ArrayList<>();
	/**
	 * One phase slot per Variant, indexed by ordinal, so each effect resumes where it stopped when
	 * variants are switched.
	 */
	private final double[] effectPhases = new double[Variant.values().length];

	/**
	 * Last entity the manager reported; kept after the manager stops reporting it so the effect
	 * keeps following it while fading out.
	 */
	private class_1309 trackedEntity;
	/**
	 * Last successful snapshot, used when the tracked entity cannot be snapshotted, for example
	 * when it is no longer in the context's world, so the fade continues in place.
	 */
	private RenderTarget lastTarget;
	private Variant lastVariant = Variant.OFF;
	private float cubeSpawnAccumulator;
	/**
	 * Zero means no frame has been seen yet; frameDelta uses this to return 0 on the first frame.
	 */
	private long lastFrameTimeMs;

	public TargetESP(TargetManager targetManager) {
		this.targetManager = targetManager;
	}

	/**
	 * Returns all animation and tracking state to its starting values, zeroing every phase and
	 * dropping all cubes, so the next extract starts fresh with a fade-in.
	 */
	public void resetTransientState() {
		this.visibility.reset(0.0F);
		this.trackedEntity = null;
		this.lastTarget = null;
		this.lastVariant = Variant.OFF;
		this.cubeSpawnAccumulator = 0.0F;
		this.lastFrameTimeMs = 0L;
		Arrays.fill(this.effectPhases, 0.0D);
		this.cubeParticles.clear();
	}

	public void extract(WorldExtractionContext context) {
		long nowMs = class_156.method_658();
		float deltaSeconds = this.frameDelta(nowMs);
		float tickProgress = context.tickCounter().method_60637(false);
		class_1309 activeEntity = this.targetManager.getLivingTarget();
		if (activeEntity != null) {
			this.trackedEntity = activeEntity;
		}
		// When the manager currently has no target, the previously tracked entity is used so its
		// effect can fade out at its current position.
		class_1309 renderEntity = activeEntity != null ? activeEntity : this.trackedEntity;
		RenderTarget trackedTarget = isTrackable(renderEntity, context) ? snapshot(renderEntity, tickProgress) : null;
		// Only a target the manager reports right now counts as active; it alone drives visibility
		// and cube spawning, while trackedTarget may belong to a lost target.
		RenderTarget activeTarget = activeEntity != null ? trackedTarget : null;
		if (trackedTarget != null) {
			this.lastTarget = trackedTarget;
		}

		// Fades in while a target is active and out otherwise; the returned value gates every draw
		// method except the cube one.
		float visible = this.visibility.update(activeTarget != null);
		Variant variant = VariantConfig.getAppliedVariant();
		EffectSettings settings = VariantConfig.getSettings(variant);
		double effectPhase = this.advanceEffectPhase(variant, deltaSeconds, settings.speed());
		// Leaving CUBES discards its particles and spawn credit, so returning to CUBES later does
		// not show stale cubes.
		if (this.lastVariant == Variant.CUBES && variant != Variant.CUBES) {
			this.cubeParticles.clear();
			this.cubeSpawnAccumulator = 0.0F;
		}

		// Cubes are only simulated while CUBES is the applied variant; every other variant gets an
		// empty list.
		List<CubeParticle.Visual> cubeVisuals = variant == Variant.CUBES ? this.updateCubeParticles(activeTarget, deltaSeconds, nowMs, settings) : List.of();
		// Falls back to the last snapshot when the entity could not be snapshotted this frame.
		RenderTarget renderTarget = trackedTarget != null ? trackedTarget : this.lastTarget;
		// Once nothing is active, the fade is essentially finished and no cubes remain, all
		// tracking is dropped so a later target does not inherit it.
		if (activeTarget == null && visible <= 0.001F && cubeVisuals.isEmpty()) {
			this.trackedEntity = null;
			this.lastTarget = null;
			renderTarget = null;
		}

		// The Frame is null only when there is neither a target to draw around nor any cube
		// visual; scale runs from 0.5 at visibility 0 to 1.0 at visibility 1.
		Frame frame = renderTarget == null && cubeVisuals.isEmpty()
			? null
			: new Frame(variant, renderTarget, visible, 0.5F + visible * 0.5F, effectPhase, settings, cubeVisuals);
		context.worldState().setData(FRAME_KEY, frame);
		// Remembered so the next extract can detect a switch away from CUBES.
		this.lastVariant = variant;
	}

	/**
	 * Draws only the effect of the variant the stored Frame was built with; a missing Frame,
	 * missing matrices or a variant not listed in the switch draws nothing.
	 */
	public void draw(WorldRenderContext context) {
		Frame frame = context.worldState().getData(FRAME_KEY);
		class_4587 matrices = context.matrices();
		if (frame == null || matrices == null) {
			return;
		}

		class_12075 camera = context.worldState().field_63082;
		class_4597 consumers = context.consumers();
		switch (frame.variant()) {
			case IMAGE, IMAGE_2, IMAGE_3 -> this.drawImage(matrices, consumers, camera, frame);
			case GHOSTS -> this.drawGhosts(matrices, consumers, camera, frame);
			case GHOSTS_2 -> this.drawGhosts2(matrices, consumers, camera, frame);
			case CUBES -> this.drawCubes(matrices, consumers, camera, frame);
			case TRIANGLE -> this.drawTriangle(matrices, consumers, camera, frame);
			case RING -> this.drawRing(matrices, consumers, camera, frame);
			case CRYSTALS -> this.drawCrystals(matrices, consumers, camera, frame);
		}
	}

	/**
	 * Computes the seconds since the previous call and passes them to method_15363 with the bounds
	 * 0 and 0.1; the first call after a reset only records the time and returns 0.
	 */
	private float frameDelta(long nowMs) {
		if (this.lastFrameTimeMs == 0L) {
			this.lastFrameTimeMs = nowMs;
			return 0.0F;
		}
		float delta = class_3532.method_15363((nowMs - this.lastFrameTimeMs) / 1000.0F, 0.0F, 0.1F);
		this.lastFrameTimeMs = nowMs;
		return delta;
	}

	/**
	 * Adds deltaSeconds times speed to this variant's stored phase and wraps it into [0, period),
	 * e.g. RING with phase 1.9, delta 0.05 and speed 2 gives (1.9 + 0.1) % 2 = 0. A negative speed
	 * can leave a negative remainder, which the next step shifts back into range. Variants with no
	 * period keep their phase unchanged.
	 */
	private double advanceEffectPhase(Variant variant, float deltaSeconds, double speed) {
		int phaseIndex = variant.ordinal();
		double phase = this.effectPhases[phaseIndex];
		double period = phasePeriod(variant);
		if (period <= 0.0D) {
			return phase;
		}
		phase = (phase + deltaSeconds * speed) % period;
		if (phase < 0.0D) {
			phase += period;
		}
		this.effectPhases[phaseIndex] = phase;
		return phase;
	}

	/**
	 * Variants without a periodic effect, such as CUBES and OFF, get 0, which advanceEffectPhase
	 * treats as "do not advance".
	 */
	private static double phasePeriod(Variant variant) {
		return switch (variant) {
			case IMAGE, IMAGE_2, IMAGE_3 -> IMAGE_PHASE_PERIOD;
			case GHOSTS -> GHOSTS_PHASE_PERIOD;
			case GHOSTS_2 -> GHOSTS_2_PHASE_PERIOD;
			case TRIANGLE -> TRIANGLE_PHASE_PERIOD;
			case RING -> RING_PHASE_PERIOD;
			case CRYSTALS -> CRYSTALS_PHASE_PERIOD;
			default -> 0.0D;
		};
	}

	/**
	 * Keeps the particle list within the configured amount, spawns cubes on a ring of the
	 * configured radius around an active target, then updates each particle and collects the
	 * visuals of those still alive.
	 */
	private List<CubeParticle.Visual> updateCubeParticles(RenderTarget activeTarget, float deltaSeconds, long nowMs, EffectSettings settings) {
		int particleLimit = Math.max(0, settings.amount());
		int excessParticles = this.cubeParticles.size() - particleLimit;
		if (excessParticles > 0) {
			// Lowering the amount drops the oldest particles first, e.g. 20 live particles with
			// amount 12 removes indices 0 to 7; a negative amount is treated as 0 and clears the
			// list.
			this.cubeParticles.subList(0, excessParticles).clear();
		}
		if (activeTarget != null) {
			// Spawn credit is capped at two intervals (0.044 s), so after a stall at most two
			// cubes appear at once rather than a burst.
			this.cubeSpawnAccumulator = Math.min(this.cubeSpawnAccumulator + deltaSeconds, CUBE_SPAWN_INTERVAL_SECONDS * 2.0F);
			ThreadLocalRandom random = ThreadLocalRandom.current();
			while (this.cubeParticles.size() < particleLimit && this.cubeSpawnAccumulator >= CUBE_SPAWN_INTERVAL_SECONDS) {
				this.cubeSpawnAccumulator -= CUBE_SPAWN_INTERVAL_SECONDS;
				double angle = random.nextDouble(Math.PI * 2.0D);
				double x = Math.cos(angle) * settings.radius();
				// Spawn height is 0.02 to 0.12 above the target position, while x and z put the
				// cube on a circle of settings.radius() at a random angle.
				double y = 0.02D + random.nextDouble() * 0.10D;
				double z = Math.sin(angle) * settings.radius();
				this.cubeParticles.add(new CubeParticle(activeTarget, x, y, z, nowMs));
			}
			// A full list forfeits its leftover credit, so freed slots refill at the normal rate
			// rather than all at once.
			if (this.cubeParticles.size() >= particleLimit) {
				this.cubeSpawnAccumulator = 0.0F;
			}
		} else {
			// With no active target nothing spawns, and no credit is saved up for the next target.
			this.cubeSpawnAccumulator = 0.0F;
		}

		ArrayList<CubeParticle.Visual> visuals = new ArrayList<>(this.cubeParticles.size());
		// Walking backwards lets remove(index) run without skipping the next particle; the visuals
		// therefore come out newest first.
		for (int index = this.cubeParticles.size() - 1; index >= 0; index--) {
			CubeParticle particle = this.cubeParticles.get(index);
			// Every particle is updated with the current target, which may be null, before its
			// removal is checked.
			particle.update(deltaSeconds, nowMs, activeTarget, settings.speed());
			if (particle.shouldRemove(nowMs)) {
				this.cubeParticles.remove(index);
				continue;
			}

			// A particle may yield no visual for this frame; it then stays in the list but is not
			// drawn.
			CubeParticle.Visual visual = particle.snapshot(nowMs, settings.size());
			if (visual != null) {
				visuals.add(visual);
			}
		}
		// The returned list is an immutable copy, so the Frame does not share the working list.
		return List.copyOf(visuals);
	}

	/**
	 * Draws one textured square facing the camera, centred at half of the target's height plus
	 * 0.4, turning back and forth through imageRotation.
	 */
	private void drawImage(class_4587 matrices, class_4597 consumers, class_12075 camera, Frame frame) {
		RenderTarget target = frame.target();
		if (target == null || frame.visibility() <= 0.001F) {
			return;
		}

		class_243 center = target.position().method_1031(0.0D, (target.height() + 0.4F) * 0.5F, 0.0D);
		// The quad size scales with the method_1022 value against the camera position times 0.007,
		// with a floor of 0.1; at the floor with size 1 and scale 1, halfSize is 1 x 12 x 1 x 0.1
		// x 0.5 = 0.6.
		float distanceScale = (float) Math.max(0.1D, center.method_1022(camera.field_63078) * 0.007D);
		float halfSize = frame.settings().size() * 12.0F * frame.scale() * distanceScale * 0.5F;
		int color = displayColor(target, frame.visibility());
		class_2960 texture = switch (frame.variant()) {
			case IMAGE_2 -> IMAGE_2_TEXTURE;
			case IMAGE_3 -> IMAGE_3_TEXTURE;
			default -> IMAGE_TEXTURE;
		};

		class_4588 output = consumers.method_73477(TargetRenderLayers.texturedOverlay(texture));
		appendBillboard(matrices, output, camera, center, halfSize, color, imageRotation(frame.effectPhase()));
	}

	/**
	 * Places amount glowing points evenly around the target, each drawn as a faint large halo
	 * under a small solid core, orbiting with the phase.
	 */
	private void drawGhosts(class_4587 matrices, class_4597 consumers, class_12075 camera, Frame frame) {
		RenderTarget target = frame.target();
		if (target == null || frame.visibility() <= 0.001F) {
			return;
		}

		class_4588 output = consumers.method_73477(TargetRenderLayers.textured(BLOOM_TEXTURE));
		int color = displayColor(target, frame.visibility());
		int amount = Math.max(1, frame.settings().amount());
		float size = frame.settings().size();
		// The orbit is widest while faded out: visibility 1 gives width x radius x 0.7, visibility
		// 0 gives width x radius x 1.2.
		float radius = target.width() * frame.settings().radius() * Math.max(0.5F, 1.2F - 0.5F * frame.visibility());
		double orbitDegrees = frame.effectPhase() * 60.0D;
		double waveDegrees = frame.effectPhase() * 12.0D;
		for (int index = 0; index < amount; index++) {
			double degrees = (360.0D * index) / amount;
			double theta = Math.toRadians(degrees + orbitDegrees);
			// The pulse depends only on each point's slot angle, not on the phase, so points
			// differ in size from one another but each keeps a steady size.
			float pulse = 0.5F + 0.5F * class_3532.method_15374((float) Math.toRadians(degrees * 3.0D));
			float coreSize = (0.13F + 0.12F * pulse) * size;
			float glowSize = (0.7F + 0.25F * pulse) * size;
			// Points rise and fall between a third of the target height and its full height as
			// waveDegrees advances, each offset by half its slot angle.
			class_243 position = target.position().method_1031(
				Math.sin(theta) * radius,
				(target.height() / 1.5F) + (target.height() / 3.0F) * Math.sin(Math.toRadians((degrees / 2.0D) + waveDegrees)),
				Math.cos(theta) * radius
			);
			// The halo gets 6% of the colour's alpha; both billboards share one position, so the
			// core sits inside the halo.
			appendBillboard(matrices, output, camera, position, glowSize * 0.5F, multAlpha(color, 0.06F), 0.0F);
			appendBillboard(matrices, output, camera, position, coreSize * 0.5F, color, 0.0F);
		}
	}

	/**
	 * Draws spiral arms of trailing bloom sprites circling the target, each arm a chain of
	 * trailLength + 1 samples that grow and brighten from tail to head.
	 */
	private void drawGhosts2(class_4587 matrices, class_4597 consumers, class_12075 camera, Frame frame) {
		RenderTarget target = frame.target();
		if (target == null || frame.visibility() <= 0.001F) {
			return;
		}

		EffectSettings settings = frame.settings();
		// amount goes through method_15340 with the bounds 1 and 3; arms are then spaced 360 /
		// arms degrees apart.
		int arms = class_3532.method_15340(settings.amount(), 1, 3);
		int trailLength = Math.max(1, settings.trailLength());
		float baseSize = settings.size();
		float radius = settings.radius();
		float waveHeight = settings.waveHeight();
		// centerHeight is at least waveHeight + 0.05, so the lowest point of the wave stays 0.05
		// above the target's position.
		float centerHeight = Math.max(waveHeight + 0.05F, target.height() * 0.55F);
		// Phase times 20 gives 0 to 360 over the 18-unit period; angles then advance 8 and 3
		// degrees per unit, ending on whole turns at the wrap.
		double ageSpeedTicks = frame.effectPhase() * 20.0D;
		int baseColor = displayColor(target, frame.visibility());
		class_4588 output = consumers.method_73477(TargetRenderLayers.textured(CUBE_BLOOM_TEXTURE));
		for (int arm = 0; arm < arms; arm++) {
			double armOffset = (360.0D * arm) / arms;
			for (int sample = 0; sample <= trailLength; sample++) {
				float offset = (float) sample / trailLength;
				double thetaDegrees = (sample / 1.5D + ageSpeedTicks) * 8.0D + armOffset;
				double theta = Math.toRadians(thetaDegrees);
				double waveDegrees = (ageSpeedTicks + sample * (arm + 1)) * 3.0D;
				class_243 position = target.position().method_1031(
					Math.cos(theta) * radius,
					centerHeight + Math.sin(Math.toRadians(waveDegrees)) * waveHeight,
					Math.sin(theta) * radius
				);
				// offset is sample / trailLength, so sample 0 gets alpha 0 and is skipped by
				// appendBillboard, and with trailLength 10 sample 5 has half size and half alpha;
				// sizes stay at or above 30% of baseSize.
				float halfSize = Math.max(baseSize * offset, baseSize * 0.30F);
				appendBillboard(matrices, output, camera, position, halfSize, multAlpha(baseColor, offset), 0.0F);
			}
		}
	}

	/**
	 * Draws amount crystals circling the target, each pointed at the target's mid-height, then
	 * soft glow billboards at the same positions.
	 */
	private void drawCrystals(class_4587 matrices, class_4597 consumers, class_12075 camera, Frame frame) {
		RenderTarget target = frame.target();
		if (target == null || frame.visibility() <= 0.001F) {
			return;
		}

		int color = displayColor(target, frame.visibility());
		EffectSettings settings = frame.settings();
		int crystalCount = Math.max(1, settings.amount());
		float size = settings.size();
		// The factor (1.2 - 0.5 x visibility) shrinks the circle from 1.2 x width x radius while
		// faded out to 0.7 x width x radius when fully visible.
		float radius = target.width() * settings.radius() * (1.2F - 0.5F * frame.visibility());
		class_243 targetCenter = target.position().method_1031(0.0D, target.height() * 0.5F, 0.0D);
		class_243[] positions = new class_243[crystalCount];
		class_4588 crystalOutput = consumers.method_73477(TargetRenderLayers.COLORED_TRIANGLES);
		for (int index = 0; index < positions.length; index++) {
			double degrees = index * (360.0D / positions.length) + frame.effectPhase() * 18.0D;
			double theta = Math.toRadians(degrees);
			// A height of 0.1 + height x |sin(theta)| puts crystals at 0 and 180 degrees near the
			// feet and those at 90 and 270 degrees near the top.
			class_243 crystalPosition = target.position().method_1031(
				Math.sin(theta) * radius,
				0.1D + target.height() * Math.abs(Math.sin(theta)),
				Math.cos(theta) * radius
			);
			positions[index] = crystalPosition;
			// Direction from the crystal to the target centre; if the two coincide, straight up is
			// used so normalising cannot divide by zero.
			Vector3f direction = targetCenter.method_1020(crystalPosition).method_46409();
			if (direction.lengthSquared() < 1.0E-6F) {
				direction.set(0.0F, 1.0F, 0.0F);
			} else {
				direction.normalize();
			}
			// JOML's rotationTo turns the crystal's +Y axis onto that direction, so the emitted
			// crystal points at the centre.
			Quaternionf rotation = new Quaternionf().rotationTo(new Vector3f(0.0F, 1.0F, 0.0F), direction);
			matrices.method_22903();
			matrices.method_22904(
				crystalPosition.field_1352 - camera.field_63078.field_1352,
				crystalPosition.field_1351 - camera.field_63078.field_1351,
				crystalPosition.field_1350 - camera.field_63078.field_1350
			);
			matrices.method_22907(rotation);
			CrystalRenderer.emit(matrices, crystalOutput, 0.1F * size, color);
			matrices.method_22909();
		}

		// Positions stored in the first loop are reused here, so the glow pass does not recompute
		// them.
		class_4588 glowOutput = consumers.method_73477(TargetRenderLayers.textured(BLOOM_TEXTURE));
		// Each glow gets 20% of the crystal colour's alpha.
		int glowColor = multAlpha(color, 0.2F);
		for (class_243 position : positions) {
			appendBillboard(matrices, glowOutput, camera, position, 0.5F * size, glowColor, 0.0F);
		}
	}

	/**
	 * Draws every cube visual in three passes (faces, outlines, bloom), each covering all cubes
	 * before the next; cubes are not gated on visibility, so they still draw after the target is
	 * gone.
	 */
	private void drawCubes(class_4587 matrices, class_4597 consumers, class_12075 camera, Frame frame) {
		if (frame.cubes().isEmpty()) {
			return;
		}

		// frame.target() may be null while cubes finish, and displayColor then uses the plain
		// configured colour; the multiplier 1 leaves per-cube alpha to visual.alpha().
		int baseColor = displayColor(frame.target(), 1.0F);
		class_4588 faces = consumers.method_73477(TargetRenderLayers.COLORED_QUADS);
		for (CubeParticle.Visual visual : frame.cubes()) {
			int color = multAlpha(baseColor, visual.alpha());
			CubeParticle.emitFaces(visual, matrices, camera.field_63078, faces, color);
		}

		class_4588 lines = consumers.method_73477(TargetRenderLayers.COLORED_LINES);
		for (CubeParticle.Visual visual : frame.cubes()) {
			int color = multAlpha(baseColor, visual.alpha());
			CubeParticle.emitLines(visual, matrices, camera.field_63078, lines, color);
		}

		class_4588 bloom = consumers.method_73477(TargetRenderLayers.textured(CUBE_BLOOM_TEXTURE));
		for (CubeParticle.Visual visual : frame.cubes()) {
			int color = multAlpha(baseColor, visual.alpha());
			CubeParticle.emitBloom(visual, matrices, camera, bloom, color);
		}
	}

	/**
	 * Draws a single rotating, pulsing triangle texture facing the camera at the target's
	 * mid-height plus 0.1.
	 */
	private void drawTriangle(class_4587 matrices, class_4597 consumers, class_12075 camera, Frame frame) {
		RenderTarget target = frame.target();
		if (target == null || frame.visibility() <= 0.001F) {
			return;
		}

		double phase = frame.effectPhase();
		// angle swings within 0..30 and pulse within 0.8..1.0 at different rates; rotation is 15 -
		// angle plus a slower 0..360 sweep from sin(phase), so the sprite rocks while turning.
		float angle = class_3532.method_15363((float) ((Math.sin(phase / 0.15D) + 1.0D) * 15.0D), 0.0F, 30.0F);
		float pulse = (float) Math.clamp((Math.sin(phase / 0.5D) + 1.0D) * 0.1D + 0.8D, 0.8D, 1.0D);
		float rotation = (float) ((-(angle - 15.0D)) + (Math.sin(phase) + 1.0D) * 180.0D);
		// Size follows the larger of target height and width and scales with visibility, so the
		// sprite grows in from nothing as it fades in.
		float halfSize = Math.max(target.height(), target.width()) * frame.settings().size() * pulse * frame.visibility() * 0.5F;
		class_243 center = target.position().method_1031(0.0D, target.height() * 0.5F + 0.1F, 0.0D);
		class_4588 output = consumers.method_73477(TargetRenderLayers.textured(TRIANGLE_TEXTURE));
		appendBillboard(matrices, output, camera, center, halfSize, displayColor(target, frame.visibility()), rotation);
	}

	/**
	 * Draws a ring of settings.radius() around the target that sweeps down over the first half of
	 * the phase period and back up over the second, leaving a fading band behind its motion.
	 */
	private void drawRing(class_4587 matrices, class_4597 consumers, class_12075 camera, Frame frame) {
		RenderTarget target = frame.target();
		if (target == null || frame.visibility() <= 0.001F) {
			return;
		}

		double elapsed = frame.effectPhase();
		// Phase 0..1 maps to progress 1..0 (ring moving down) and phase 1..2 to 0..1 (ring moving
		// up), so the motion is continuous at phase 1 and at the wrap.
		boolean descending = elapsed > 1.0D;
		double progress = descending ? elapsed - 1.0D : 1.0D - elapsed;
		// Quadratic ease-in-out: 0.25 becomes 2 x 0.0625 = 0.125 and 0.75 becomes 1 - 0.5² x 0.5 =
		// 0.875.
		progress = progress < 0.5D ? 2.0D * progress * progress : 1.0D - Math.pow(-2.0D * progress + 2.0D, 2.0D) * 0.5D;
		// The band is longest at mid-travel, height/1.2 x 0.5, e.g. 0.75 for height 1.8, and zero
		// at both ends; its sign puts it above the ring while it moves down and below while it
		// moves up.
		double trail = (target.height() / 1.2D) * (progress > 0.5D ? 1.0D - progress : progress) * (descending ? -1.0D : 1.0D);
		int color = displayColor(target, frame.visibility());
		// With a fully opaque colour the band gets alpha 225 at the ring and alpha 1 at its far
		// edge, so it fades out.
		int strong = multAlpha(color, 225.0F / 255.0F);
		int transparent = multAlpha(color, 1.0F / 255.0F);
		float radius = frame.settings().radius();

		matrices.method_22903();
		matrices.method_22904(
			target.position().field_1352 - camera.field_63078.field_1352,
			target.position().field_1351 - camera.field_63078.field_1351,
			target.position().field_1350 - camera.field_63078.field_1350
		);
		class_4587.class_4665 entry = matrices.method_23760();
		Matrix4f matrix = entry.method_23761();
		float ringY = (float) (target.height() * progress);

		class_4588 strip = consumers.method_73477(TargetRenderLayers.COLORED_TRIANGLE_STRIP);
		// Segments run from 0 through 96 inclusive, so the last vertex pair repeats the first and
		// the strip closes the circle.
		for (int segment = 0; segment <= RING_SEGMENTS; segment++) {
			double theta = Math.PI * 2.0D * segment / RING_SEGMENTS;
			float x = (float) Math.cos(theta) * radius;
			float z = (float) Math.sin(theta) * radius;
			strip.method_22918(matrix, x, ringY, z).method_39415(strong);
			strip.method_22918(matrix, x, ringY + (float) trail, z).method_39415(transparent);
		}

		class_4588 lines = consumers.method_73477(TargetRenderLayers.COLORED_LINES);
		// 96 separate line segments outline the ring at ringY; both vertices of a segment get its
		// x-z direction, scaled by inverseLength, through method_60831, and 1.5 through
		// method_75298.
		for (int segment = 0; segment < RING_SEGMENTS; segment++) {
			double theta1 = Math.PI * 2.0D * segment / RING_SEGMENTS;
			double theta2 = Math.PI * 2.0D * (segment + 1) / RING_SEGMENTS;
			float x1 = (float) Math.cos(theta1) * radius;
			float z1 = (float) Math.sin(theta1) * radius;
			float x2 = (float) Math.cos(theta2) * radius;
			float z2 = (float) Math.sin(theta2) * radius;
			float dx = x2 - x1;
			float dz = z2 - z1;
			float inverseLength = class_3532.method_48119(dx * dx + dz * dz);
			dx *= inverseLength;
			dz *= inverseLength;
			lines.method_22918(matrix, x1, ringY, z1).method_39415(color).method_60831(entry, dx, 0.0F, dz).method_75298(1.5F);
			lines.method_22918(matrix, x2, ringY, z2).method_39415(color).method_60831(entry, dx, 0.0F, dz).method_75298(1.5F);
		}

		matrices.method_22909();
	}

	/**
	 * Draws a camera-facing textured square of side 2 x halfSize at worldPosition, optionally
	 * rolled by rotation degrees; a colour with zero alpha or a non-positive size emits nothing.
	 * The position is taken relative to camera.field_63078, and the method_22903 and method_22909
	 * pair brackets the transform for this one billboard.
	 */
	static void appendBillboard(class_4587 matrices, class_4588 output, class_12075 camera, class_243 worldPosition, float halfSize, int color, float rotation) {
		if ((color >>> 24) == 0 || halfSize <= 0.0F) {
			return;
		}
		matrices.method_22903();
		matrices.method_22904(
			worldPosition.field_1352 - camera.field_63078.field_1352,
			worldPosition.field_1351 - camera.field_63078.field_1351,
			worldPosition.field_1350 - camera.field_63078.field_1350
		);
		matrices.method_22907(camera.field_63081);
		if (rotation != 0.0F) {
			matrices.method_22907(class_7833.field_40718.rotationDegrees(rotation));
		}
		DrawUtility.drawImage(matrices, output, -halfSize, -halfSize, 0.0F, halfSize * 2.0F, halfSize * 2.0F, color);
		matrices.method_22909();
	}

	/**
	 * Swings between -280 and 280 degrees in legs of 2.2 phase units: even legs go from -280 to
	 * 280 and odd legs back, so the 4.4 period holds one round trip. Progress within a leg is
	 * eased by (1 - cos(pi x p)) / 2, which is 0 at the start, 0.5 halfway and 1 at the end, so
	 * the turn slows at both extremes.
	 */
	private static float imageRotation(double effectPhase) {
		double legPosition = effectPhase / 2.2D;
		long leg = (long) Math.floor(legPosition);
		float progress = (float) (legPosition - leg);
		float eased = (float) ((1.0D - Math.cos(progress * Math.PI)) * 0.5D);
		float from = (leg & 1L) == 0L ? -280.0F : 280.0F;
		float to = -from;
		return class_3532.method_16439(eased, from, to);
	}

	/**
	 * Builds an immutable RenderTarget from the entity: a position combining each previous and
	 * current coordinate pair with tickProgress, plus its id, two size values and a hurt factor.
	 */
	private static RenderTarget snapshot(class_1309 entity, float tickProgress) {
		class_243 position = new class_243(
			class_3532.method_16436(tickProgress, entity.field_6038, entity.method_23317()),
			class_3532.method_16436(tickProgress, entity.field_5971, entity.method_23318()),
			class_3532.method_16436(tickProgress, entity.field_5989, entity.method_23321())
		);
		float hurtProgress = 0.0F;
		if (VariantConfig.isHurtEnabled()) {
			float hurtTicks = class_3532.method_15363(entity.field_6235 - tickProgress, 0.0F, 10.0F);
			float linear = hurtTicks / 10.0F;
			// Smoothstep of the hurt fraction: 0.5 stays 0.5 and 0.25 becomes 0.0625 x 2.5 =
			// 0.15625; the factor stays 0 when hurt tinting is disabled.
			hurtProgress = linear * linear * (3.0F - 2.0F * linear);
		}
		return new RenderTarget(entity.method_5628(), position, entity.method_17681(), entity.method_17682(), hurtProgress);
	}

	/**
	 * An entity counts only when it is present, belongs to the world the context is extracting and
	 * is accepted by TargetManager.isEligibleTarget.
	 */
	private static boolean isTrackable(class_1309 entity, WorldExtractionContext context) {
		return entity != null && entity.method_73183() == context.world() && TargetManager.isEligibleTarget(entity);
	}

	/**
	 * Blends the configured colour toward HURT_COLOR by hurtProgress, then scales the alpha; a
	 * null target gets no hurt tint.
	 */
	private static int displayColor(RenderTarget target, float alphaMultiplier) {
		float hurt = target == null ? 0.0F : target.hurtProgress();
		return multAlpha(lerpArgb(VariantConfig.getColorArgb(), HURT_COLOR, hurt), alphaMultiplier);
	}

	/**
	 * Scales only the alpha byte and keeps RGB, e.g. 0x80FF0000 with 0.5 gives 128 x 0.5 = 64,
	 * i.e. 0x40FF0000; the rounded alpha goes through method_15340 with the bounds 0 and 255
	 * before being shifted back.
	 */
	static int multAlpha(int color, float multiplier) {
		int alpha = class_3532.method_15340(Math.round((color >>> 24) * multiplier), 0, 255);
		return (alpha << 24) | (color & 0xFFFFFF);
	}

	/**
	 * Interpolates each ARGB channel separately with per-channel rounding, e.g. 0xFF00FF00 toward
	 * 0xFFFF0303 at 0.5: red 127.5 rounds to 128, green 255 - 126 = 129, blue 1.5 rounds to 2 and
	 * alpha stays 255, giving 0xFF808102. The >>> shift keeps the alpha byte from sign-extending.
	 */
	static int lerpArgb(int first, int second, float factor) {
		factor = class_3532.method_15363(factor, 0.0F, 1.0F);
		int red = Math.round(((first >> 16) & 255) + (((second >> 16) & 255) - ((first >> 16) & 255)) * factor);
		int green = Math.round(((first >> 8) & 255) + (((second >> 8) & 255) - ((first >> 8) & 255)) * factor);
		int blue = Math.round((first & 255) + ((second & 255) - (first & 255)) * factor);
		int alpha = Math.round((first >>> 24) + ((second >>> 24) - (first >>> 24)) * factor);
		return (alpha << 24) | (red << 16) | (green << 8) | blue;
	}

	/**
	 * Per-frame copy of the entity values that drawing needs, so draw does not read the live
	 * entity.
	 */
	record RenderTarget(int entityId, class_243 position, float width, float height, float hurtProgress) {
	}

	/**
	 * Immutable hand-off from extract to draw: the variant and settings in force, the target to
	 * draw around (null when only cubes remain), the fade visibility, the derived scale, the
	 * variant's phase and the cube visuals.
	 */
	private record Frame(Variant variant, RenderTarget target, float visibility, float scale, double effectPhase, EffectSettings settings, List<CubeParticle.Visual> cubes) {
	}
}
