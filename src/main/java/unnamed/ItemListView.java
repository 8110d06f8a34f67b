/*
 * Indexed view over items: the super constructor gets items.size() once along with the identifier,
 * and itemAt reads items.get(offset).
 */
package unnamed;

public final class ItemListView extends IndexedView {
  public final p7 items;

  public ItemListView(int identifier, p7 items) {
    super(items.size(), identifier);
    this.items = items;
  }

  @Override
  public Object itemAt(int offset) {
    return items.get(offset);
  }
}
