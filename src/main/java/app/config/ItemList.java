/*
 * Holds one header and the item list passed in, without copying or checking either.
 */
package app.config;

import java.util.ArrayList;
import java.util.List;

public final class ItemList {
    public final ListHeader header;
    public final List items;

    public ItemList(ListHeader header, ArrayList items) {
        this.header = header;
        this.items = items;
    }
}
