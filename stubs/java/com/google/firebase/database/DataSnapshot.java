/* Stand-in for firebase-database, which is not served here: it reads the database in its REST form (GET <url>/<path>.json) from any HTTP server of JSON files. */
package com.google.firebase.database;

import com.google.firebase.database.snapshot.IndexedNode;
import com.google.firebase.database.snapshot.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    public final IndexedNode a;

    public DataSnapshot(Object value) {
        this.a = new IndexedNode(new Node(value));
    }

    /** The children, in key order (maps are read into sorted maps). */
    public Iterable<DataSnapshot> a() {
        Object value = a.m.getValue();
        List<DataSnapshot> children = new ArrayList<>();
        Iterable<?> values = value instanceof Map ? ((Map<?, ?>) value).values()
                : value instanceof List ? (List<?>) value : new ArrayList<>();
        for (Object child : values) {
            children.add(new DataSnapshot(child));
        }
        return children;
    }
}
