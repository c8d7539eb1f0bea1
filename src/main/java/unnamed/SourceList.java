/*
 * of copies its arguments into a new ArraySourceList, which is empty when given none.
 */
package unnamed;

import java.util.AbstractList;

/**
 * An unmodifiable list.
 */
public abstract class SourceList extends AbstractList<Object>
{
  public static ArraySourceList of(Object... items)
  {
    return new ArraySourceList(items);
  }
}
