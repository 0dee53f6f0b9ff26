/* Stand-in for firebase-database, which is not served here: it reads the database in its REST form (GET <url>/<path>.json) from any HTTP server of JSON files. */
package com.google.firebase.database.connection;

public class ConnectionUtils {
    /** Throws when the condition fails, with the formatted message. */
    public static void hardAssert(boolean condition, String message, Object... args) {
        if (!condition) {
            throw new AssertionError("hardAssert failed: " + String.format(message, args));
        }
    }
}
