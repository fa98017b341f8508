/*
 * Final record type with no fields that overrides both equals and hashCode.
 */
package vision.text.internal;

public final class SummaryRecord
{
	@Override
	public final boolean equals( Object obj )
	{
		throw null;
	}

	@Override
	public final int hashCode()
	{
		throw null;
	}
}
