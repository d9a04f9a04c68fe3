/*
 * Signs the user in through a login web page and warns when the installed build is behind versions
 * stored in default preferences. onCreate shows either the web view or an offline warning. With a
 * network and both stored tokens, it asks LoginPresenter to refresh them, passing this activity as
 * the AccessTokenListener; onValidToken saves the new pair and completes login. Offline with a
 * stored access token, it goes straight to onLoginSuccess. The page's token reaches the presenter
 * through a JavaScript interface, and onSharedPreferenceChanged reruns the version checks whenever
 * the default preferences change.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.presentation.LoginPresenter;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.listeners.AccessTokenListener;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.models.RefreshTokenResponseModel;
import br.com.obbenia.pesquisapreco.utils.AndroidBug5497Workaround;
import br.com.obbenia.pesquisapreco.utils.AppConstants;
import br.com.obbenia.pesquisapreco.utils.ConnectionUtils;
import br.com.obbenia.pesquisapreco.utils.FirebaseUtils;
import br.com.obbenia.pesquisapreco.utils.Preferences;
import br.com.obbenia.pesquisapreco.utils.UpdateUtils;
import br.com.obbenia.pesquisapreco.utils.ValidationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginActivity extends AppCompatActivity implements AccessTokenListener, SharedPreferences.OnSharedPreferenceChangeListener {

    //region Variables
    @BindView(R.id.loginWebView)
    WebView loginWebView;
    /**
     * Request code for the store intent; onActivityResult rechecks the stable version only for
     * this code.
     */
    final int REQUEST_UPDATE_CODE = 20;
    @BindView(R.id.llConnectionWarning)
    LinearLayout llConnectionWarning;
    //endregion
    private LoginPresenter presenter;
    /**
     * Private "tokens" preferences, where onValidToken writes the refreshed tokens.
     */
    private SharedPreferences sharedPref;
    FirebaseCrashlytics crashlytics;
    /**
     * Default preferences that hold the stable version, the latest version and the store URL; this
     * activity listens to them for changes.
     */
    private SharedPreferences sharedPrefUpdate;
    private UpdateUtils isUpdated;
    String currentVersion;
    String lastversion;
    String stableVersion;
    /**
     * The most recently shown version dialog. It is checked to avoid stacking dialogs and is
     * dismissed in onDestroy.
     */
    AlertDialog alert;

    /**
     * The presenter is built in the constructor, so it exists before setupViews passes it to the
     * JavaScript interface.
     */
    public LoginActivity() {
        presenter = new LoginPresenter(this);
    }

    public static void start(Activity context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    /**
     * Same as start, but applies the caller's intent flags.
     */
    public static void start(Activity context, int flags) {
        Intent starter = new Intent(context, LoginActivity.class);
        starter.setFlags(flags);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // Binding must come before setupViews, which uses the bound web view and warning layout.
        ButterKnife.bind(this);

        crashlytics = FirebaseCrashlytics.getInstance();

        setupViews();

        AndroidBug5497Workaround.assistActivity(this);

        sharedPref = this.getSharedPreferences("tokens", Context.MODE_PRIVATE);
        sharedPrefUpdate = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered here and unregistered in onDestroy.
        sharedPrefUpdate.registerOnSharedPreferenceChangeListener(this);

        String version = "";

        try {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        isUpdated = new UpdateUtils(this, sharedPrefUpdate);

        currentVersion = "2.19.0";
        // Missing keys fall back to the current version, so without stored values each comparison
        // is of the current version with itself.
        lastversion = sharedPrefUpdate.getString(AppConstants.SHARED_PREFERENCE_APP_LAST_VERSION, currentVersion);
        stableVersion = sharedPrefUpdate.getString(AppConstants.SHARED_PREFERENCE_APP_STABLE_VERSION, currentVersion);
        // The startup check runs only when no access token is stored. Deprecation is tested first,
        // so the optional-update dialog appears only when the build is not below stable.
        if (Preferences.getAccessToken(this).isEmpty()) {
            if (ValidationUtils.versionCompare(currentVersion, stableVersion) < 0) {
                showAppDeprecatedDialog();
            } else if (ValidationUtils.versionCompare(currentVersion, lastversion) < 0) {
                showAppShouldUpdateDialog();
            }
        }

        // ConnectionUtils decides connectivity here, while setupViews relies on the local
        // isConnected.
        if (ConnectionUtils.isConnected(this)) {
            if (!Preferences.getRefreshToken(this)
                    .isEmpty() && !Preferences.getAccessToken(this)
                    .isEmpty()) {
                // A refresh needs both tokens; this activity is passed as the listener for the
                // result.
                presenter.refreshToken(Preferences.getRefreshToken(this), this);
            }
            // The update check starts on every connected launch, whether or not a refresh was
            // started.
            isUpdated.execute();
        } else if (!Preferences.getAccessToken(this).isEmpty()) {
            // Offline with a stored access token, the user proceeds without the token being
            // checked; offline without one, nothing more happens.
            presenter.onLoginSuccess();
        }

    }

    /**
     * Bound to the retry button in the warning layout; it reruns the connectivity check and
     * reloads the page.
     */
    @OnClick(R.id.retryConnectionButton)
    void retryConnection() {
        setupViews();
    }

    private void setupViews() {
        if (isConnected()) {
            FirebaseUtils.logContent("login", getLocalClassName(), "Abrindo Webview de Login");
            hideNoInternetView();
            // Clearing the cache makes each load fetch the login page again.
            loginWebView.clearCache(true);
            loginWebView.getSettings()
                    .setJavaScriptEnabled(true);
            // Exposes a MyJavaScriptInterface as window.HtmlViewer, which the script injected in
            // onPageFinished calls with the token.
            loginWebView.addJavascriptInterface(new MyJavaScriptInterface(getApplicationContext(), presenter), "HtmlViewer");
            loginWebView.loadUrl("https://interfacelogin.example/login-app/");
            loginWebView.setWebViewClient(new WebViewClient() {
                // Any load error switches to the offline warning and replaces the page with an
                // empty body.
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    setupNoInternetView();
                    view.loadData("<html><body><p></p></body></html>", "text/html", null);
                    crashlytics.log("Erro no WebView do Login");
                }

                public void onPageFinished(WebView view, String url) {
                    // Only the post-login page triggers extraction. The script reads the
                    // description attribute of the head element named token and passes it to
                    // HtmlViewer.processAccessToken.
                    if (url.contains("login-app/login")) {
                        FirebaseUtils.logContent("login", this.toString(), "Webview de Login carregou com sucesso");
                        view.loadUrl("javascript:window.HtmlViewer.processAccessToken(document.head.querySelector(\"[name=token]\").getAttribute(\"description\"));");
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
                    // Logs the kind of certificate problem for three primary errors; other kinds
                    // are not logged.
                    switch (error.getPrimaryError()) {
                        case SslError.SSL_EXPIRED:
                            crashlytics.log("Certificado expirado.");
                            break;
                        case SslError.SSL_NOTYETVALID:
                            crashlytics.log("Certificado nao e valido ainda.");
                            break;
                        case SslError.SSL_UNTRUSTED:
                            crashlytics.log("Certificado nao confiavel.");
                            break;
                    }

                }
            });
        } else {
            setupNoInternetView();
        }
    }

    //region Private Methods
    boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected; no active network gives false.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    private void setupNoInternetView() {
        loginWebView.setVisibility(View.GONE);
        llConnectionWarning.setVisibility(View.VISIBLE);
    }

    private void hideNoInternetView() {
        llConnectionWarning.setVisibility(View.GONE);
        loginWebView.setVisibility(View.VISIBLE);
    }
    //endregion

    //region Interface Methods
    @Override
    public void onValidToken(RefreshTokenResponseModel response) {
        // Saves both new tokens with apply, which writes asynchronously, logs the login time and
        // then lets the presenter continue.
        SharedPreferences.Editor editor = sharedPref.edit();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date();

        editor.putString(AppConstants.SHARED_PREFERENCE_ACCESS_TOKEN, response.getAccessToken());
        editor.putString(AppConstants.SHARED_PREFERENCE_REFRESH_TOKEN, response.getRefreshToken());
        editor.apply();
        FirebaseUtils.logContent("login", getLocalClassName(), "Login com sucesso as " + sdf.format(date));

        presenter.onLoginSuccess();
    }

    @Override
    public void onInvalidToken() {
        // Only logs the failure; the login page stays open for a fresh sign-in.
        crashlytics.log("Token Inválido");
    }
    //endregion

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return from the store, the blocking dialog shows again if the comparison with the
        // stable version is still negative.
        if (requestCode == REQUEST_UPDATE_CODE) {
            // Verify if actual version is deprecated
            if (ValidationUtils.versionCompare(
                    currentVersion,
                    sharedPrefUpdate.getString(AppConstants.SHARED_PREFERENCE_APP_STABLE_VERSION, currentVersion)) < 0) {
                showAppDeprecatedDialog();
            }
        }
    }

    /**
     * Fires on any key change in the default preferences, even when an access token exists.
     * Deprecation takes precedence over the optional update, and a dialog appears only when none
     * is on screen, so repeated writes do not stack dialogs.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Verify if actual version is deprecated
        if (ValidationUtils.versionCompare(currentVersion, sharedPrefUpdate.getString(AppConstants.SHARED_PREFERENCE_APP_STABLE_VERSION, currentVersion)) < 0) {
            if (alert != null) {
                if (!alert.isShowing()) showAppDeprecatedDialog();
            } else {
                showAppDeprecatedDialog();
            }
        } else if (ValidationUtils.versionCompare(currentVersion, sharedPreferences.getString(AppConstants.SHARED_PREFERENCE_APP_LAST_VERSION, currentVersion)) < 0) {
            if (alert != null) {
                if (!alert.isShowing()) showAppShouldUpdateDialog();
            } else {
                showAppShouldUpdateDialog();
            }
        }
    }

    public void showAppDeprecatedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.error_app_deprecated))
                .setCancelable(false)
                .setPositiveButton("Atualizar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        String storeURL = sharedPrefUpdate.getString(AppConstants.SHARED_PREFERENCE_STORE_URL, getString(R.string.store_url));
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://" + storeURL.trim()));
                        startActivityForResult(intent, REQUEST_UPDATE_CODE);
                    }
                })
                .setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                        dialog.cancel();
                    }
                });
        // Replaces any earlier reference, so onDestroy dismisses only the latest dialog.
        alert = builder.create();
        alert.show();
    }

    /**
     * Cancelable; "Agora não" just dismisses it and login carries on.
     */
    public void showAppShouldUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.error_app_should_update))
                .setCancelable(true)
                .setPositiveButton("Atualizar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String storeURL = sharedPrefUpdate.getString(AppConstants.SHARED_PREFERENCE_STORE_URL, getString(R.string.store_url));
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://" + storeURL.trim()));
                        startActivityForResult(intent, REQUEST_UPDATE_CODE);
                    }
                }).setNegativeButton("Agora não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alert = builder.create();
        alert.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so preference changes no longer reach a destroyed
        // activity; dismissing the dialog avoids a leaked window.
        sharedPrefUpdate.unregisterOnSharedPreferenceChangeListener(this);
        if (alert != null) {
            alert.dismiss();
            alert = null;
        }
    }

}
