// Stands in for firebase-messaging's internal intent service, which finishes an intent once handled.
package t8;

import android.content.Intent;

public interface e_2 {
    void a(Intent intent);
}
