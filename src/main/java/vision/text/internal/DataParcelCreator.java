/*
 * Rebuilds a DataParcel from a safe-parcel stream by reading tagged fields up to the object's end
 * offset, then checking that reading stopped exactly there.
 */
package vision.text.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DataParcelCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel( Parcel parcel )
	{
		int end = SafeParcelReader.validateObjectHeader( parcel );
		// Fields absent from the parcel stay 0, so an omitted tag yields a zero value rather than
		// an error.
		int firstValue = 0;
		int secondValue = 0;
		int thirdValue = 0;
		int fourthValue = 0;
		long longValue = 0L;

		while( parcel.dataPosition() < end )
		{
			int header;
			// The low 16 bits of the header hold the field id
			switch( (char) ( header = parcel.readInt() ) )
			{
				case 1:
					firstValue = SafeParcelReader.readInt( parcel, header );
					break;
				case 2:
					secondValue = SafeParcelReader.readInt( parcel, header );
					break;
				case 3:
					thirdValue = SafeParcelReader.readInt( parcel, header );
					break;
				case 4:
					fourthValue = SafeParcelReader.readInt( parcel, header );
					break;
				case 5:
					longValue = SafeParcelReader.readLong( parcel, header );
					break;

				// An unrecognised tag is skipped using its own header, so a parcel carrying extra
				// fields still parses.
				default:
					SafeParcelReader.skipUnknownField( parcel, header );
			}
		}

		SafeParcelReader.ensureAtEnd( parcel, end );
		return new DataParcel( firstValue, secondValue, thirdValue, fourthValue, longValue );
	}

	@Override
	public final Object[] newArray( int size )
	{
		return new DataParcel[size];
	}
}
