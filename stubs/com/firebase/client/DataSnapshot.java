// Stand-in for the legacy Firebase client's DataSnapshot (the Firebase service can't be had here):
// the data a read found at a location, children in key order; values map to models through
// Jackson, honouring their annotations, and a missing node gives null.
package com.firebase.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final Firebase mRef;
    private final Object mValue;

    DataSnapshot(Firebase ref, Object value) {
        mRef = ref;
        mValue = value;
    }

    public String getKey() {
        return mRef.getKey();
    }

    public Firebase getRef() {
        return mRef;
    }

    public boolean exists() {
        return mValue != null;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(mRef.child(path), Database.valueAt(mValue, Database.join("", path)));
    }

    public long getChildrenCount() {
        return mValue instanceof Map ? ((Map<?, ?>) mValue).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mValue instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) mValue).entrySet()) {
                children.add(new DataSnapshot(mRef.child((String) e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    /** Maps in key order, lists for array-like nodes, Long, Double, String, Boolean, or null. */
    public Object getValue() {
        return Database.plain(mValue);
    }

    public <T> T getValue(Class<T> type) {
        return Database.MAPPER.convertValue(getValue(), type);
    }
}
