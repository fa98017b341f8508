/*
 * Singleton ObjectEncoder for EventRecord whose static initializer registers field tags 1, 2 and 3
 * with the default protobuf annotation.
 */
package vision.text.internal;

import com.google.firebase.encoders.ObjectEncoder;
import java.io.IOException;
import java.util.HashMap;

import encoders.EncoderRegistry;
import encoders.ProtoAnnotation;
import encoders.ProtoField;

public final class EventRecordEncoder implements ObjectEncoder
{
	public static final EventRecordEncoder INSTANCE = new EventRecordEncoder();

	// Registers the property of each field tag
	static
	{
		// Each tag's ProtoField and empty HashMap are created fresh and handed to
		// EncoderRegistry.register twice, as both argument pairs.
		ProtoField spec1 = new ProtoField( 1, ProtoAnnotation.DEFAULT );
		HashMap properties1 = new HashMap<>();
		EncoderRegistry.register( spec1, properties1, spec1, properties1 );
		ProtoField spec2 = new ProtoField( 2, ProtoAnnotation.DEFAULT );
		HashMap properties2 = new HashMap<>();
		EncoderRegistry.register( spec2, properties2, spec2, properties2 );
		ProtoField spec3 = new ProtoField( 3, ProtoAnnotation.DEFAULT );
		HashMap properties3 = new HashMap<>();
		EncoderRegistry.register( spec3, properties3, spec3, properties3 );
	}

	@Override
	public final void encode( Object value, Object context ) throws IOException
	{
		// A value that is not an EventRecord, or a context that is not an ObjectEncoderContext,
		// fails here with ClassCastException.
		EventRecord record = (EventRecord) value;
		com.google.firebase.encoders.ObjectEncoderContext encoderContext = (com.google.firebase.encoders.ObjectEncoderContext) context;
		throw null;
	}
}
