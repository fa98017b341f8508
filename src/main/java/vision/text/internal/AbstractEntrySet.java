/*
 * Entry-set base whose size, emptiness, clearing and bulk removal go straight to the map held by
 * AsMapEntrySet, while contains is left to subclasses. Bulk operations first try the generic path
 * and switch to key-based work when that path throws UnsupportedOperationException.
 */
package vision.text.internal;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import encoders.CollectionUtils;

public abstract class AbstractEntrySet<K, V> extends MapEntrySetBase<Map.Entry<K, V>>
{
	@Override
	public abstract boolean contains( Object paramObject );

	/**
	 * Casts this to AsMapEntrySet, as every member here does, so a subclass of any other type
	 * fails with ClassCastException.
	 */
	@Override
	public final void clear()
	{
		( (AsMapEntrySet) this ).map.clear();
	}

	@Override
	public final boolean isEmpty()
	{
		return ( (AsMapEntrySet) this ).map.isEmpty();
	}

	@Override
	public final boolean removeAll( Collection<?> collection )
	{
		Objects.requireNonNull( collection );
		try
		{
			return CollectionUtils.removeAllImpl( this, collection );
		}
		catch( UnsupportedOperationException e )
		{
			// The fallback removes elements by walking the argument's own iterator.
			return CollectionUtils.removeAllIterator( this, collection.iterator() );
		}
	}

	@Override
	public final boolean retainAll( Collection<?> collection )
	{
		Objects.requireNonNull( collection );
		try
		{
			return super.retainAll( collection );
		}
		catch( UnsupportedOperationException e )
		{
			// Capacity large enough to hold the collection's keys without rehashing
			int size = collection.size();
			if( size < 3 )
			{
				if( size < 0 )
				{
					throw new IllegalArgumentException( "expectedSize cannot be negative but was: " + size );
				}
				size++;
			}
			else
			{
				// For example, 4 elements give (int)(4 / 0.75 + 1) = 6 and 2 elements give 3,
				// while 1073741824 and above clamp to Integer.MAX_VALUE.
				size = size < 1073741824 ? (int) ( ( size / 0.75f ) + 1.0f ) : Integer.MAX_VALUE;
			}
			HashSet<Object> hashSet = new HashSet<>( size );
			for( Object element : collection )
			{
				// Only entries this set contains count, and their keys are kept; any element that
				// is not an entry is ignored.
				if( contains( element ) && ( element instanceof Map.Entry ) )
				{
					hashSet.add( ( (Map.Entry) element ).getKey() );
				}
			}
			return ( (AsMapEntrySet) this ).map.backingMap.keySet().retainAll( hashSet );
		}
	}

	@Override
	public final int size()
	{
		return ( (AsMapEntrySet) this ).map.size();
	}
}
