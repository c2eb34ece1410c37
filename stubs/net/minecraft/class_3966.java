// Stand-in for Minecraft's EntityHitResult; the mod never reads it.
package net.minecraft;

public final class class_3966 {
}
