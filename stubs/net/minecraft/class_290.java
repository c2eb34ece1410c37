// Stand-in for Minecraft's VertexFormats.
package net.minecraft;

import com.mojang.blaze3d.vertex.VertexFormat;

public final class class_290 {
	public static final VertexFormat field_1575 = new VertexFormat("position_tex_color");
	public static final VertexFormat field_1576 = new VertexFormat("position_color");

	private class_290() {
	}
}
