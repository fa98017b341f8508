/*
 * Live view of the collection stored under one key of a MultiValueMap, keeping the owner's map and
 * running totalSize in step with every change. Before reading, a view calls refreshDelegate, so a
 * root view picks up a collection put into the map after it was emptied, and a sub-view fails fast
 * if its parent's collection was swapped. Adding to an empty collection stores it in the map
 * through the root, and removing the last element takes the key out again.
 */
package vision.text.internal;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Objects;

public class WrappedCollection extends AbstractCollection
{
	public final MultiValueMap owner;
	public final Object key;
	public Collection delegate;
	public final WrappedCollection parent;
	/**
	 * The parent's collection as it was at construction; refreshDelegate compares against it to
	 * detect that the collection was replaced.
	 */
	public final Collection ancestorDelegate;

	public WrappedCollection( MultiValueMap owner, Object key, Collection delegate, WrappedCollection parent )
	{
		this.owner = owner;
		this.key = key;
		this.delegate = delegate;
		this.parent = parent;
		this.ancestorDelegate = parent == null ? null : parent.delegate;
	}

	/**
	 * Only the root view writes to the map, so a sub-view forwards to its root, which stores its
	 * own delegate under its key.
	 */
	final void putIntoMap()
	{
		if( parent != null )
		{
			parent.putIntoMap();
		}
		else
		{
			owner.map.put( key, delegate );
		}
	}



	@Override
	public final boolean add( Object value )
	{
		refreshDelegate();
		// Emptiness is checked before adding, so only the first element re-registers the
		// collection in the map.
		final boolean wasEmpty = delegate.isEmpty();
		boolean changed = delegate.add( value );
		if( changed )
		{
			owner.totalSize++;
			if( wasEmpty )
			{
				putIntoMap();
				return true;
			}
		}
		return changed;
	}

	@Override
	public final boolean addAll( Collection collection )
	{
		if( collection.isEmpty() )
		{
			return false;
		}
		int oldSize = size();
		boolean changed = delegate.addAll( collection );
		if( changed )
		{
			int newSize = delegate.size();
			// Counting the size difference handles sets: adding [a, b, c] to a set holding a and d
			// grows it from 2 to 4, so totalSize rises by 2, not 3.
			owner.totalSize += ( newSize - oldSize );
			if( oldSize == 0 )
			{
				putIntoMap();
				return true;
			}
		}
		return changed;
	}

	// A sub-view checks that its parent's collection was not replaced; a root view
	// picks up the collection stored in the map when its own one is empty.
	public final void refreshDelegate()
	{
		if( parent != null )
		{
			parent.refreshDelegate();
			if( parent.delegate != ancestorDelegate )
			{
				throw new ConcurrentModificationException();
			}
		}
		else if( delegate.isEmpty() )
		{
			Collection newDelegate = (Collection) owner.map.get( key );
			if( newDelegate != null )
			{
				delegate = newDelegate;
			}
		}
	}

	public final void removeIfEmpty()
	{
		if( parent != null )
		{
			parent.removeIfEmpty();
		}
		else if( delegate.isEmpty() )
		{
			owner.map.remove( key );
		}
	}

	@Override
	public final void clear()
	{
		int oldSize = size();
		// Clearing an empty view returns at once and leaves the map and totalSize untouched.
		if( oldSize == 0 )
		{
			return;
		}
		delegate.clear();
		owner.totalSize -= oldSize;
		removeIfEmpty();
	}

	@Override
	public final boolean contains( Object o )
	{
		refreshDelegate();
		return delegate.contains( o );
	}

	@Override
	public final boolean containsAll( Collection c )
	{
		refreshDelegate();
		return delegate.containsAll( c );
	}

	@Override
	public final boolean equals( Object object )
	{
		if( object == this )
		{
			return true;
		}
		refreshDelegate();
		// Equality and hashing defer to the backing collection, so a view equals a plain
		// collection holding the same elements under that collection's rules.
		return delegate.equals( object );
	}

	@Override
	public final int hashCode()
	{
		refreshDelegate();
		return delegate.hashCode();
	}

	@Override
	public final Iterator iterator()
	{
		refreshDelegate();
		return new DelegatingIterator( this );
	}

	@Override
	public final boolean remove( Object o )
	{
		refreshDelegate();
		boolean changed = delegate.remove( o );
		if( changed )
		{
			owner.totalSize--;
			removeIfEmpty();
		}
		return changed;
	}

	@Override
	public final boolean removeAll( Collection c )
	{
		if( c.isEmpty() )
		{
			return false;
		}
		int oldSize = size();
		boolean changed = delegate.removeAll( c );
		if( changed )
		{
			int newSize = delegate.size();
			owner.totalSize += ( newSize - oldSize );
			removeIfEmpty();
		}
		return changed;
	}

	@Override
	public final boolean retainAll( Collection c )
	{
		Objects.requireNonNull( c );
		int oldSize = size();
		boolean changed = delegate.retainAll( c );
		if( changed )
		{
			int newSize = delegate.size();
			owner.totalSize += ( newSize - oldSize );
			removeIfEmpty();
		}
		return changed;
	}

	@Override
	public final int size()
	{
		refreshDelegate();
		return delegate.size();
	}

	@Override
	public final String toString()
	{
		refreshDelegate();
		return delegate.toString();
	}
}
