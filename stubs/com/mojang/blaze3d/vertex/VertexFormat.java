// Stand-in for Blaze3D's VertexFormat: a named format, and the draw modes under their intermediary names.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
	/**
	 * Four draw modes only; Minecraft's enum has more, such as TRIANGLE_FAN.
	 */
	public enum class_5596 {
		field_27377("LINES"),
		field_27379("TRIANGLES"),
		field_27380("TRIANGLE_STRIP"),
		field_27382("QUADS");

		private final String displayName;

		class_5596(String displayName) {
			this.displayName = displayName;
		}

		@Override
		public String toString() {
			return displayName;
		}
	}
}
