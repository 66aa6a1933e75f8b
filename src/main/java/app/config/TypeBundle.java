/*
 * Immutable holder for three values passed to the constructor and read directly through public
 * final fields, with no checks or copying.
 */
package app.config;

import sources.ConfigSource;

public final class TypeBundle {
    public final typesystem.DialogButtonListener first;
    public final ConfigSource second;
    public final typesystem.TypeRefinerHolder third;

    public TypeBundle(typesystem.DialogButtonListener first, ConfigSource second, typesystem.TypeRefinerHolder third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
