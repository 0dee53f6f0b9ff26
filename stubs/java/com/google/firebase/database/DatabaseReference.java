/* Stand-in for firebase-database, which is not served here: it reads the database in its REST form (GET <url>/<path>.json) from any HTTP server of JSON files. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.connection.PersistentConnectionImpl;

public class DatabaseReference {
    private final PersistentConnectionImpl connection;
    private final String path;

    DatabaseReference(PersistentConnectionImpl connection, String path) {
        this.connection = connection;
        this.path = path;
    }

    /** Listens to the path's value: every read of it reaches the listener on the main thread. */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        connection.listen(path, new PersistentConnectionImpl.ListenCallback() {
            @Override
            public void onData(final Object value) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDataChange(new DataSnapshot(value));
                    }
                });
            }

            @Override
            public void onRefused(final int code, final String message) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancelled(new DatabaseError(code, message));
                    }
                });
            }
        });
        return listener;
    }
}
