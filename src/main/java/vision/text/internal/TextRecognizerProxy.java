/*
 * Binder proxy bound to the ITextRecognizer interface descriptor, adding no calls beyond
 * BaseProxy.
 */
package vision.text.internal;

import android.os.IBinder;

import app.binder.BaseProxy;

public final class TextRecognizerProxy extends BaseProxy
{
	public TextRecognizerProxy( IBinder binder )
	{
		super( binder, "com.google.mlkit.vision.text.aidls.ITextRecognizer" );
	}
}
