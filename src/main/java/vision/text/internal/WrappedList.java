/*
 * List form of WrappedCollection for keys whose values are lists, adding positional operations
 * with the same totalSize and map bookkeeping. Sub-lists are themselves wrapped views tied to the
 * root view.
 */
package vision.text.internal;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class WrappedList extends WrappedCollection implements List
{
	/**
	 * The same MultiValueMap as the inherited owner, kept under a second name for the list
	 * methods.
	 */
	public final MultiValueMap listOwner;

	public WrappedList( MultiValueMap owner, Object key, List delegate, WrappedCollection parent )
	{
		super( owner, key, delegate, parent );
		this.listOwner = owner;
	}

	@Override
	public final void add( int index, Object element )
	{
		this.refreshDelegate();
		boolean wasEmpty = this.delegate.isEmpty();
		( (List) this.delegate ).add( index, element );
		// List.add at an index either inserts or throws, so the count grows by one without a
		// changed check.
		++this.listOwner.totalSize;
		if( wasEmpty )
		{
			this.putIntoMap();
		}
	}

	@Override
	public final boolean addAll( int index, Collection collection )
	{
		if( collection.isEmpty() )
		{
			return false;
		}
		else
		{
			int oldSize = this.size();
			boolean changed = ( (List) this.delegate ).addAll( index, collection );
			if( changed )
			{
				int newSize = this.delegate.size();
				this.listOwner.totalSize += newSize - oldSize;
				if( oldSize == 0 )
				{
					this.putIntoMap();
					changed = true;
				}
			}

			return changed;
		}
	}

	@Override
	public final Object get( int index )
	{
		this.refreshDelegate();
		return ( (List) this.delegate ).get( index );
	}

	@Override
	public final int indexOf( Object element )
	{
		this.refreshDelegate();
		return ( (List) this.delegate ).indexOf( element );
	}

	@Override
	public final int lastIndexOf( Object element )
	{
		this.refreshDelegate();
		return ( (List) this.delegate ).lastIndexOf( element );
	}

	@Override
	public final ListIterator listIterator()
	{
		this.refreshDelegate();
		return new WrappedListIterator( this );
	}

	@Override
	public final Object remove( int index )
	{
		this.refreshDelegate();
		Object removed = ( (List) this.delegate ).remove( index );
		// A successful removal always drops one element; if it was the last one, removeIfEmpty
		// takes the key out of the map.
		--this.listOwner.totalSize;
		this.removeIfEmpty();
		return removed;
	}

	@Override
	public final Object set( int index, Object element )
	{
		this.refreshDelegate();
		// Replacing an element leaves the size unchanged, so no bookkeeping follows.
		return ( (List) this.delegate ).set( index, element );
	}

	@Override
	public final List subList( int fromIndex, int toIndex )
	{
		this.refreshDelegate();
		MultiValueMap map = this.listOwner;
		Object listKey = this.key;
		List subList = ( (List) this.delegate ).subList( fromIndex, toIndex );
		// A sub-list's parent is this view's parent, or this view when it is the root, so every
		// sub-list, even one taken from another sub-list, hangs directly off the root and checks
		// the root's collection for replacement.
		WrappedCollection ancestor = this.parent;
		if( ancestor == null )
		{
			ancestor = this;
		}

		return subList instanceof RandomAccess ? new WrappedRandomAccessList( map, listKey, subList, ancestor ) : new WrappedList( map, listKey, subList, ancestor );
	}

	@Override
	public final ListIterator listIterator( int index )
	{
		this.refreshDelegate();
		return new WrappedListIterator( this, index );
	}
}
