package com.google.firebase.database.connection;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure listener for one token fetch started by TokenFetch; attempt holds the value of B when
 * that fetch began, so a newer fetch makes this listener stale.
 */
public final class TokenFetchFailureListener implements OnFailureListener {
    public final long attempt;
    public final PersistentConnectionImpl persistentConnectionImpl;

    public TokenFetchFailureListener(PersistentConnectionImpl persistentConnectionImpl, long attempt) {
        this.persistentConnectionImpl = persistentConnectionImpl;
        this.attempt = attempt;
    }

    @Override
    public final void onFailure(Exception exc) {
        // Only the latest token fetch attempt may drop the connection state.
        if (attempt == persistentConnectionImpl.B) {
            // The state goes back to Disconnected before z() runs.
            persistentConnectionImpl.h = PersistentConnectionImpl.ConnectionState.Disconnected;
            persistentConnectionImpl.y.a("Error fetching token: " + String.valueOf(exc), null);
            persistentConnectionImpl.z();
            return;
        }
        persistentConnectionImpl.y.a("Ignoring getToken error, because this was not the latest attempt.", null);
    }
}
