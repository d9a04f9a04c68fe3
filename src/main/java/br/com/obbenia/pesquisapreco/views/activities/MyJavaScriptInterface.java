/*
 * Bridge that page JavaScript in a WebView can call: processAccessToken parses a JSON string,
 * stores its access and refresh tokens in Preferences and then tells the login presenter that
 * login succeeded.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.content.Context;
import android.webkit.JavascriptInterface;

import br.com.obbenia.pesquisapreco.presentation.LoginPresenter;
import br.com.obbenia.pesquisapreco.utils.Preferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

class MyJavaScriptInterface {
    private Context context;
    private LoginPresenter presenter;

    MyJavaScriptInterface(Context context, LoginPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @JavascriptInterface
    public void processAccessToken(String jsonAccess) {
        FirebaseCrashlytics mFirebaseCrashlytics = FirebaseCrashlytics.getInstance();
        try {
            JSONObject json = new JSONObject(jsonAccess);
            String accessToken = json.getString("access_token");
            String refreshToken = json.getString("refresh_token");
            Preferences.saveAccessToken(context, accessToken);
            Preferences.saveRefreshToken(context, refreshToken);
            presenter.onLoginSuccess();
        } catch (JSONException e) {
            e.printStackTrace();
            mFirebaseCrashlytics.recordException(e);
        }
    }
}
