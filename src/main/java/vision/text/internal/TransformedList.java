/*
 * List view backed by a source list and a mapper; size and clear act on the source itself, and
 * iteration wraps the source's list iterator at the requested index.
 */
package vision.text.internal;

import java.io.Serializable;
import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public final class TransformedList<F, T> extends AbstractSequentialList<T> implements Serializable
{

	public final List<F> source;

	public final Function<? super F, ? extends T> mapper;

	public TransformedList( List<F> source, Function<? super F, ? extends T> mapper )
	{
		this.source = Objects.requireNonNull( source );
		this.mapper = Objects.requireNonNull( mapper );
	}

	@Override
	public final void clear()
	{
		// Clearing the view empties the source list.
		source.clear();
	}

	@Override
	public final int size()
	{
		return source.size();
	}

	@Override
	public final ListIterator<T> listIterator( int index )
	{
		return new TransformedListIterator( this, source.listIterator( index ) );
	}
}
