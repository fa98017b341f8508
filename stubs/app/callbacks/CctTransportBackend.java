// Stands in for datatransport-cct's CctTransportBackend, whose request and response types the served artifact keeps
// package-private: the request (a URL, a body, an API key), the response (named only) and the backend's encoder and
// read timeout.
package app.callbacks;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.firebase.encoders.DataEncoder;

import java.net.URL;

public final class CctTransportBackend {
    public final DataEncoder a = BatchedLogRequest.createDataEncoder();
    public int g;

    public static final class a_2 {
        public URL a;
        public BatchedLogRequest b;
        public String c;
    }

    public static final class b_2 {
        public b_2(int code, URL redirect, long nextRequestMillis) {
        }
    }
}
