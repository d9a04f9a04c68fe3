package br.com.obbenia.pesquisapreco.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class FirebaseUtils {

    private FirebaseUtils() {
    }

    /**
     * Logs an event of a screen to Crashlytics, as "event [screen] message".
     */
    public static void logContent(String event, String screen, String message) {
        FirebaseCrashlytics.getInstance().log(event + " [" + screen + "] " + message);
    }
}
