// Part of the stand-in for the legacy Firebase client (its service can't be had here): what one
// Firebase host keeps in memory, as the service does: the data tree, its listeners, the accounts
// and the sign-in. Callbacks are posted to Android's main looper, as the client delivers them.
package com.firebase.client;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

class Database {

    static final ObjectMapper MAPPER = new ObjectMapper();

    /** The legacy key order: keys that are 32-bit integers first, by value, then the others. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = intKey(a), y = intKey(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            return x != null ? -1 : (y != null ? 1 : a.compareTo(b));
        }
    };

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    /**
     * Each host's tree, accounts and sign-in exist only in this process's memory and are gone when
     * it ends, whereas the service keeps them on its servers and shares them between clients.
     */
    private static final Map<String, Database> HOSTS = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static final int[] sPushRandom = new int[12];
    private static long sLastPush;

    /** email -> {uid, password} */
    final Map<String, String[]> mAccounts = new HashMap<>();
    volatile AuthData mAuth;
    /** Plain values, and TreeMaps in key order that are never changed once in the tree. */
    private Object mRoot;
    private final List<Registration> mLive = new ArrayList<>();

    static synchronized Database of(String host) {
        Database db = HOSTS.get(host);
        if (db == null) {
            db = new Database();
            HOSTS.put(host, db);
        }
        return db;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static Integer intKey(String key) {
        try {
            Integer value = Integer.valueOf(key);
            return value.toString().equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String join(String base, String path) {
        StringBuilder sb = new StringBuilder(base);
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                sb.append(sb.length() > 0 ? "/" : "").append(segment);
            }
        }
        return sb.toString();
    }

    /** A push id: 8 characters of time, then 12 random ones, raised by one within a millisecond. */
    static synchronized String pushKey() {
        long now = System.currentTimeMillis();
        if (now == sLastPush) {
            int i = 11;
            while (sPushRandom[i] == 63) {
                sPushRandom[i--] = 0;
            }
            sPushRandom[i]++;
        } else {
            for (int i = 0; i < 12; i++) {
                sPushRandom[i] = RANDOM.nextInt(64);
            }
        }
        sLastPush = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
        }
        for (int i = 0; i < 12; i++) {
            key[8 + i] = PUSH_CHARS.charAt(sPushRandom[i]);
        }
        return new String(key);
    }

    static Object valueAt(Object node, String path) {
        for (String segment : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    /** A tree value as the client hands it out: maps in key order, array-like maps as lists. */
    static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        for (Object key : map.keySet()) {
            Integer index = intKey((String) key);
            if (index == null || index < 0) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, index);
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<?, ?> e : map.entrySet()) {
                list.set(Integer.parseInt((String) e.getKey()), plain(e.getValue()));
            }
            return list;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            out.put((String) e.getKey(), plain(e.getValue()));
        }
        return out;
    }

    /** A written value as the service stores JSON; null for nothing (null or empty). */
    private static Object stored(Object value) {
        if (value instanceof List) {
            Map<String, Object> map = new HashMap<>();
            for (int i = 0; i < ((List<?>) value).size(); i++) {
                map.put(String.valueOf(i), ((List<?>) value).get(i));
            }
            value = map;
        }
        if (value instanceof Map) {
            TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = stored(e.getValue());
                if (child != null) {
                    out.put(String.valueOf(e.getKey()), child);
                }
            }
            return out.isEmpty() ? null : out;
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        return value instanceof Number ? (Object) ((Number) value).longValue() : value;
    }

    private static Object put(Object node, String[] path, int i, Object value) {
        if (i == path.length) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            map.putAll((Map<String, Object>) node);
        }
        Object child = put(map.get(path[i]), path, i + 1, value);
        if (child == null) {
            map.remove(path[i]);
        } else {
            map.put(path[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Writes each value (null deletes) at its path, then tells the listeners whose data changed. */
    void write(Map<String, Object> values, final Firebase ref, final Firebase.CompletionListener listener) {
        synchronized (this) {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                Object value = stored(MAPPER.convertValue(e.getValue(), Object.class));
                mRoot = put(mRoot, e.getKey().isEmpty() ? new String[0] : e.getKey().split("/"), 0, value);
            }
            for (Registration registration : mLive) {
                registration.fire(false);
            }
        }
        // No security rules are checked and no write can fail here, so the completion listener
        // always gets a null error; the service can refuse a write, and the client then passes a
        // FirebaseError.
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(null, ref);
                }
            });
        }
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean live) {
        Registration registration = new Registration(query, listener);
        if (live) {
            mLive.add(registration);
        }
        registration.fire(true);
    }

    /**
     * Removes the listener from every registration on this host, whatever its path or query,
     * whereas the client's removeEventListener acts only on the query it is called on.
     */
    synchronized void unlisten(ValueEventListener listener) {
        for (int i = mLive.size() - 1; i >= 0; i--) {
            if (mLive.get(i).mListener == listener) {
                mLive.remove(i).mActive = false;
            }
        }
    }

    private class Registration {
        final Query mQuery;
        final ValueEventListener mListener;
        volatile boolean mActive = true;
        Object mLast;

        Registration(Query query, ValueEventListener listener) {
            mQuery = query;
            mListener = listener;
        }

        void fire(boolean always) {
            Object value = mQuery.filter(valueAt(mRoot, mQuery.mPath));
            if (always || !Objects.equals(value, mLast)) {
                mLast = value;
                final DataSnapshot snapshot = new DataSnapshot(new Firebase(Database.this, mQuery.mPath), value);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mActive) {
                            // Only onDataChange is ever called here; the client calls onCancelled
                            // instead when a read is refused.
                            mListener.onDataChange(snapshot);
                        }
                    }
                });
            }
        }
    }
}
