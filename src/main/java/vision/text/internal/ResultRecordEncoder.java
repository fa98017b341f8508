/*
 * Singleton ObjectEncoder for ResultRecord; the static initializer registers its single protobuf
 * field, tag 1, with the default annotation.
 */
package vision.text.internal;

import com.google.firebase.encoders.ObjectEncoder;
import java.io.IOException;
import java.util.HashMap;

import encoders.EncoderRegistry;
import encoders.ProtoAnnotation;
import encoders.ProtoField;

public final class ResultRecordEncoder implements ObjectEncoder
{
	public static final ResultRecordEncoder INSTANCE = new ResultRecordEncoder();

	// Registers the property of the only field tag
	static
	{
		// The ProtoField and its empty HashMap are each passed twice, filling both argument pairs
		// of register.
		ProtoField spec1 = new ProtoField( 1, ProtoAnnotation.DEFAULT );
		HashMap properties1 = new HashMap<>();
		EncoderRegistry.register( spec1, properties1, spec1, properties1 );
	}

	@Override
	public final void encode( Object value, Object context ) throws IOException
	{
		// Throws ClassCastException unless given a ResultRecord and an ObjectEncoderContext.
		ResultRecord record = (ResultRecord) value;
		com.google.firebase.encoders.ObjectEncoderContext encoderContext = (com.google.firebase.encoders.ObjectEncoderContext) context;
		throw null;
	}
}
