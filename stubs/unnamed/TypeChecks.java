// Stand-in for a type of a library merged into MultiComparator by the shrinker; only its other
// kinds use it, and only the members that it calls are here.
package unnamed;

import java.util.Objects;

public final class TypeChecks {
    private TypeChecks() {
    }

    public static void checkInstance(Object value) {
        Objects.requireNonNull(value);
    }
}
