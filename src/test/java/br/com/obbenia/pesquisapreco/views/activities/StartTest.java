package br.com.obbenia.pesquisapreco.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import br.com.obbenia.pesquisapreco.R;

import org.junit.Test;

/**
 * The start: the launcher's login page, sign-in through the page's token, and the screen that
 * opens. Run alone it is the README's start command, which prints that screen.
 */
public class StartTest extends AppTest {

    @Test
    public void signInOpensHome() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        String token = loginPageToken(System.getProperty("usuario", CPF), System.getProperty("senha", SENHA));
        ((MyJavaScriptInterface) shadowOf(login.loginWebView).getJavascriptInterface("HtmlViewer")).processAccessToken(token);

        PrincipalActivity home = next(login, PrincipalActivity.class);
        System.out.println("Tela aberta: " + home.getLocalClassName() + " " + visibleTexts(home.getWindow().getDecorView()));
        assertTrue(login.isFinishing());
        assertEquals("0 IMAGENS", text(home, R.id.textViewImagensGaleria));
    }
}
