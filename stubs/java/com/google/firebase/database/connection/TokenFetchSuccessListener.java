/* Stand-in for firebase-database, which is not served here: it reads the database in its REST form (GET <url>/<path>.json) from any HTTP server of JSON files. */
package com.google.firebase.database.connection;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/** Success listener of one token fetch started by TokenFetch (the attempt). */
public final class TokenFetchSuccessListener implements OnSuccessListener {
    public final PersistentConnectionImpl persistentConnectionImpl;
    public final long attempt;
    public final Task authTask;
    public final Task appCheckTask;

    public TokenFetchSuccessListener(PersistentConnectionImpl persistentConnectionImpl, long attempt, Task authTask, Task appCheckTask) {
        this.persistentConnectionImpl = persistentConnectionImpl;
        this.attempt = attempt;
        this.authTask = authTask;
        this.appCheckTask = appCheckTask;
    }

    @Override
    public void onSuccess(Object result) {
        if (attempt != persistentConnectionImpl.B) {
            persistentConnectionImpl.y.a("Ignoring getToken result, because this was not the latest attempt.", null);
            return;
        }
        if (persistentConnectionImpl.h == PersistentConnectionImpl.ConnectionState.GettingToken) {
            persistentConnectionImpl.y.a("Successfully fetched token, opening connection", null);
            persistentConnectionImpl.h = PersistentConnectionImpl.ConnectionState.Connecting;
            persistentConnectionImpl.s = (String) appCheckTask.getResult();
            persistentConnectionImpl.open((String) authTask.getResult());
        } else {
            ConnectionUtils.hardAssert(persistentConnectionImpl.h == PersistentConnectionImpl.ConnectionState.Disconnected,
                    "Expected connection state disconnected, but was %s", persistentConnectionImpl.h);
            persistentConnectionImpl.y.a("Not opening a connection after token refresh, because connection was set to disconnected", null);
        }
    }
}
