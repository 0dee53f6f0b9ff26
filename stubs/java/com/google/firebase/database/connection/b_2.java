/* Stand-in for firebase-database, which is not served here: it reads the database in its REST form (GET <url>/<path>.json) from any HTTP server of JSON files. */
package com.google.firebase.database.connection;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/** Success listener of one token fetch started by d_2 (the attempt b). */
public final class b_2 implements OnSuccessListener {
    public final PersistentConnectionImpl a;
    public final long b;
    public final Task c;
    public final Task d;

    public b_2(PersistentConnectionImpl persistentConnectionImpl, long attempt, Task authTask, Task appCheckTask) {
        this.a = persistentConnectionImpl;
        this.b = attempt;
        this.c = authTask;
        this.d = appCheckTask;
    }

    @Override
    public void onSuccess(Object result) {
        PersistentConnectionImpl connection = this.a;
        if (this.b != connection.B) {
            connection.y.a("Ignoring getToken result, because this was not the latest attempt.", null);
            return;
        }
        if (connection.h == PersistentConnectionImpl.ConnectionState.GettingToken) {
            connection.y.a("Successfully fetched token, opening connection", null);
            connection.h = PersistentConnectionImpl.ConnectionState.Connecting;
            connection.s = (String) this.d.getResult();
            connection.open((String) this.c.getResult());
        } else {
            ConnectionUtils.a(connection.h == PersistentConnectionImpl.ConnectionState.Disconnected,
                    "Expected connection state disconnected, but was %s", connection.h);
            connection.y.a("Not opening a connection after token refresh, because connection was set to disconnected", null);
        }
    }
}
