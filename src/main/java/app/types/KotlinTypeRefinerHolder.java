/*
 * Declares one shared descriptor built from the name KotlinTypeRefiner and the number 3.
 */
package app.types;

public abstract class KotlinTypeRefinerHolder {
    public static final capabilities.Descriptor kotlinTypeRefiner = new capabilities.Descriptor("KotlinTypeRefiner", 3);
}
