/* Stand-in for firebase-database, which is not served here: it reads the database in its REST form (GET <url>/<path>.json) from any HTTP server of JSON files. */
package com.google.firebase.database.connection;

import com.google.android.gms.tasks.TaskCompletionSource;

/** The app-check token callback, the same as the auth token's. */
public class AppCheckTokenCallback extends AuthTokenCallback {
    public AppCheckTokenCallback(TaskCompletionSource<String> source) {
        super(source);
    }
}
