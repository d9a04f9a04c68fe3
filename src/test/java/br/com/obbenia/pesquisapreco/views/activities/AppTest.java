package br.com.obbenia.pesquisapreco.views.activities;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.model.StationModel;
import br.com.obbenia.pesquisapreco.utils.ClosedAddingMigration;
import br.com.obbenia.pesquisapreco.utils.PhotoUtil;
import br.com.obbenia.pesquisapreco.utils.Preferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the server replacement, which each test gets back in its
 * seed state. The base URL setting points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String CPF = "12345678909";
    static final String SENHA = "preco2026";

    static StubServer server;
    Application app;

    @Before
    public void startServer() throws Exception {
        // ButterKnife drops clicks until a runnable on the main looper re-enables them; a test
        // that ended before running it must not silence the next one.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        if (server == null) {
            server = StubServer.start(0);
        }
        server.reset();
        System.setProperty("pesquisapreco.api.url", server.url());
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Posts the login form and returns what the page's token meta element describes, or null when
     * the page has none: the part of sign-in that the WebView's page script plays.
     */
    static String loginPageToken(String cpf, String senha) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "login-app/login").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("cpf=" + cpf + "&senha=" + senha).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            Matcher meta = Pattern.compile("<meta name=\"token\" description='([^']*)'>")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return meta.find() ? meta.group(1) : null;
        }
    }

    /** Stores the tokens of a sign-in of the seed user. */
    JsonObject signIn() {
        JsonObject pair = server.login(CPF, SENHA);
        Preferences.saveAccessToken(app, pair.get("access_token").getAsString());
        Preferences.saveRefreshToken(app, pair.get("refresh_token").getAsString());
        return pair;
    }

    /** Runs the main looper, where the HTTP answers arrive, until done holds. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the progress dialog of a request closes. */
    static void waitForProgress() {
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Starts the activity that the given one started last, with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> activity) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(activity.getName())) {
            throw new AssertionError("Expected " + activity.getSimpleName() + ", got " + intent);
        }
        return start(activity, intent);
    }

    /** Starts the activity that the given one started last for a result. */
    static <T extends Activity> T nextForResult(Activity from, Class<T> activity) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        if (!intent.getComponent().getClassName().equals(activity.getName())) {
            throw new AssertionError("Expected " + activity.getSimpleName() + ", got " + intent);
        }
        return start(activity, intent);
    }

    /** Hands the result that child set back to the activity that started it. */
    static void sendResult(Activity from, Activity child) {
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The latest alert still showing, or null. */
    static AlertDialog latestAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    static void clickButton(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Realm realm() {
        Realm.init(RuntimeEnvironment.getApplication());
        return Realm.getInstance(new RealmConfiguration.Builder().schemaVersion(8).migration(new ClosedAddingMigration()).build());
    }

    /** A photo saved as the app saves one. */
    static String savedPhoto() {
        String[] path = new String[1];
        PhotoUtil.salvarImagemEmDisco(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), new PhotoUtil.SalvarArquivoListener() {
            @Override
            public void terminouSalvarArquivo(String caminho) {
                path[0] = caminho;
            }

            @Override
            public void terminouCarregarArquivo(Bitmap bitmap) {
            }
        });
        return path[0];
    }

    /** Stores a survey record whose photo is a saved image file; returns it. */
    static FotoModel storeFoto(String bandeira, Date data, boolean sent, StationModel posto) {
        String path = savedPhoto();
        Realm realm = realm();
        realm.beginTransaction();
        FotoModel foto = realm.createObject(FotoModel.class, UUID.randomUUID().toString());
        foto.setFilePath(path);
        foto.setBandeira(bandeira);
        foto.setData(data);
        foto.setSent(sent);
        foto.setDateSent(sent ? data : null);
        foto.setIsClosed(false);
        foto.setStationFound(posto != null);
        if (posto != null) {
            foto.setStationModel(realm.copyToRealm(posto));
        }
        realm.commitTransaction();
        return foto;
    }

    /** A station of the server's data. */
    static StationModel posto(int idPesquisa) {
        for (StationModel posto : new Gson().fromJson(server.stationsJson(), StationModel[].class)) {
            if (posto.getIdPesquisa() == idPesquisa) {
                return posto;
            }
        }
        throw new IllegalArgumentException("No station " + idPesquisa);
    }

    /** The visible texts of a view tree, in order. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static String dialogMessage(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
