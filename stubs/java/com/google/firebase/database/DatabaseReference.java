// Stand-in for firebase-database, which no registry here serves: a path into the in-process tree.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {

    static final Gson GSON = new Gson();

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastRandChars = new int[12];

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
    }

    /** The last path segment; null for the root. */
    @Nullable
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** path may hold several segments split by '/'. */
    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        // Segments are not checked for '.', '#', '$', '[' or ']', which the real SDK rejects with
        // a DatabaseException.
        List<String> childPath = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) childPath.add(segment);
        }
        return new DatabaseReference(database, childPath);
    }

    /** A child with a new unique key; keys made later sort after keys made earlier. */
    @NonNull
    public DatabaseReference push() {
        return child(nextPushId());
    }

    /**
     * Stores value here (null removes this node). Objects become maps of their fields, lists become
     * maps keyed "0", "1", ...; null fields are left out.
     */
    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        // Gson does the conversion, so private fields are written and @Exclude and @PropertyName
        // are ignored, unlike the real SDK. The Task is already complete here, while the real one
        // completes when the server acknowledges the write.
        database.write(path, value == null ? null : fromJson(GSON.toJsonTree(value)));
        return Tasks.forResult(null);
    }

    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(@NonNull ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }

    private static Object fromJson(JsonElement element) {
        if (element.isJsonObject()) {
            TreeMap<String, Object> map = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
            for (Map.Entry<String, JsonElement> e : ((JsonObject) element).entrySet()) {
                Object child = fromJson(e.getValue());
                if (child != null) map.put(e.getKey(), child);
            }
            return map.isEmpty() ? null : Collections.unmodifiableMap(map);
        }
        if (element.isJsonArray()) {
            TreeMap<String, Object> map = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
            JsonArray array = (JsonArray) element;
            for (int i = 0; i < array.size(); i++) {
                Object child = fromJson(array.get(i));
                if (child != null) map.put(String.valueOf(i), child);
            }
            return map.isEmpty() ? null : Collections.unmodifiableMap(map);
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive p = (JsonPrimitive) element;
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isNumber()) {
                Number n = p.getAsNumber();
                if (n instanceof Double || n instanceof Float) {
                    double d = n.doubleValue();
                    return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Object) (long) d : (Object) d;
                }
                return n.longValue();
            }
            return p.getAsString();
        }
        return null;
    }

    private static synchronized String nextPushId() {
        long now = System.currentTimeMillis();
        boolean duplicateTime = now == lastPushTime;
        lastPushTime = now;

        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!duplicateTime) {
            for (int i = 0; i < 12; i++) lastRandChars[i] = RANDOM.nextInt(64);
        } else {
            // Same millisecond: add one to the random part so the order still holds.
            int i = 11;
            while (i >= 0 && lastRandChars[i] == 63) {
                lastRandChars[i] = 0;
                i--;
            }
            if (i >= 0) lastRandChars[i]++;
        }
        for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(lastRandChars[i]);
        return new String(id);
    }
}
