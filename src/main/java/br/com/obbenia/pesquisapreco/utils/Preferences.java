/*
 * Saves and reads the access and refresh tokens in a private "tokens" SharedPreferences file,
 * under the keys defined in AppConstants.
 */
package br.com.obbenia.pesquisapreco.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Token storage in the "tokens" preferences. A missing token reads as "", never null.
 */
public final class Preferences {

    private Preferences() {
    }

    private static SharedPreferences tokens(Context context) {
        return context.getSharedPreferences("tokens", Context.MODE_PRIVATE);
    }

    public static void saveAccessToken(Context context, String accessToken) {
        // apply writes to disk in the background, but it updates the in-memory values first, so a
        // getAccessToken call right after this one already sees the new token.
        tokens(context).edit().putString(AppConstants.SHARED_PREFERENCE_ACCESS_TOKEN, accessToken).apply();
    }

    public static void saveRefreshToken(Context context, String refreshToken) {
        tokens(context).edit().putString(AppConstants.SHARED_PREFERENCE_REFRESH_TOKEN, refreshToken).apply();
    }

    public static String getAccessToken(Context context) {
        // With an empty default, callers test for a missing token with isEmpty, not with null.
        return tokens(context).getString(AppConstants.SHARED_PREFERENCE_ACCESS_TOKEN, "");
    }

    public static String getRefreshToken(Context context) {
        return tokens(context).getString(AppConstants.SHARED_PREFERENCE_REFRESH_TOKEN, "");
    }
}
