/* Stand-in for firebase-database, which is not served here: it reads the database in its REST form (GET <url>/<path>.json) from any HTTP server of JSON files. */
package com.google.firebase.database.connection;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The connection to the database. Connecting fetches the tokens (TokenFetch), then opening reads every
 * listened path; a failed read drops back to Disconnected and schedules a reconnect. All state is
 * touched on the executorService.
 */
public class PersistentConnectionImpl {
    public enum ConnectionState { Disconnected, GettingToken, Connecting, Connected }

    public interface ConnectionRequestCallback {
        void a(Map map);
    }

    public interface GetTokenCallback {
        void onSuccess(String token);

        void onError(String error);
    }

    public interface TokenProvider {
        void getToken(boolean forceRefresh, GetTokenCallback callback);
    }

    public interface ListenCallback {
        void onData(Object value);

        void onRefused(int code, String message);
    }

    public static class LogWrapper {
        public void a(String message, Throwable throwable) {
            Log.d("PersistentConnection", message, throwable);
        }
    }

    /** The app has no sign-in and no App Check: both providers answer with no token. */
    private static final TokenProvider NO_TOKEN = (forceRefresh, callback) -> callback.onSuccess(null);

    private final String url;
    public volatile ConnectionState h = ConnectionState.Disconnected;
    public final LogWrapper y = new LogWrapper();
    public long B;
    public String s;
    public boolean t;
    public int D;
    public TokenProvider authTokenProvider = NO_TOKEN;
    public TokenProvider appCheckTokenProvider = NO_TOKEN;
    public final ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "PersistentConnection");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, List<ListenCallback>> listens = new LinkedHashMap<>();
    private String authToken;

    public PersistentConnectionImpl(String url) {
        this.url = url;
    }

    /** Adds a listen; the first one starts the connection, and a connected one reads the path now. */
    public void listen(String path, ListenCallback callback) {
        executorService.execute(() -> {
            boolean first = listens.isEmpty();
            listens.computeIfAbsent(path, key -> new ArrayList<>()).add(callback);
            if (h == ConnectionState.Connected) {
                read(Collections.singletonList(path));
            } else if (first && h == ConnectionState.Disconnected) {
                z();
            }
        });
    }

    /** Schedules a connection attempt: at once the first time, a second later after that. */
    public void z() {
        boolean forceAppCheckRefresh = t;
        t = false;
        executorService.schedule(new TokenFetch(this, false, forceAppCheckRefresh), B == 0 ? 0 : 1000, TimeUnit.MILLISECONDS);
    }

    /** Restores the state on the server: every listen is sent (read) again. */
    public void r() {
        y.a("Restoring state", null);
        executorService.execute(() -> read(new ArrayList<>(listens.keySet())));
    }

    /** Opens the connection with the fetched auth token (null without sign-in). */
    void open(String authToken) {
        this.authToken = authToken;
        read(new ArrayList<>(listens.keySet()));
    }

    private void read(Collection<String> paths) {
        try {
            for (String path : paths) {
                readPath(path);
            }
            h = ConnectionState.Connected;
        } catch (IOException | JSONException e) {
            h = ConnectionState.Disconnected;
            y.a("Connection failed: " + e, null);
            z();
        }
    }

    private void readPath(String path) throws IOException, JSONException {
        String query = authToken == null ? "" : "?auth=" + authToken;
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "/" + path + ".json" + query).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code >= 400) {
                for (ListenCallback callback : listens.get(path)) {
                    callback.onRefused(code, connection.getResponseMessage());
                }
                return;
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Object value = toPlain(new JSONTokener(body).nextValue());
            for (ListenCallback callback : listens.get(path)) {
                callback.onData(value);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** JSON to plain values: objects become maps sorted by key, arrays lists, numbers Long or Double. */
    private static Object toPlain(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new TreeMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toPlain(object.get(key)));
            }
            return map;
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toPlain(array.get(i)));
            }
            return list;
        } else if (json == JSONObject.NULL) {
            return null;
        } else if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        } else if (json instanceof Number) {
            return ((Number) json).doubleValue();
        }
        return json;
    }
}
