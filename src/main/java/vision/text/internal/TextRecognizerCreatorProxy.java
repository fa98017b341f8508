/*
 * Client-side binder proxy that asks a remote creator for a text recognizer: it marshals the
 * arguments, sends transaction code 1 and turns the returned binder into a NativeTextRecognizer.
 */
package vision.text.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import app.binder.BaseProxy;
import app.dynamic.IObjectWrapper;

public final class TextRecognizerCreatorProxy extends BaseProxy implements TextRecognizerCreator
{
	public TextRecognizerCreatorProxy( IBinder binder )
	{
		super( binder, "com.google.android.gms.vision.text.internal.client.INativeTextRecognizerCreator" );
	}

	@Override
	public final NativeTextRecognizer createTextRecognizer( IObjectWrapper wrapper, TextRecognizerOptions options ) throws RemoteException
	{
		Parcel data = this.obtainParcel();
		ParcelUtils.writeWrapper( data, wrapper );
		// The 1 marks that an options object follows; options is written unconditionally, so
		// passing null throws NullPointerException.
		data.writeInt( 1 );
		options.writeToParcel( data, 0 );
		Parcel reply = this.transact( 1, data );
		IBinder binder = reply.readStrongBinder();
		NativeTextRecognizer recognizer;
		if( binder == null )
		{
			recognizer = null;
		}
		else
		{
			// A binder from the same process yields its local object directly; otherwise the raw
			// binder is wrapped.
			IInterface local = binder.queryLocalInterface( "com.google.android.gms.vision.text.internal.client.INativeTextRecognizer" );
			recognizer = local instanceof NativeTextRecognizer ? (NativeTextRecognizer) local : new NativeTextRecognizer( binder );
		}
		reply.recycle();
		return recognizer;
	}
}
