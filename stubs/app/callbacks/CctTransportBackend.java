// Stands in for datatransport-cct's CctTransportBackend, whose request and response types the served artifact keeps
// package-private: the request (a URL, a body, an API key), the response (named only) and the backend's encoder and
// read timeout.
package app.callbacks;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.firebase.encoders.DataEncoder;

import java.net.URL;

public final class CctTransportBackend {
    public final DataEncoder dataEncoder = BatchedLogRequest.createDataEncoder();
    public int readTimeout;

    public static final class HttpRequest {
        public URL url;
        public BatchedLogRequest requestBody;
        public String apiKey;
    }

    public static final class HttpResponse {
        public HttpResponse(int code, URL redirect, long nextRequestMillis) {
        }
    }
}
