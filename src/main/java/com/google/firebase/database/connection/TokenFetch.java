/*
 * Starts fetching an auth token and an App Check token for a disconnected persistent connection.
 * It switches the state to GettingToken and raises the attempt counter B, then requests both
 * tokens. Each token's callback completes its own TaskCompletionSource. The success and failure
 * listeners on the combined task get this attempt number, so they can ignore results from a fetch
 * that a newer one has replaced.
 */
package com.google.firebase.database.connection;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public final class TokenFetch implements Runnable {
    public final boolean forceAuthRefresh;
    public final boolean forceAppCheckRefresh;
    public final PersistentConnectionImpl persistentConnectionImpl;

    public TokenFetch(PersistentConnectionImpl persistentConnectionImpl, boolean forceAuthRefresh, boolean forceAppCheckRefresh) {
        this.persistentConnectionImpl = persistentConnectionImpl;
        this.forceAuthRefresh = forceAuthRefresh;
        this.forceAppCheckRefresh = forceAppCheckRefresh;
    }

    @Override
    public final void run() {
        PersistentConnectionImpl.ConnectionState connectionState = persistentConnectionImpl.h;
        // Starting a fetch while one is running, or while connected, fails this assertion.
        ConnectionUtils.hardAssert(connectionState == PersistentConnectionImpl.ConnectionState.Disconnected, "Not in disconnected state: %s", connectionState);
        persistentConnectionImpl.h = PersistentConnectionImpl.ConnectionState.GettingToken;
        // B at 4 becomes 5, and both listeners get 5.
        long attempt = persistentConnectionImpl.B + 1;
        persistentConnectionImpl.B = attempt;
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        persistentConnectionImpl.y.a("Trying to fetch auth token", null);
        // Both token requests are issued before either result is awaited. Listeners on the
        // combined task run on the connection's executorService.
        persistentConnectionImpl.authTokenProvider.getToken(forceAuthRefresh, new AuthTokenCallback(taskCompletionSource));
        Task authTask = taskCompletionSource.getTask();
        TaskCompletionSource taskCompletionSource2 = new TaskCompletionSource();
        persistentConnectionImpl.y.a("Trying to fetch app check token", null);
        persistentConnectionImpl.appCheckTokenProvider.getToken(forceAppCheckRefresh, new AppCheckTokenCallback(taskCompletionSource2));
        Task appCheckTask = taskCompletionSource2.getTask();
        // whenAll fails if either token task fails, so a single failed token fetch reaches the
        // failure listener.
        Task task = Tasks.whenAll(authTask, appCheckTask);
        task.addOnSuccessListener(persistentConnectionImpl.executorService, new TokenFetchSuccessListener(persistentConnectionImpl, attempt, authTask, appCheckTask));
        task.addOnFailureListener(persistentConnectionImpl.executorService, new TokenFetchFailureListener(persistentConnectionImpl, attempt));
    }
}
