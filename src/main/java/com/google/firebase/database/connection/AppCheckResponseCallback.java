/*
 * Handles the server's reply to an App Check request on the persistent connection. "ok" resets D
 * to zero. Any other status clears s, sets t and logs the status with its "d" detail.
 */
package com.google.firebase.database.connection;

import java.util.Map;

public final class AppCheckResponseCallback implements PersistentConnectionImpl.ConnectionRequestCallback {
    public final PersistentConnectionImpl persistentConnectionImpl;
    public final boolean runAfterResponse;

    public AppCheckResponseCallback(PersistentConnectionImpl persistentConnectionImpl, boolean runAfterResponse) {
        this.persistentConnectionImpl = persistentConnectionImpl;
        this.runAfterResponse = runAfterResponse;
    }

    @Override
    public final void a(Map map) {
        String status = (String) map.get("s");
        // A reply without an "s" entry throws NullPointerException here.
        if (status.equals("ok")) {
            persistentConnectionImpl.D = 0;
        } else {
            persistentConnectionImpl.s = null;
            persistentConnectionImpl.t = true;
            String detail = (String) map.get("d");
            persistentConnectionImpl.y.a("App check failed: " + status + " (" + detail + ")", null);
        }
        // r() runs after either outcome, but only when the constructor flag asked for it.
        if (runAfterResponse) {
            persistentConnectionImpl.r();
        }
    }
}
