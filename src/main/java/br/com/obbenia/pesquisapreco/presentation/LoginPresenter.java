/*
 * Handles what follows a login. On success it opens PrincipalActivity and finishes the login
 * screen. refreshToken hands a token refresh to a new AccessTokenManager, whose result goes to the
 * listener passed in.
 */
package br.com.obbenia.pesquisapreco.presentation;

import android.app.Activity;

import br.com.obbenia.pesquisapreco.presentation.listener.LoginListener;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.AccessTokenManager;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.listeners.AccessTokenListener;
import br.com.obbenia.pesquisapreco.views.activities.PrincipalActivity;

public class LoginPresenter implements LoginListener {
    private Activity activity;

    public LoginPresenter(Activity activity) {
        try {
            this.activity = activity;
        } catch (ClassCastException ex){
            throw new ClassCastException(this.getClass().getSimpleName() + " deve implementar LoginViewListener");
        }
    }

    @Override
    public void onLoginSuccess() {
        PrincipalActivity.start(this.activity);
        // finish removes the login screen from the back stack, so Back does not return to it.
        this.activity.finish();
    }

    public void refreshToken(String refreshToken, AccessTokenListener presenter) {
        // A new manager is created for each call and is bound to the given listener rather than to
        // this presenter.
        AccessTokenManager accessTokenManager = new AccessTokenManager(presenter);
        accessTokenManager.refreshToken(refreshToken);
    }
}
