/*
 * Iterator adapter whose transform turns each map entry from the wrapped iterator into that
 * entry's value.
 */
package vision.text.internal;

import java.util.Iterator;
import java.util.Map;

public final class ValuesIterator extends TransformedIterator
{

	public ValuesIterator( Iterator iterator )
	{
		super( iterator );
	}

	@Override
	public final Object transform( Object entry )
	{
		return ( (Map.Entry) entry ).getValue();
	}
}
