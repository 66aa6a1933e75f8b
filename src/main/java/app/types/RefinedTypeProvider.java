/*
 * Abstract source mapping a DialogButtonListener-typed input to a RefinedType; subclasses supply
 * the logic.
 */
package app.types;

import types.RefinedType;

public abstract class RefinedTypeProvider {
    public abstract RefinedType getRefinedType(typesystem.DialogButtonListener type);
}
