/*
 * A fixed list backed by a cloned array, so later writes to the caller's array never show here.
 */
package unnamed;

public final class ArraySourceList extends SourceList
{
  public static final ArraySourceList EMPTY = new ArraySourceList(new Object[0]);
  private final Object[] items;

  ArraySourceList(Object[] items)
  {
    this.items = items.clone();
  }

  @Override
  public Object get(int index)
  {
    return items[index];
  }

  @Override
  public int size()
  {
    return items.length;
  }
}
