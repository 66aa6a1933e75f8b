// Stand-in for a type of a library merged into MultiComparator by the shrinker; only its other
// kinds use it, and only the members that it calls are here.
package listing;

public interface Item {
}
