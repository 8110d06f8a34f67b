/*
 * List iterator that applies the owning list's function to each element it returns, while position
 * and movement come from the wrapped ListIterator. The kind byte decides whether the owning list
 * is read as a TransformingSequentialList or a TransformingRandomAccessList. set and add are refused.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ListIterator;

public final class TransformingListIterator extends TransformingIterator implements ListIterator {
	public final AbstractList owner;
	public final byte kind;
	
	public TransformingListIterator(AbstractList list, ListIterator iterator, byte kind) {
		super(iterator);
		this.kind = kind;
		this.owner = list;
	}

	@Override
	public final int nextIndex() {
		// Indexes come straight from the wrapped iterator, since transforming an element does not
		// move any positions.
		return ((ListIterator) source).nextIndex();
	}

    @Override
	public final Object previous() {
		return transform(((ListIterator) source).previous());
	}

	@Override
	public final int previousIndex() {
		return ((ListIterator) source).previousIndex();
	}
	
	@Override
	public final boolean hasPrevious() {
		return ((ListIterator) source).hasPrevious();
	}
    
	/** Applies the owning list's function to an element. */
	@Override @SuppressWarnings("unchecked")
	public final Object transform(Object element) {
		// A nonzero kind casts the owner to TransformingSequentialList, and zero casts it to
		// TransformingRandomAccessList. A kind that does not match the real list type throws
		// ClassCastException.
		return kind != 0 ? ((TransformingSequentialList) owner).function.apply(element) : ((TransformingRandomAccessList) owner).function.apply(element);
	}
  
	/** UnsupportedOperation */
	@Override
	public final void set(Object element) {
		throw new UnsupportedOperationException();
	}

	/** UnsupportedOperation */
	@Override
	public final void add(Object element) {
		throw new UnsupportedOperationException();
	}
}
