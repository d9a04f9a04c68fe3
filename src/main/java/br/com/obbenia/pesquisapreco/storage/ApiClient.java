package br.com.obbenia.pesquisapreco.storage;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.AccessTokenManager;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.listeners.AccessTokenListener;
import br.com.obbenia.pesquisapreco.utils.AppConstants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the APIs. Callbacks run on the main thread, since they update
 * the screens.
 */
public final class ApiClient {

    private ApiClient() {
    }

    public static <T> T create(Class<T> api) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(AppConstants.getApiBaseUrl())
                .callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(api);
    }

    /**
     * Answer of a call made with the access token. The dialog shows until the answer comes. A
     * refused token (401) is then refreshed, and the new pair or the refusal goes to the token
     * listener, which repeats the call or leaves. A refresh cannot mend a forbidden answer (403).
     */
    public abstract static class AuthorizedCallback<T> implements Callback<T> {
        private final ProgressDialog progressDialog;
        private final String refreshToken;
        private final AccessTokenListener tokenListener;

        public AuthorizedCallback(ProgressDialog progressDialog, String refreshToken, AccessTokenListener tokenListener) {
            this.progressDialog = progressDialog;
            this.refreshToken = refreshToken;
            this.tokenListener = tokenListener;
            progressDialog.show();
        }

        protected abstract void onSuccess(T body);

        protected abstract void onForbidden(String message);

        protected abstract void onError(String message);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (response.isSuccessful()) {
                onSuccess(response.body());
            } else if (response.code() == 401) {
                new AccessTokenManager(tokenListener).refreshToken(refreshToken);
            } else if (response.code() == 403) {
                onForbidden("Acesso negado.");
            } else {
                onError("Erro " + response.code() + " do servidor.");
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            onError("Falha de conexão com o servidor.");
        }
    }
}
