// Stands in for Firebase Messaging (not used from Maven here): the RPC client (e) and request deduplicator (f)
// that network.rx.Dismissible reads. Other callers add the members they use.
package com.google.firebase.messaging;

import t8.a0_2;
import t8.s_2;

public class FirebaseMessaging {
    public s_2 e;
    public a0_2 f;
}
