// Stand-in for firebase-database, which no registry here serves: a small in-process realtime tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One process-wide tree. Values are maps (children in key order), strings, longs, doubles and
 * booleans. Every write copies the maps along its path, so a snapshot never changes after it is
 * taken. Value listeners get the current value at once and again whenever the value at their node
 * changes; both are posted to the main thread. Clearing everything:
 * {@code FirebaseDatabase.getInstance().getReference().setValue(null)}.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Integer-like keys first in numeric order, then the rest as strings, as the real service sorts. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asInt(a);
        Integer ib = asInt(b);
        if (ia != null && ib != null) return ia.compareTo(ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private final Object lock = new Object();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private Object root;

    private FirebaseDatabase() {
    }

    @NonNull
    public static FirebaseDatabase getInstance() {
        // Works with no FirebaseApp set up, unlike the real getInstance(), which throws
        // IllegalStateException when the default app is not initialized.
        return INSTANCE;
    }

    @NonNull
    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    @NonNull
    public DatabaseReference getReference(@NonNull String path) {
        return getReference().child(path);
    }

    Object read(List<String> path) {
        synchronized (lock) {
            return valueAt(root, path);
        }
    }

    /** Replaces the value at path (null removes it) and tells every listener whose value changed. */
    void write(List<String> path, Object value) {
        List<Registration> changed = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        synchronized (lock) {
            Object newRoot = with(root, path, 0, value);
            for (Registration r : registrations) {
                Object after = valueAt(newRoot, r.path);
                if (!Objects.equals(valueAt(root, r.path), after)) {
                    changed.add(r);
                    values.add(after);
                }
            }
            root = newRoot;
        }
        for (int i = 0; i < changed.size(); i++) {
            deliver(changed.get(i), values.get(i));
        }
    }

    void addListener(List<String> path, ValueEventListener listener) {
        Registration r = new Registration(path, listener);
        Object current;
        synchronized (lock) {
            registrations.add(r);
            current = valueAt(root, path);
        }
        deliver(r, current);
    }

    void removeListener(List<String> path, ValueEventListener listener) {
        for (Registration r : registrations) {
            if (r.listener == listener && r.path.equals(path)) {
                registrations.remove(r);
            }
        }
    }

    private void deliver(Registration r, Object value) {
        DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(this, r.path), value);
        new Handler(Looper.getMainLooper()).post(() -> {
            // A listener removed before the post runs hears nothing more.
            if (registrations.contains(r)) {
                r.listener.onDataChange(snapshot);
            }
        });
    }

    static Object valueAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** A copy of node with value at path; maps left empty disappear, as in the real service. */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) return value;
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) copy.putAll((Map<String, Object>) node);
        String key = path.get(index);
        Object child = with(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : Collections.unmodifiableMap(copy);
    }

    private static Integer asInt(String key) {
        if (key.isEmpty() || key.length() > 11) return null;
        try {
            int n = Integer.parseInt(key);
            return String.valueOf(n).equals(key) ? n : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
