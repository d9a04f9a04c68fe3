package br.com.obbenia.pesquisapreco.utils;

/**
 * Keys and codes shared across the app. The token keys match the literal "accessToken" and
 * "refreshToken" reads of the "tokens" preferences.
 */
public final class AppConstants {
    public static final String SHARED_PREFERENCE_ACCESS_TOKEN = "accessToken";
    public static final String SHARED_PREFERENCE_REFRESH_TOKEN = "refreshToken";

    // Default preferences written by UpdateUtils
    public static final String SHARED_PREFERENCE_APP_LAST_VERSION = "appLastVersion";
    public static final String SHARED_PREFERENCE_APP_STABLE_VERSION = "appStableVersion";
    public static final String SHARED_PREFERENCE_STORE_URL = "storeUrl";

    public static final int SEARCH_GAS_STATION_ERROR = 1;
    public static final int SEND_PRICES_ERROR = 2;

    /**
     * The APIs' base URL is the system property "pesquisapreco.api.url" when set, else this one.
     */
    public static final String API_BASE_URL = "https://api.pesquisapreco.example/";
    public static final String CLIENT_ID = "pesquisapreco-android";

    private AppConstants() {
    }

    public static String getApiBaseUrl() {
        return System.getProperty("pesquisapreco.api.url", API_BASE_URL);
    }
}
