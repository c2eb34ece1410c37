// Stand-in for Minecraft's WorldRenderState, with the data that Fabric API adds to render states.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;

public class class_11658 {
	public class_12075 field_63082 = new class_12075();
	private final Map<RenderStateDataKey<?>, Object> data = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T> T getData(RenderStateDataKey<T> key) {
		return (T) data.get(key);
	}

	public <T> void setData(RenderStateDataKey<T> key, T value) {
		data.put(key, value);
	}
}
