/*
 * Single-method contract deciding whether two TypeDescriptor values count as equal.
 */
package app.types;

import types.TypeDescriptor;

public interface TypeEquality {
    boolean areEqual(TypeDescriptor a, TypeDescriptor b);
}
