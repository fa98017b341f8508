package vision.text.internal;

import com.google.firebase.encoders.ObjectEncoder;
import java.io.IOException;
import java.util.HashMap;

/**
 * Single shared encoder, with one spec for field tag 1 under the default strategy.
 */
public final class ResultRecordEncoder implements ObjectEncoder
{
	public static final ResultRecordEncoder INSTANCE = new ResultRecordEncoder();

	// Registers the property of the only field tag
	static
	{
		EncodingSpec spec1 = new EncodingSpec( 1, EncodingStrategy.DEFAULT );
		HashMap properties1 = new HashMap<>();
		PropertyRegistrar.register( spec1, properties1, spec1, properties1 );
	}

	@Override
	public final void encode( Object value, Object context ) throws IOException
	{
		ResultRecord record = (ResultRecord) value;
		com.google.firebase.encoders.ObjectEncoderContext encoderContext = (com.google.firebase.encoders.ObjectEncoderContext) context;
		throw null;
	}
}
