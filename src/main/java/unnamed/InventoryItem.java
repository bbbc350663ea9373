/*
 * One inventory entry; GameRoot's command 6 fills only its id.
 */
package unnamed;

public final class InventoryItem {
    public int id;
}
