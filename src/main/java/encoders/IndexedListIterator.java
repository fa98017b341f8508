/*
 * Bidirectional iterator over an IndexedList, moving a cursor between 0 and the size read at
 * construction. next reads at cursor and then advances, while previous steps back and then reads.
 */
package encoders;

import guava.Checks;
import java.util.NoSuchElementException;

public final class IndexedListIterator extends AbstractListIterator {

  public final int end; // last index + 1
  public int cursor;

  public IndexedListIterator(IndexedList list, int cursor) {
    super();

    int size = list.size();
    // A cursor equal to size is allowed and starts after the last element; for example, size 3 and
    // cursor 3 give hasNext false, and previous returns get(2).
    if (cursor < 0 || cursor > size) {
      throw new IndexOutOfBoundsException(Checks.positionIndexMessage(cursor, size, "index"));
    }

    // end is fixed here, so hasNext ignores later changes to the list's size.
    this.end = size;
    this.cursor = cursor;
    this.list = list;
  }

  @Override
  public boolean hasNext() {
    return cursor < end;
  }

  @Override
  public boolean hasPrevious() {
    return cursor > 0;
  }

  @Override
  public Object next() {
    if (hasNext()) {
      return list.get(cursor++);
    }
    throw new NoSuchElementException();
  }

  @Override
  public int nextIndex() {
    return cursor;
  }

  @Override
  public Object previous() {
    if (hasPrevious()) {
      return list.get(--cursor);
    }
    throw new NoSuchElementException();
  }

  @Override
  public int previousIndex() {
    return cursor - 1;
  }

  public final IndexedList list;
}
