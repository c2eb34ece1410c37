/*
 * Hooks a target-highlighting mod into Fabric client events. It loads the variant config and
 * render layers once, then makes each entity the local player attacks the current target of the
 * shared TargetManager. TargetESP reads that manager: it extracts at the end of world extraction
 * and draws at the end of the main render pass. Each tick checks the open-screen key and keeps
 * target and ESP state consistent with the world.
 */
package ch.braritor.TargetEspmod;

import ch.braritor.TargetEspmod.config.VariantConfig;
import ch.braritor.TargetEspmod.gui.VariantSelectorScreen;
import ch.braritor.TargetEspmod.target.TargetManager;
import ch.braritor.TargetEspmod.utility.render.TargetRenderLayers;
import ch.braritor.TargetEspmod.visual.TargetESP;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_638;
import org.lwjgl.glfw.GLFW;

public final class TargetEspmodClient implements ClientModInitializer {
    public static final String MOD_ID = "targetespmod";

    public static final TargetManager TARGET_MANAGER = new TargetManager();
    /**
     * TARGET_ESP receives TARGET_MANAGER at construction, so it must stay declared below it;
     * static fields initialize in textual order, and swapping them would pass null.
     */
    public static final TargetESP TARGET_ESP = new TargetESP(TARGET_MANAGER);

    private static final class_304.class_11900 KEY_CATEGORY = class_304.class_11900.method_74698(id("controls"));

    // GLFW_KEY_I is 73
    private static final class_304 OPEN_SCREEN_KEY = KeyBindingHelper.registerKeyBinding(
            new class_304("key.targetespmod.open", class_3675.class_307.field_1668, GLFW.GLFW_KEY_I, KEY_CATEGORY)
    );

    /**
     * This starts null, so the first tick with a world counts as a world change and resets target
     * and ESP state.
     */
    private class_638 lastWorld;

    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    @Override
    public void onInitializeClient() {
        VariantConfig.load();
        TargetRenderLayers.initialize();

        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            class_310 client = class_310.method_1551();
            if (world.method_8608() && player == client.field_1724 && !player.method_7325()) {
                TARGET_MANAGER.setCurrentTarget(entity);
            }
            // field_5811 is returned in every case, whether or not a target was recorded.
            return class_1269.field_5811;
        });

        WorldRenderEvents.END_EXTRACTION.register(TARGET_ESP::extract);
        WorldRenderEvents.END_MAIN.register(TARGET_ESP::draw);

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop consumes every queued press this tick, but a screen opens only while
            // field_1755 is null, so repeated presses never stack screens.
            while (OPEN_SCREEN_KEY.method_1436()) {
                if (client.field_1755 == null) {
                    client.method_1507(new VariantSelectorScreen());
                }
            }

            if (client.field_1687 != lastWorld) {
                lastWorld = client.field_1687;
                TARGET_MANAGER.reset();
                TARGET_ESP.resetTransientState();
            }

            if (client.field_1724 != null && client.field_1687 != null) {
                // ESP transient state is cleared only when tick reports true.
                if (TARGET_MANAGER.tick(client.field_1687)) {
                    TARGET_ESP.resetTransientState();
                }
            } else {
                TARGET_MANAGER.reset();
            }
        });
    }
}
