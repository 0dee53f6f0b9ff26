/* Stand-in for firebase-database, which is not served here: it reads the database in its REST form (GET <url>/<path>.json) from any HTTP server of JSON files. */
package com.google.firebase.database.connection;

import com.google.android.gms.tasks.TaskCompletionSource;

/** The auth token callback: completes TokenFetch's task with the token or the error. */
public class AuthTokenCallback implements PersistentConnectionImpl.GetTokenCallback {
    private final TaskCompletionSource<String> source;

    public AuthTokenCallback(TaskCompletionSource<String> source) {
        this.source = source;
    }

    @Override
    public void onSuccess(String token) {
        source.setResult(token);
    }

    @Override
    public void onError(String error) {
        source.setException(new Exception(error));
    }
}
