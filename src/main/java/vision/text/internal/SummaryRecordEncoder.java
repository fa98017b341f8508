package vision.text.internal;

import com.google.firebase.encoders.ObjectEncoder;
import java.io.IOException;
import java.util.HashMap;

/**
 * Single shared encoder. The static block builds one spec for each field tag from 1 to 7, each
 * with the default strategy and its own empty map. Tags must stay unique, and a new one goes after
 * 7 with its own spec and map.
 */
public final class SummaryRecordEncoder implements ObjectEncoder
{
	public static final SummaryRecordEncoder INSTANCE = new SummaryRecordEncoder();

	// Registers the property of each field tag
	static
	{
		EncodingSpec spec1 = new EncodingSpec( 1, EncodingStrategy.DEFAULT );
		HashMap properties1 = new HashMap<>();
		PropertyRegistrar.register( spec1, properties1, spec1, properties1 );
		EncodingSpec spec2 = new EncodingSpec( 2, EncodingStrategy.DEFAULT );
		HashMap properties2 = new HashMap<>();
		PropertyRegistrar.register( spec2, properties2, spec2, properties2 );
		EncodingSpec spec3 = new EncodingSpec( 3, EncodingStrategy.DEFAULT );
		HashMap properties3 = new HashMap<>();
		PropertyRegistrar.register( spec3, properties3, spec3, properties3 );
		EncodingSpec spec4 = new EncodingSpec( 4, EncodingStrategy.DEFAULT );
		HashMap properties4 = new HashMap<>();
		PropertyRegistrar.register( spec4, properties4, spec4, properties4 );
		EncodingSpec spec5 = new EncodingSpec( 5, EncodingStrategy.DEFAULT );
		HashMap properties5 = new HashMap<>();
		PropertyRegistrar.register( spec5, properties5, spec5, properties5 );
		EncodingSpec spec6 = new EncodingSpec( 6, EncodingStrategy.DEFAULT );
		HashMap properties6 = new HashMap<>();
		PropertyRegistrar.register( spec6, properties6, spec6, properties6 );
		EncodingSpec spec7 = new EncodingSpec( 7, EncodingStrategy.DEFAULT );
		HashMap properties7 = new HashMap<>();
		PropertyRegistrar.register( spec7, properties7, spec7, properties7 );
	}

	@Override
	public final void encode( Object value, Object context ) throws IOException
	{
		SummaryRecord record = (SummaryRecord) value;
		com.google.firebase.encoders.ObjectEncoderContext encoderContext = (com.google.firebase.encoders.ObjectEncoderContext) context;
		throw null;
	}
}
