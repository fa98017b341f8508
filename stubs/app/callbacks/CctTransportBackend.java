// Stands in for datatransport-cct's CctTransportBackend, whose request and response types the served artifact keeps
// package-private: the request (a URL, a body, an API key), the response and the backend's encoder and read timeout.
package app.callbacks;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.firebase.encoders.DataEncoder;

import java.net.URL;

public final class CctTransportBackend {
    public final DataEncoder a = BatchedLogRequest.createDataEncoder();
    public final int g;

    public CctTransportBackend(int readTimeout) {
        this.g = readTimeout;
    }

    public static final class a_2 {
        public final URL a;
        public final BatchedLogRequest b;
        public final String c;

        public a_2(URL url, BatchedLogRequest body, String apiKey) {
            a = url;
            b = body;
            c = apiKey;
        }
    }

    public static final class b_2 {
        public final int code;
        public final URL redirect;
        public final long nextRequestMillis;

        public b_2(int code, URL redirect, long nextRequestMillis) {
            this.code = code;
            this.redirect = redirect;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
