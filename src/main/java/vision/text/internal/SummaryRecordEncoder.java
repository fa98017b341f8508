/*
 * Singleton ObjectEncoder for SummaryRecord, the widest of these encoders: loading the class
 * registers seven protobuf field tags, numbered 1 to 7, each with ProtoAnnotation.DEFAULT.
 */
package vision.text.internal;

import com.google.firebase.encoders.ObjectEncoder;
import java.io.IOException;
import java.util.HashMap;

import encoders.EncoderRegistry;
import encoders.ProtoAnnotation;
import encoders.ProtoField;

public final class SummaryRecordEncoder implements ObjectEncoder
{
	/**
	 * Callers share this one instance; with no instance fields, there is no per-call state to keep
	 * apart.
	 */
	public static final SummaryRecordEncoder INSTANCE = new SummaryRecordEncoder();

	// Registers the property of each field tag
	static
	{
		// Registration goes tag by tag in ascending order; each tag gets its own ProtoField and a
		// new empty HashMap, and that same field and map are passed as both argument pairs.
		ProtoField spec1 = new ProtoField( 1, ProtoAnnotation.DEFAULT );
		HashMap properties1 = new HashMap<>();
		EncoderRegistry.register( spec1, properties1, spec1, properties1 );
		ProtoField spec2 = new ProtoField( 2, ProtoAnnotation.DEFAULT );
		HashMap properties2 = new HashMap<>();
		EncoderRegistry.register( spec2, properties2, spec2, properties2 );
		ProtoField spec3 = new ProtoField( 3, ProtoAnnotation.DEFAULT );
		HashMap properties3 = new HashMap<>();
		EncoderRegistry.register( spec3, properties3, spec3, properties3 );
		ProtoField spec4 = new ProtoField( 4, ProtoAnnotation.DEFAULT );
		HashMap properties4 = new HashMap<>();
		EncoderRegistry.register( spec4, properties4, spec4, properties4 );
		ProtoField spec5 = new ProtoField( 5, ProtoAnnotation.DEFAULT );
		HashMap properties5 = new HashMap<>();
		EncoderRegistry.register( spec5, properties5, spec5, properties5 );
		ProtoField spec6 = new ProtoField( 6, ProtoAnnotation.DEFAULT );
		HashMap properties6 = new HashMap<>();
		EncoderRegistry.register( spec6, properties6, spec6, properties6 );
		ProtoField spec7 = new ProtoField( 7, ProtoAnnotation.DEFAULT );
		HashMap properties7 = new HashMap<>();
		EncoderRegistry.register( spec7, properties7, spec7, properties7 );
	}

	@Override
	public final void encode( Object value, Object context ) throws IOException
	{
		// The value must be a SummaryRecord and the context an ObjectEncoderContext, or these
		// casts throw ClassCastException.
		SummaryRecord record = (SummaryRecord) value;
		com.google.firebase.encoders.ObjectEncoderContext encoderContext = (com.google.firebase.encoders.ObjectEncoderContext) context;
		throw null;
	}
}
