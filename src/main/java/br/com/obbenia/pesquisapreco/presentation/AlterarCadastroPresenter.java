/*
 * Loads and updates the signed-in user's registration record through CredentialManagerStorage,
 * keyed by a cpf read from the stored access token. Construction reads both tokens from the
 * "tokens" preferences, derives the cpf and immediately starts a GET. Each storage call receives
 * this presenter as both its token listener and its result listener. When a token is refreshed,
 * the new tokens are saved and the last request type, chosen by isGetRefresh, is sent again.
 * Results go to the CadastroListener, and an invalid token clears both stored tokens and opens
 * LoginActivity.
 */
package br.com.obbenia.pesquisapreco.presentation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import br.com.obbenia.pesquisapreco.model.UserModel;
import br.com.obbenia.pesquisapreco.presentation.listener.CadastroListener;
import br.com.obbenia.pesquisapreco.presentation.listener.GetCadastroListener;
import br.com.obbenia.pesquisapreco.presentation.listener.PutCadastroListener;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.CredentialManagerStorage;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.listeners.AccessTokenListener;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.models.CadastroPutModel;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.models.RefreshTokenResponseModel;
import br.com.obbenia.pesquisapreco.utils.AppConstants;
import br.com.obbenia.pesquisapreco.utils.Preferences;
import br.com.obbenia.pesquisapreco.views.activities.LoginActivity;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

public class AlterarCadastroPresenter implements AccessTokenListener, PutCadastroListener, GetCadastroListener {
    Activity activityInstance;
    String accessToken;
    private String refreshToken;
    CadastroListener cadastroListener;
    CadastroPutModel model;
    CredentialManagerStorage cadastroStorage;
    String cpf;
    /**
     * True while the last request was a GET and false after a PUT; onValidToken reads it to decide
     * which request to repeat.
     */
    boolean isGetRefresh = false;

    private ProgressDialog progressDialog;
    private SharedPreferences sharedPref;

    public AlterarCadastroPresenter(Activity activityInstance, CadastroListener cadastroListener, ProgressDialog progressDialog){
        this.activityInstance = activityInstance;
        this.cadastroListener = cadastroListener;
        cadastroStorage = new CredentialManagerStorage();
        sharedPref = this.activityInstance.getSharedPreferences("tokens", Context.MODE_PRIVATE);
        accessToken = sharedPref.getString("accessToken", "");
        this.progressDialog = progressDialog;
        refreshToken = sharedPref.getString("refreshToken", "");
        // Must follow the accessToken read, since the cpf comes from that token; it is not
        // recomputed when onValidToken later replaces the token.
        cpf = GetCpfFromToken();
        Log.i("cpf", cpf);
        // Runs last, once the tokens, cpf and dialog are set, because the request it starts uses
        // all of them.
        getRegisterInformation();
    }

    /**
     * Decodes URL-safe Base64, the alphabet JWT segments use, into bytes and reads them as UTF-8
     * text.
     */
    public static String getJson(String strEncoded) throws UnsupportedEncodingException{
        byte[] decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
        return new String(decodedBytes, "UTF-8");
    }

    public void sendAlteracoes(CadastroPutModel model){
        isGetRefresh = false;
        // kept so the request can be repeated after a token refresh
        this.model = model;
        cadastroStorage.putCadastro(activityInstance, cpf, accessToken, model, refreshToken, this, this, progressDialog);
    }

    public void getRegisterInformation(){
        isGetRefresh = true;
        cadastroStorage.getCadastro(activityInstance, cpf, accessToken, refreshToken, this, this, progressDialog);
    }

    /**
     * Blanks both stored tokens under the AppConstants keys before opening LoginActivity; apply
     * writes the change in the background.
     */
    private void startActivityWithInvalidToken(){
        SharedPreferences sharedPref = activityInstance.getSharedPreferences("tokens", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(AppConstants.SHARED_PREFERENCE_ACCESS_TOKEN, "");
        editor.putString(AppConstants.SHARED_PREFERENCE_REFRESH_TOKEN, "");
        editor.apply();

        Intent intent = new Intent(activityInstance, LoginActivity.class);
        activityInstance.startActivity(intent);
    }

    // reads the "sub" claim from the JWT payload
    public String GetCpfFromToken(){
        String token = this.accessToken;
        // The dot is escaped because split takes a regex and a bare dot matches every character. A
        // token "a.b.c" gives three parts with split[1] = "b", while the empty default "" gives
        // one part and an empty cpf.
        String[] split = token.split("\\.");
        String body = null;
        // No stored token, or one without a payload, gives an empty cpf.
        if (split.length < 2) {
            return "";
        }
        try {
            body = getJson(split[1]);
            // The decoded JSON is mapped onto UserModel only to read its sub value.
            UserModel auth = new Gson().fromJson(body, UserModel.class);
            return auth.getSub();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }



    /**
     * Both onInvalidToken overloads, with and without a message, end in the same logout path.
     */
    @Override
    public void onInvalidToken(String message) {
        startActivityWithInvalidToken();
    }

    @Override
    public void onPutCadastroSuccess() {
        cadastroListener.successPutRegister();
    }

    /**
     * The message is dropped; the listener only learns that the update failed.
     */
    @Override
    public void onPutCadastroError(String message) {
        cadastroListener.errorPutRegister();
    }

    @Override
    public void onValidToken(RefreshTokenResponseModel response) {
        accessToken = response.getAccessToken();
        refreshToken = response.getRefreshToken();
        Preferences.saveAccessToken(activityInstance, accessToken);
        Preferences.saveRefreshToken(activityInstance, refreshToken);
        // Repeats the request that met the expired token, now with the new access token; for a
        // PUT, model still holds the body of the last sendAlteracoes call.
        if(isGetRefresh)
            cadastroStorage.getCadastro(activityInstance, cpf, accessToken, refreshToken, this, this, progressDialog);
        else
            cadastroStorage.putCadastro(activityInstance, cpf, accessToken, model, refreshToken, this, this, progressDialog);
    }

    @Override
    public void onInvalidToken() {
        startActivityWithInvalidToken();
    }

    /**
     * Passes on the cpf and nomeorrazao values reported by the storage call, not the cpf derived
     * from the token here.
     */
    @Override
    public void onSuccessGetCadastro(String cpf, String nomeorrazao) {
        cadastroListener.successGetRegister(cpf, nomeorrazao);
    }

    @Override
    public void onErrorGetCadastro(String message) {
        cadastroListener.errorGetRegister();
    }
}
