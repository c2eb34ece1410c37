// Stand-in for Minecraft's MouseInput: the mouse button.
package net.minecraft;

public record class_11910(int comp_4801) {
}
