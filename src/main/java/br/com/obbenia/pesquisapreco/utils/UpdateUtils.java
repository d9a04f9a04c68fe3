/*
 * Fetches the app's version info in one background GET and copies the "stable", "last" and "url"
 * fields into the given preferences. doInBackground downloads and parses on a worker thread and
 * returns null on any I/O or JSON error. onPostExecute then runs on the main thread and writes
 * only a non-null result. As an AsyncTask, each instance can be executed only once.
 */
package br.com.obbenia.pesquisapreco.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the app's stable and last versions and its store url from the support API, and writes
 * them into the given preferences, which the screens listen to. Nothing is written on failure.
 */
public class UpdateUtils extends AsyncTask<Void, Void, JSONObject> {
    /**
     * These preferences receive the three keys; whoever listens to them reacts when apply commits.
     */
    private final SharedPreferences preferences;

    public UpdateUtils(Context context, SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppConstants.getApiBaseUrl() + "mobile/suporte?app=pesquisapreco&so=android").openConnection();
            // An HTTP error status makes getInputStream throw an IOException, so it ends in the
            // catch and returns null.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies the whole body in 4 KB chunks until read signals the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // A body that is not a JSON object throws a JSONException, which is also caught.
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                // Disconnects in every case, including a failed read.
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            Log.w("UpdateUtils", "Versões não lidas", e);
            // Null tells onPostExecute to leave the stored preferences untouched.
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject suporte) {
        // optString gives "" for a missing key, so a response without "url" overwrites the stored
        // store url with "".
        if (suporte != null) {
            preferences.edit()
                    .putString(AppConstants.SHARED_PREFERENCE_APP_STABLE_VERSION, suporte.optString("stable"))
                    .putString(AppConstants.SHARED_PREFERENCE_APP_LAST_VERSION, suporte.optString("last"))
                    .putString(AppConstants.SHARED_PREFERENCE_STORE_URL, suporte.optString("url"))
                    .apply();
        }
    }
}
