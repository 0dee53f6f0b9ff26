/* Stand-in for firebase-database, which is not served here: it reads the database in its REST form (GET <url>/<path>.json) from any HTTP server of JSON files. */
package com.google.firebase.database;

/** A refused read: the server's status code and message. */
public class DatabaseError {
    private final int code;
    private final String message;

    public DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
