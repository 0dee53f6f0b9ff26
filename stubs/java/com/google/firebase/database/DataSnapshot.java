/* Stand-in for firebase-database, which is not served here: it reads the database in its REST form (GET <url>/<path>.json) from any HTTP server of JSON files. */
package com.google.firebase.database;

import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    /** The value as read: Map, List, String, Long, Double, Boolean or null. */
    private final Object value;

    public DataSnapshot(Object value) {
        this.value = value;
    }

    /** The children, in key order (maps are read into sorted maps). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        Iterable<?> values = value instanceof Map ? ((Map<?, ?>) value).values()
                : value instanceof List ? (List<?>) value : new ArrayList<>();
        for (Object child : values) {
            children.add(new DataSnapshot(child));
        }
        return children;
    }

    /** The value mapped onto the class. */
    public <T> T getValue(Class<T> valueType) {
        return CustomClassMapper.convertToCustomClass(value, valueType);
    }
}
