/*
 * Robolectric tests of PersistentConnectionImpl's token fetch and App Check reply handling, placed
 * in the connection's package next to the classes they build by hand. Each test gets a new
 * connection to localhost port 1, runs TokenFetch, the two token listeners or
 * AppCheckResponseCallback directly, then checks the connection's short-named fields and the
 * messages logged under the PersistentConnection tag. logged needs an exact match of the whole
 * message, so any change to a log text breaks these checks.
 */
package com.google.firebase.database.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bravidor.hdwallpapers.Wait;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.connection.PersistentConnectionImpl.ConnectionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    private final PersistentConnectionImpl connection = new PersistentConnectionImpl("http://localhost:1");

    /**
     * Searches all messages logged under the tag during this test and returns true on the first
     * exact match.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PersistentConnection")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void latestTokenFetchOpensTheConnection() throws Exception {
        // After one run the test expects B to be 1 and the state to reach Connected; a second run
        // on the same connection must throw AssertionError.
        new TokenFetch(connection, false, false).run();
        assertEquals(1, connection.B);
        assertTrue(Wait.until(() -> connection.h == ConnectionState.Connected));
        assertTrue(logged("Successfully fetched token, opening connection"));
        assertThrows(AssertionError.class, () -> new TokenFetch(connection, false, false).run());
    }

    @Test
    public void failedTokenFetchDisconnectsLogsAndReconnects() throws Exception {
        // A provider that always reports an error makes the fetch fail; the logged text expects
        // the combined task to report one of its two tasks as failed.
        connection.authTokenProvider = (forceRefresh, callback) -> callback.onError("no auth");
        new TokenFetch(connection, false, false).run();
        assertTrue(Wait.until(() -> logged("Error fetching token: java.util.concurrent.ExecutionException: 1 out of 2 underlying tasks failed")));
        assertEquals(ConnectionState.Disconnected, connection.h);
        // The state must be Disconnected, and a later reconnect must run a second fetch, taking B
        // to 2.
        assertTrue("reconnect ran another fetch", Wait.until(() -> connection.B == 2));
    }

    @Test
    public void staleTokenResultsAreIgnored() {
        // Listeners built with 4 while B is 5 must leave the state unchanged and log that they
        // were not the latest; one built with 5 still must not open a connection once the state is
        // Disconnected.
        connection.B = 5;
        connection.h = ConnectionState.GettingToken;
        new TokenFetchSuccessListener(connection, 4, Tasks.forResult(null), Tasks.forResult(null)).onSuccess(null);
        new TokenFetchFailureListener(connection, 4).onFailure(new Exception("late"));
        assertEquals(ConnectionState.GettingToken, connection.h);
        assertTrue(logged("Ignoring getToken result, because this was not the latest attempt."));
        assertTrue(logged("Ignoring getToken error, because this was not the latest attempt."));

        connection.h = ConnectionState.Disconnected;
        new TokenFetchSuccessListener(connection, 5, Tasks.forResult(null), Tasks.forResult(null)).onSuccess(null);
        assertEquals(ConnectionState.Disconnected, connection.h);
        assertTrue(logged("Not opening a connection after token refresh, because connection was set to disconnected"));
    }

    @Test
    public void appCheckReplyResetsOrDropsTheToken() {
        Map<String, String> reply = new HashMap<>();
        reply.put("s", "ok");
        // An ok reply must take D from 3 to 0 without restoring state; an invalid_token reply
        // built with true must clear s, set t, log the status with its detail in brackets and log
        // the restore.
        connection.D = 3;
        new AppCheckResponseCallback(connection, false).a(reply);
        assertEquals(0, connection.D);
        assertTrue(!logged("Restoring state"));

        connection.s = "token";
        reply.put("s", "invalid_token");
        reply.put("d", "expired");
        new AppCheckResponseCallback(connection, true).a(reply);
        assertNull(connection.s);
        assertTrue(connection.t);
        assertTrue(logged("App check failed: invalid_token (expired)"));
        assertTrue(logged("Restoring state"));
    }
}
