/*
 * Immutable singly linked node holding one RefinedType and a reference to the next node.
 */
package app.types;

import types.RefinedType;

public final class TypeNode {
    public final RefinedType type;
    public final TypeNode next;

    public TypeNode(RefinedType type, TypeNode next) {
        this.type = type;
        this.next = next;
    }
}
