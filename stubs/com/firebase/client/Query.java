// Part of the stand-in for the legacy Firebase client (its service can't be had here): a read of a
// location, narrowed as called: by key (startAt/endAt with a null value, inclusive), by a child's
// value (orderByChild(..).equalTo(..)) and by count (limitToFirst/limitToLast).
package com.firebase.client;

import java.util.Map;
import java.util.TreeMap;

public class Query {

    final Database mDb;
    final String mPath;
    private String mOrderByChild, mEqualTo, mStartKey, mEndKey;
    private int mFirst, mLast;

    Query(Database db, String path) {
        mDb = db;
        mPath = path;
    }

    private Query copy() {
        Query query = new Query(mDb, mPath);
        query.mOrderByChild = mOrderByChild;
        query.mEqualTo = mEqualTo;
        query.mStartKey = mStartKey;
        query.mEndKey = mEndKey;
        query.mFirst = mFirst;
        query.mLast = mLast;
        return query;
    }

    public Query orderByChild(String child) {
        Query query = copy();
        query.mOrderByChild = child;
        return query;
    }

    public Query equalTo(String value) {
        Query query = copy();
        query.mEqualTo = value;
        return query;
    }

    /** Called with a null value: from the child with this key on. */
    public Query startAt(String value, String key) {
        Query query = copy();
        query.mStartKey = key;
        return query;
    }

    /** Called with a null value: up to the child with this key. */
    public Query endAt(String value, String key) {
        Query query = copy();
        query.mEndKey = key;
        return query;
    }

    public Query limitToFirst(int limit) {
        Query query = copy();
        query.mFirst = limit;
        return query;
    }

    public Query limitToLast(int limit) {
        Query query = copy();
        query.mLast = limit;
        return query;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        mDb.listen(this, listener, false);
    }

    /** Answers now and again on every change of the data it reads, until removed. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        mDb.listen(this, listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mDb.unlisten(listener);
    }

    Object filter(Object node) {
        if (!(node instanceof Map) || (mEqualTo == null && mStartKey == null && mEndKey == null && mFirst == 0 && mLast == 0)) {
            return node;
        }
        TreeMap<String, Object> out = new TreeMap<>(Database.KEY_ORDER);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            if ((mEqualTo == null || mEqualTo.equals(Database.valueAt(e.getValue(), mOrderByChild)))
                    && (mStartKey == null || Database.KEY_ORDER.compare(e.getKey(), mStartKey) >= 0)
                    && (mEndKey == null || Database.KEY_ORDER.compare(e.getKey(), mEndKey) <= 0)) {
                out.put(e.getKey(), e.getValue());
            }
        }
        while (mFirst > 0 && out.size() > mFirst) {
            out.pollLastEntry();
        }
        while (mLast > 0 && out.size() > mLast) {
            out.pollFirstEntry();
        }
        return out.isEmpty() ? null : out;
    }
}
