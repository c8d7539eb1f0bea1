package unnamed;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;

/**
 * An unmodifiable list.
 */
public abstract class SourceList extends AbstractList<Object>
{
  public static final SourceListIterator EMPTY_ITERATOR = new SourceListIterator(Collections.emptyList());

  public static ArraySourceList of(Object... items)
  {
    return new ArraySourceList(items);
  }

  @Override
  public Iterator<Object> iterator()
  {
    return new SourceListIterator(this);
  }
}
