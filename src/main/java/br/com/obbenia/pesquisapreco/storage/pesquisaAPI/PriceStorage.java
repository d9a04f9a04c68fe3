/*
 * Both public methods build a call that carries the client id and a Bearer access token read from
 * Preferences at call time. Both then go through send, which maps the AuthorizedCallback outcomes
 * onto PostPriceListener. On a 401 the refresh result goes to the token listener, and that
 * listener is left to send again. It reads the newly stored token when it calls postPrice or
 * postOCRPrice again.
 */
package br.com.obbenia.pesquisapreco.storage.pesquisaAPI;

import android.app.ProgressDialog;
import android.content.Context;

import br.com.obbenia.pesquisapreco.presentation.listener.PostPriceListener;
import br.com.obbenia.pesquisapreco.storage.ApiClient;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.listeners.AccessTokenListener;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.listeners.pesquisasApiListener;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models.PriceTableFullSearchPostModel;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models.SendPriceResult;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models.TwoOCRPriceTablePostModel;
import br.com.obbenia.pesquisapreco.utils.AppConstants;
import br.com.obbenia.pesquisapreco.utils.Preferences;

import retrofit2.Call;

/**
 * Sends surveys to the research API with the stored access token.
 */
public class PriceStorage {
    private final pesquisasApiListener api = ApiClient.create(pesquisasApiListener.class);

    public void postPrice(Context context, PriceTableFullSearchPostModel priceTable, String refreshToken,
                          PostPriceListener listener, AccessTokenListener tokenListener, ProgressDialog progressDialog) {
        // The access token is read from Preferences rather than passed in, so it must be saved
        // there before a resend.
        send(api.postPrices(AppConstants.CLIENT_ID, "Bearer " + Preferences.getAccessToken(context), priceTable),
                refreshToken, listener, tokenListener, progressDialog);
    }

    public void postOCRPrice(Context context, TwoOCRPriceTablePostModel priceTable, String refreshToken,
                             PostPriceListener listener, AccessTokenListener tokenListener, ProgressDialog progressDialog) {
        // Same path as postPrice, but to the endpoint for two-reading surveys.
        send(api.postOCRPrices(AppConstants.CLIENT_ID, "Bearer " + Preferences.getAccessToken(context), priceTable),
                refreshToken, listener, tokenListener, progressDialog);
    }

    private void send(Call<SendPriceResult> call, String refreshToken, PostPriceListener listener,
                      AccessTokenListener tokenListener, ProgressDialog progressDialog) {
        // The callback's constructor shows the dialog, and it runs before enqueue, so the dialog
        // appears before the request goes out.
        call.enqueue(new ApiClient.AuthorizedCallback<SendPriceResult>(progressDialog, refreshToken, tokenListener) {
            @Override
            protected void onSuccess(SendPriceResult result) {
                // Passes the uuid and message from the server's result to the listener.
                listener.onPostPriceSuccess(result.getUuid(), result.getMensagem());
            }

            @Override
            protected void onForbidden(String message) {
                // A 403 stays apart from other errors, so the presenter ends the session instead
                // of saving the survey for later.
                listener.onInvalidTokenPostPrice(message);
            }

            @Override
            protected void onError(String message) {
                // Covers both non-2xx codes other than 401 and 403 and connection failures, each
                // with its own text.
                listener.onPostPriceError(message);
            }
        });
    }
}
