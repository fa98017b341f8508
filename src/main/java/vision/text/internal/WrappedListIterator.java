/*
 * ListIterator over a WrappedList that runs checkForComodification before each step and, on add,
 * updates the owner's totalSize and map entry.
 */
package vision.text.internal;

import java.util.List;
import java.util.ListIterator;

/**
 * ListIterator decorator.
 */
public final class WrappedListIterator extends DelegatingIterator implements ListIterator
{
	public final WrappedList owner;

	public WrappedListIterator( WrappedList owner )
	{
		super( owner );
		this.owner = owner;
	}

	public WrappedListIterator( WrappedList owner, int index )
	{
		// Starts the underlying list iterator at the given index of the owner's current list.
		super( owner, ( (List) owner.delegate ).listIterator( index ) );
		this.owner = owner;
	}

	@Override
	public final void add( Object element )
	{
		// Emptiness is read before the insert, so the first element added through the iterator
		// re-registers the list in the map.
		boolean wasEmpty = owner.isEmpty();
		checkForComodification();
		( (ListIterator) delegate ).add( element );
		owner.listOwner.totalSize++;
		if( wasEmpty )
		{
			owner.putIntoMap();
		}
	}

	@Override
	public final boolean hasPrevious()
	{
		checkForComodification();
		return ( (ListIterator) delegate ).hasPrevious();
	}

	@Override
	public final int nextIndex()
	{
		checkForComodification();
		return ( (ListIterator) delegate ).nextIndex();
	}

	@Override
	public final Object previous()
	{
		checkForComodification();
		return ( (ListIterator) delegate ).previous();
	}

	@Override
	public final int previousIndex()
	{
		checkForComodification();
		return ( (ListIterator) delegate ).previousIndex();
	}

	@Override
	public final void set( Object element )
	{
		// Replacing through the iterator does not change the size, so only the comodification
		// check runs.
		checkForComodification();
		( (ListIterator) delegate ).set( element );
	}
}
