// Stand-in for Minecraft's TextRenderer; nothing is drawn here.
package net.minecraft;

public class class_327 {
}
