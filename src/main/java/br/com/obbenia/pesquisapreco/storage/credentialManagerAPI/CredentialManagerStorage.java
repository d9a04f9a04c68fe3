/*
 * Both calls send the access token as a Bearer header and pass the answer to
 * ApiClient.AuthorizedCallback. That callback shows the dialog, refreshes the tokens through the
 * token listener on a 401, and routes a 403 and any other failure to the matching listener method.
 * Nothing here repeats a call after a refresh; the token listener has to do that.
 */
package br.com.obbenia.pesquisapreco.storage.credentialManagerAPI;

import android.app.Activity;
import android.app.ProgressDialog;

import br.com.obbenia.pesquisapreco.presentation.listener.GetCadastroListener;
import br.com.obbenia.pesquisapreco.presentation.listener.PutCadastroListener;
import br.com.obbenia.pesquisapreco.storage.ApiClient;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.listeners.AccessTokenListener;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.listeners.credentialManagerApiListener;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.models.CadastroPutModel;

import com.google.gson.JsonObject;

/**
 * Reads and updates the user's registration, keyed by the CPF.
 */
public class CredentialManagerStorage {
    /**
     * Each storage instance builds its own Retrofit client.
     */
    private final credentialManagerApiListener api = ApiClient.create(credentialManagerApiListener.class);

    public void getCadastro(Activity activity, String cpf, String accessToken, String refreshToken,
                            GetCadastroListener listener, AccessTokenListener tokenListener, ProgressDialog progressDialog) {
        // The access token comes from the argument, so a caller that repeats this call after a
        // refresh must pass the new token.
        api.getCadastro("Bearer " + accessToken, cpf).enqueue(new ApiClient.AuthorizedCallback<JsonObject>(progressDialog, refreshToken, tokenListener) {
            @Override
            protected void onSuccess(JsonObject cadastro) {
                // Reads "cpf" and "nomeOuRazao" as strings from the top level of the answer.
                listener.onSuccessGetCadastro(cadastro.get("cpf").getAsString(), cadastro.get("nomeOuRazao").getAsString());
            }

            @Override
            protected void onForbidden(String message) {
                // A 403 answer arrives here with the text "Acesso negado.", kept apart from
                // ordinary errors.
                listener.onInvalidToken(message);
            }

            @Override
            protected void onError(String message) {
                // Receives either the server text with its code, such as "Erro 500 do servidor.",
                // or the fixed connection-failure text.
                listener.onErrorGetCadastro(message);
            }
        });
    }

    public void putCadastro(Activity activity, String cpf, String accessToken, CadastroPutModel cadastro, String refreshToken,
                            PutCadastroListener listener, AccessTokenListener tokenListener, ProgressDialog progressDialog) {
        // The body type is Void, so success depends only on a 2xx status code.
        api.putCadastro("Bearer " + accessToken, cpf, cadastro).enqueue(new ApiClient.AuthorizedCallback<Void>(progressDialog, refreshToken, tokenListener) {
            @Override
            protected void onSuccess(Void body) {
                listener.onPutCadastroSuccess();
            }

            @Override
            protected void onForbidden(String message) {
                // A 403 answer on the update reaches the listener's onInvalidToken, separate from
                // onPutCadastroError.
                listener.onInvalidToken(message);
            }

            @Override
            protected void onError(String message) {
                listener.onPutCadastroError(message);
            }
        });
    }
}
