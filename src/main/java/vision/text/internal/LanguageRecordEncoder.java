package vision.text.internal;

import com.google.firebase.encoders.ObjectEncoder;
import java.io.IOException;
import java.util.HashMap;

/**
 * Single shared encoder. The static block builds one spec for each field tag from 1 to 3, each
 * with the default strategy and its own empty map.
 */
public final class LanguageRecordEncoder implements ObjectEncoder
{
	public static final LanguageRecordEncoder INSTANCE = new LanguageRecordEncoder();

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
	}

	@Override
	public final void encode( Object value, Object context ) throws IOException
	{
		LanguageRecord record = (LanguageRecord) value;
		com.google.firebase.encoders.ObjectEncoderContext encoderContext = (com.google.firebase.encoders.ObjectEncoderContext) context;
		throw null;
	}
}
