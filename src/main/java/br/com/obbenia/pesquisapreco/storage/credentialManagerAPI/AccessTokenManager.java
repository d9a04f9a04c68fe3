/*
 * Sends the refresh token as a JSON body through its own Retrofit client and reports the result to
 * one AccessTokenListener. ApiClient's AuthorizedCallback creates a manager on each 401 answer.
 */
package br.com.obbenia.pesquisapreco.storage.credentialManagerAPI;

import br.com.obbenia.pesquisapreco.storage.ApiClient;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.listeners.AccessTokenListener;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.listeners.credentialManagerApiListener;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.models.RefreshTokenResponseModel;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Trades a refresh token for a new token pair. Any answer but a new pair counts as a refusal.
 */
public class AccessTokenManager {
    private final AccessTokenListener listener;
    /**
     * Each manager builds its own Retrofit client when it is created.
     */
    private final credentialManagerApiListener api = ApiClient.create(credentialManagerApiListener.class);

    public AccessTokenManager(AccessTokenListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is shown to the user and nothing is retried here; the listener decides the next
     * step.
     */
    public void refreshToken(String refreshToken) {
        api.refreshToken(Collections.singletonMap("refresh_token", refreshToken)).enqueue(new Callback<RefreshTokenResponseModel>() {
            @Override
            public void onResponse(Call<RefreshTokenResponseModel> call, Response<RefreshTokenResponseModel> response) {
                // A success code with an empty body also counts as a refusal, since there is no
                // token pair to store.
                if (response.isSuccessful() && response.body() != null) {
                    listener.onValidToken(response.body());
                } else {
                    listener.onInvalidToken();
                }
            }

            @Override
            public void onFailure(Call<RefreshTokenResponseModel> call, Throwable t) {
                // A network failure is reported the same way as a refusal, so the listener cannot
                // tell the two apart.
                listener.onInvalidToken();
            }
        });
    }
}
