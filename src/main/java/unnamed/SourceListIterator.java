package unnamed;

import java.util.Iterator;
import java.util.List;

public final class SourceListIterator implements Iterator<Object>
{
  private final List<?> list;
  private int index;

  SourceListIterator(List<?> list)
  {
    this.list = list;
  }

  @Override
  public boolean hasNext()
  {
    return index < list.size();
  }

  @Override
  public Object next()
  {
    return list.get(index++);
  }
}
