package app.config;

public abstract class EnumSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    // Maps enum ordinals to the case numbers used by switch statements.
    static {
        // Needs at least three ElementKind constants, or writing index 2 throws and class
        // initialization fails.
        int[] mapping = new int[ElementKind.values().length];
        try {
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
