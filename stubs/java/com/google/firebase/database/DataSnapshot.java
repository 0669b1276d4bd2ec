// Stand-in for firebase-database, which no registry here serves: an unchanging view of one node.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    @Nullable
    public String getKey() {
        return ref.getKey();
    }

    public boolean exists() {
        return value != null;
    }

    @NonNull
    public DataSnapshot child(@NonNull String path) {
        DatabaseReference childRef = ref.child(path);
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) segments.add(segment);
        }
        return new DataSnapshot(childRef, FirebaseDatabase.valueAt(value, segments));
    }

    /** The direct children in key order; none for a leaf or a missing node. */
    @NonNull
    public Iterable<DataSnapshot> getChildren() {
        if (!(value instanceof Map)) return Collections.emptyList();
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            children.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
        }
        return children;
    }

    /**
     * The value as an instance of type: fields are filled by name, unknown keys are ignored; null
     * when the node does not exist. A map keyed "0".."n-1" reads back as a list.
     */
    @Nullable
    public <T> T getValue(@NonNull Class<T> type) {
        if (value == null) return null;
        // Gson fills fields directly and needs neither setters nor a no-argument constructor,
        // unlike the real SDK's class mapper, which throws when the class lacks a no-argument
        // constructor.
        return DatabaseReference.GSON.fromJson(toJson(value), type);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }

    private static JsonElement toJson(Object node) {
        if (node instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) node;
            if (isArray(map)) {
                JsonArray array = new JsonArray();
                for (Object child : map.values()) array.add(toJson(child));
                return array;
            }
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                object.add((String) e.getKey(), toJson(e.getValue()));
            }
            return object;
        }
        if (node == null) return JsonNull.INSTANCE;
        return DatabaseReference.GSON.toJsonTree(node);
    }

    /** Keys exactly "0", "1", ... in order (the map is sorted with integer keys first). */
    private static boolean isArray(Map<?, ?> map) {
        // The real SDK also reads sparse integer-keyed maps as lists when more than half the slots
        // up to the largest key are filled.
        int i = 0;
        for (Object key : map.keySet()) {
            if (!String.valueOf(i).equals(key)) return false;
            i++;
        }
        return i > 0;
    }
}
