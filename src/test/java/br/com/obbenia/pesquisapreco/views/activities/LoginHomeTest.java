/*
 * Checks the app's sign-in and start-up paths, the version check, the Home screen and the
 * registration screen, each against the server replacement that AppTest resets before every test.
 * Each test prepares state first: stored tokens from signIn or typed by hand, the fields of the
 * server's support object, Realm records and photo files, or a missing network. It then starts an
 * activity and drives the main looper with waitFor until the answer it needs has arrived. The
 * results are read from the stored preferences, the activity that was started next, the dialogs
 * shown and the server's user data.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.model.PhotoSentModel;
import br.com.obbenia.pesquisapreco.utils.AppConstants;
import br.com.obbenia.pesquisapreco.utils.PhotoUtil;
import br.com.obbenia.pesquisapreco.utils.Preferences;
import br.com.obbenia.pesquisapreco.utils.UpdateUtils;

import com.google.gson.JsonObject;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Date;
import java.util.UUID;

/**
 * Sign-in (its main path is StartTest), version check, Home, registration.
 */
public class LoginHomeTest extends AppTest {
    /**
     * One day in milliseconds (24 × 3600 × 1000 = 86,400,000); the long literal keeps products
     * such as 11 * DAY in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private void offline() {
        // With no active network info, the app's connectivity checks see no connection, so the
        // code paths that skip or refuse server calls run.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void storedTokensAreRefreshedAtStart() {
        // The old pair is kept so the test can show that LoginActivity swapped both tokens for a
        // new pair before it finished and opened Home.
        JsonObject old = signIn();
        LoginActivity login = start(LoginActivity.class, null);
        waitFor(() -> login.isFinishing());

        next(login, PrincipalActivity.class);
        assertNotEquals(old.get("refresh_token").getAsString(), Preferences.getRefreshToken(app));
        assertNotEquals(old.get("access_token").getAsString(), Preferences.getAccessToken(app));
    }

    @Test
    public void offlineWithTokenGoesStraightHome() {
        // With no network there is nothing to refresh, so the stored access token must pass
        // through unchanged on the way to Home.
        Preferences.saveAccessToken(app, "token-guardado");
        offline();
        LoginActivity login = start(LoginActivity.class, null);

        next(login, PrincipalActivity.class);
        assertEquals("token-guardado", Preferences.getAccessToken(app));
    }

    @Test
    public void badTokenStoresNothing() {
        // Calls the page's JavaScript bridge directly with a token of "x"; the app must reject it,
        // store no access token (it stays the empty string) and start no activity.
        LoginActivity login = start(LoginActivity.class, null);
        ((MyJavaScriptInterface) shadowOf(login.loginWebView).getJavascriptInterface("HtmlViewer")).processAccessToken("{\"access_token\":\"x\"}");

        assertEquals("", Preferences.getAccessToken(app));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void refusedRefreshTokenKeepsLoginPage() {
        Preferences.saveAccessToken(app, "token-vencido");
        Preferences.saveRefreshToken(app, "desconhecido");
        LoginActivity login = start(LoginActivity.class, null);
        // The stored stable version serves as a sync point: once the version check has written it,
        // the login screen has had time to handle the refused refresh, and it must still show the
        // WebView.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).contains(AppConstants.SHARED_PREFERENCE_APP_STABLE_VERSION));

        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.loginWebView.getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void deprecatedVersionBlocksLoginAndOpensStore() {
        // Setting both stable and last to 2.20.0 makes the app treat its own version as
        // deprecated, so login is blocked by a dialog that can't be cancelled.
        server.support.addProperty("stable", "2.20.0");
        server.support.addProperty("last", "2.20.0");
        LoginActivity login = start(LoginActivity.class, null);
        waitFor(() -> latestAlert() != null);

        AlertDialog dialog = latestAlert();
        assertEquals(login.getString(R.string.error_app_deprecated), dialogMessage(dialog));
        assertFalse(shadowOf(dialog).isCancelable());
        // The positive button must open the store page for the app's package through a market: URI
        // with ACTION_VIEW.
        clickButton(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=br.com.obbenia.pesquisapreco", store.getDataString());
    }

    @Test
    public void newerLastVersionSuggestsUpdateOnHome() {
        signIn();
        // Only last is raised, so the app is still supported; Home suggests an update in a dialog
        // the user can dismiss.
        server.support.addProperty("last", "2.19.1");
        PrincipalActivity home = start(PrincipalActivity.class, null);
        waitFor(() -> latestAlert() != null);

        assertEquals(home.getString(R.string.error_app_should_update), dialogMessage(latestAlert()));
        assertTrue(shadowOf(latestAlert()).isCancelable());
    }

    @Test
    public void homeLeftBeforeANewerVersionArrivesShowsNothing() {
        signIn();
        SharedPreferences versions = PreferenceManager.getDefaultSharedPreferences(app);
        // A controller is kept so Home can be destroyed once its own version check has stored the
        // last version.
        ActivityController<PrincipalActivity> home = Robolectric.buildActivity(PrincipalActivity.class).setup();
        waitFor(() -> versions.contains(AppConstants.SHARED_PREFERENCE_APP_LAST_VERSION));
        home.destroy();

        server.support.addProperty("last", "2.19.1");
        // A second check runs after Home is gone; once it has stored 2.19.1, no alert may appear,
        // because there is no screen left to show it on.
        new UpdateUtils(app, versions).execute();
        waitFor(() -> versions.getString(AppConstants.SHARED_PREFERENCE_APP_LAST_VERSION, "").equals("2.19.1"));
        assertNull(latestAlert());
    }

    @Test
    public void homeCountsTodayAndCleansUp() {
        signIn();
        // Four records: two unsent from today, one unsent from two days ago and one sent eleven
        // days ago, each with a photo file saved the way the app saves one.
        storeFoto("Shell", new Date(), false, null);
        storeFoto("BR", new Date(), false, null);
        FotoModel earlier = storeFoto("BR", new Date(System.currentTimeMillis() - 2 * DAY), false, null);
        FotoModel oldSent = storeFoto("Shell", new Date(System.currentTimeMillis() - 11 * DAY), true, null);
        File stray = new File(new File(earlier.getFilePath()).getParent(), "avulsa.jpg");
        Realm realm = realm();
        realm.executeTransaction(r -> {
            // Only the sent-photo entry dated today should count toward the "sent today" line; the
            // one from two days ago must not.
            r.createObject(PhotoSentModel.class, UUID.randomUUID().toString()).setDate(new Date());
            r.createObject(PhotoSentModel.class, UUID.randomUUID().toString()).setDate(new Date(System.currentTimeMillis() - 2 * DAY));
        });
        // Proves the file existed before Home opened, so its absence afterwards comes from Home's
        // cleanup.
        assertTrue(new File(earlier.getFilePath()).exists());

        PrincipalActivity home = start(PrincipalActivity.class, null);
        // Only today's two records remain on screen, in Realm and on disk; the two older records
        // and their files are removed when Home starts.
        assertEquals("2 IMAGENS", text(home, R.id.textViewImagensGaleria));
        assertEquals("1 FOTO ENVIADA HOJE", text(home, R.id.textViewImagensEnviadas));
        assertEquals(2, realm.where(FotoModel.class).findAll().size());
        assertFalse(new File(earlier.getFilePath()).exists());
        assertFalse(new File(oldSent.getFilePath()).exists());
        assertFalse(stray.exists());
        assertEquals(2, PhotoUtil.listAllImages().length);

        // The seed server reports the same versions as the app, so once the check has finished no
        // dialog may be shown.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).contains(AppConstants.SHARED_PREFERENCE_APP_STABLE_VERSION));
        assertNull("equal versions show no dialog", latestAlert());
    }

    @Test
    public void logoutBlanksTokensAndOpensLogin() {
        signIn();
        PrincipalActivity home = start(PrincipalActivity.class, null);
        click(home, R.id.sairTV);
        // Confirming the logout dialog must blank both tokens to empty strings and open
        // LoginActivity.
        clickButton(latestAlert(), DialogInterface.BUTTON_POSITIVE);

        assertEquals("", Preferences.getAccessToken(app));
        assertEquals("", Preferences.getRefreshToken(app));
        next(home, LoginActivity.class);
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        signIn();
        PrincipalActivity home = start(PrincipalActivity.class, null);
        click(home, R.id.imageButtonGallery);
        // next consumes each started intent, so every click is checked against its own screen.
        next(home, GaleriaActivity.class);
        click(home, R.id.imageButtonHistorico);
        next(home, HistoryActivity.class);
        click(home, R.id.imageButtonCadastro);
        next(home, AlterarCadastroActivity.class);

        offline();
        // Clears any intents still queued, so the null check below sees only what this offline
        // click started.
        shadowOf(home).clearNextStartedActivities();
        click(home, R.id.imageButtonCadastro);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("É necessária uma conexão de internet para continuar", dialogMessage(latestAlert()));
    }

    @Test
    public void registrationLoadsAndSavesValidPhoneAndEmail() {
        signIn();
        AlterarCadastroActivity cadastro = start(AlterarCadastroActivity.class, null);
        waitFor(() -> text(cadastro, R.id.textViewNome).length() > 0);
        // The name line comes from the server's user record, followed by the CPF.
        assertEquals("Maria da Silva - CPF " + CPF, text(cadastro, R.id.textViewNome));

        ((EditText) cadastro.findViewById(R.id.editTextPhone)).setText("(21) 99876-5432");
        ((EditText) cadastro.findViewById(R.id.editTextEmail)).setText("maria@novo.com.br");
        click(cadastro, R.id.buttonSalvarCadastro);
        waitFor(cadastro::isFinishing);
        // The masked input "(21) 99876-5432" reaches the server as the digits 21998765432.
        assertEquals("21998765432", server.user(CPF).get("telefone").getAsString());
        assertEquals("maria@novo.com.br", server.user(CPF).get("email").getAsString());
    }

    @Test
    public void invalidRegistrationShowsErrorsAndSendsNothing() {
        signIn();
        AlterarCadastroActivity cadastro = start(AlterarCadastroActivity.class, null);
        ((EditText) cadastro.findViewById(R.id.editTextPhone)).setText("9999");
        ((EditText) cadastro.findViewById(R.id.editTextEmail)).setText("maria@");
        click(cadastro, R.id.buttonSalvarCadastro);
        // Runs two seconds of queued main-looper work, so any delayed validation or request would
        // have run before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        assertEquals(View.VISIBLE, cadastro.findViewById(R.id.telefoneInvalido).getVisibility());
        assertEquals(View.VISIBLE, cadastro.findViewById(R.id.emailInvalido).getVisibility());
        assertFalse(cadastro.isFinishing());
        // The server still holds the seed phone number, so nothing was sent.
        assertEquals("21987654321", server.user(CPF).get("telefone").getAsString());
    }

    @Test
    public void refusedAccessTokenIsRefreshedAndRequestRepeated() {
        String valid = signIn().get("access_token").getAsString();
        // Replacing the last two characters of a valid token makes the server refuse it; the app
        // must refresh the pair and repeat the request, which is proved by the name loading.
        Preferences.saveAccessToken(app, valid.substring(0, valid.length() - 2) + "xx");
        AlterarCadastroActivity cadastro = start(AlterarCadastroActivity.class, null);
        waitFor(() -> text(cadastro, R.id.textViewNome).length() > 0);

        assertNotEquals(valid, Preferences.getAccessToken(app));
        // The stored token is now a freshly issued one, not the valid one from signIn and not the
        // corrupted one.
        assertTrue(Preferences.getAccessToken(app).startsWith("ey"));
    }

    @Test
    public void registrationWithoutATokenOpensLogin() {
        AlterarCadastroActivity cadastro = start(AlterarCadastroActivity.class, null);
        // peek waits for the start without consuming it, so next can still read and check the
        // intent.
        waitFor(() -> shadowOf(cadastro).peekNextStartedActivity() != null);
        next(cadastro, LoginActivity.class);
    }

    @Test
    public void refusedRefreshTokenBlanksTokensAndOpensLogin() {
        String valid = signIn().get("access_token").getAsString();
        // Both tokens are bad here: the refresh is refused too, so the app blanks both and sends
        // the user to login.
        Preferences.saveAccessToken(app, valid.substring(0, valid.length() - 2) + "xx");
        Preferences.saveRefreshToken(app, "desconhecido");
        AlterarCadastroActivity cadastro = start(AlterarCadastroActivity.class, null);
        waitFor(() -> Preferences.getAccessToken(app).isEmpty());

        next(cadastro, LoginActivity.class);
        assertEquals("", Preferences.getRefreshToken(app));
    }
}
