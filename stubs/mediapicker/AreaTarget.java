// Stand-in for a type of a library merged into MultiComparator by the shrinker; only its other
// kinds use it, and only the members that it calls are here.
package mediapicker;

public final class AreaTarget {
    public final int target;

    public AreaTarget(int target) {
        this.target = target;
    }
}
