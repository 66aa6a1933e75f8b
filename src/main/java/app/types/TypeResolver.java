/*
 * Contract producing a ResolvedType from two operands; it also extends typesystem.TypeMarker.
 */
package app.types;

import types.ResolvedType;

public interface TypeResolver extends typesystem.TypeMarker {
    ResolvedType resolve(typesystem.TypeOperand first, typesystem.TypeOperand second);
}
