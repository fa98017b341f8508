/*
 * Equality key built from the ValueHolder inside a RequestWrapper; it compares and hashes by that
 * holder alone.
 */
package vision.text.internal;

import java.util.Arrays;

import com.google.android.gms.common.internal.Objects;
import request.RequestWrapper;

public final class ValueKey
{
	public final ValueHolder value;

	public ValueKey( RequestWrapper value )
	{
		// The wrapper's data must be a ValueHolder, or this cast throws ClassCastException.
		this.value = (ValueHolder) value.data;
	}

	@Override
	public final boolean equals( Object obj )
	{
		if( obj == this )
		{
			return true;
		}
		if( !( obj instanceof ValueKey ) )
		{
			return false;
		}
		ValueKey other = (ValueKey) obj;
		return Objects.equal( value, other.value ) && Objects.equal( null, null ) && Objects.equal( null, null );
	}

	@Override
	public final int hashCode()
	{
		Object data[] = new Object[3];
		data[0] = value;
		data[1] = null;
		data[2] = null;
		// Hashing [value, null, null] keeps this consistent with equals, which depends only on
		// value.
		return Arrays.hashCode( data );
	}
}
