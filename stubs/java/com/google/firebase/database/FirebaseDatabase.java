/* Stand-in for firebase-database, which is not served here: it reads the database in its REST form (GET <url>/<path>.json) from any HTTP server of JSON files. */
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.connection.PersistentConnectionImpl;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final FirebaseApp app;
    private final PersistentConnectionImpl connection;

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
        connection = new PersistentConnectionImpl(app.getOptions().getDatabaseUrl());
    }

    /** The default instance, at the database URL of the default FirebaseApp. */
    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(connection, path);
    }
}
