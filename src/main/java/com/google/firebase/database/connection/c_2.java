package com.google.firebase.database.connection;

import java.util.Map;
import java.util.Objects;

public final class c_2 implements PersistentConnectionImpl.ConnectionRequestCallback {
    public final PersistentConnectionImpl a;
    public final boolean b;

    public c_2(PersistentConnectionImpl persistentConnectionImpl, boolean runAfterResponse) {
        this.a = persistentConnectionImpl;
        this.b = runAfterResponse;
    }

    @Override
    public final void a(Map map) {
        PersistentConnectionImpl persistentConnectionImpl = this.a;
        boolean runAfterResponse = this.b;
        Objects.requireNonNull(persistentConnectionImpl);
        // A response without an "s" entry throws NullPointerException here.
        String status = (String) map.get("s");
        if (status.equals("ok")) {
            persistentConnectionImpl.D = 0;
        } else {
            // Any status other than "ok" clears s and sets t. A missing "d" entry prints as "null"
            // in the log.
            persistentConnectionImpl.s = null;
            persistentConnectionImpl.t = true;
            String detail = (String) map.get("d");
            persistentConnectionImpl.y.a("App check failed: " + status + " (" + detail + ")", null);
        }
        // r() runs after either outcome whenever the flag is set.
        if (runAfterResponse) {
            persistentConnectionImpl.r();
        }
    }
}
