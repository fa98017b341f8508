// Stands in for firebase-messaging's internal RPC to Google Play services, which this host does not have:
// every token request fails as the real one does without the service.
package t8;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class s_2 {
    public String a;

    public Task b(String token, String senderId, String scope, Bundle extras) {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }

    public Task a(Task rpc) {
        return rpc;
    }
}
