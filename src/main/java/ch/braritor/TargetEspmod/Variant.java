package ch.braritor.TargetEspmod;

import java.util.Locale;

import net.minecraft.class_2561;

/**
 * The effect drawn around the target. OFF draws nothing and is the default.
 */
public enum Variant {
    OFF,
    IMAGE,
    IMAGE_2,
    IMAGE_3,
    GHOSTS,
    GHOSTS_2,
    CUBES,
    TRIANGLE,
    RING,
    CRYSTALS;

    /**
     * values() returns a fresh copy on every call, so the array is kept once for fromId and next.
     */
    private static final Variant[] VALUES = values();

    /**
     * The key written in the config file, e.g. "image_2".
     */
    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Ignores case; null or an unknown id gives OFF, so a hand-edited file never breaks loading.
     */
    public static Variant fromId(String id) {
        for (Variant variant : VALUES) {
            if (variant.id().equalsIgnoreCase(id)) {
                return variant;
            }
        }
        return OFF;
    }

    /**
     * Wraps from the last variant back to OFF, so the menu button cycles through all of them.
     */
    public Variant next() {
        return VALUES[(ordinal() + 1) % VALUES.length];
    }

    /**
     * The translation key is "variant.<mod id>.<id>", so renaming a constant also renames its
     * language entry.
     */
    public class_2561 displayName() {
        return class_2561.method_43471("variant." + TargetEspmodClient.MOD_ID + "." + id());
    }
}
