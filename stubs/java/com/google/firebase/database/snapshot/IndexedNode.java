/* Stand-in for firebase-database, which is not served here: it reads the database in its REST form (GET <url>/<path>.json) from any HTTP server of JSON files. */
package com.google.firebase.database.snapshot;

public final class IndexedNode {
    public final Node m;

    public IndexedNode(Node node) {
        this.m = node;
    }
}
