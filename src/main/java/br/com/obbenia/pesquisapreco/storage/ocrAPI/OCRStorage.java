/*
 * Packs the flag, the survey id and the Base64 image into a map that is sent as a JSON object,
 * then passes the reading or an error text to the TokenListener. Unlike the survey calls, this
 * sends no token, shows no dialog and does not retry a failed reading.
 */
package br.com.obbenia.pesquisapreco.storage.ocrAPI;

import android.app.Activity;

import br.com.obbenia.pesquisapreco.presentation.listener.TokenListener;
import br.com.obbenia.pesquisapreco.storage.ApiClient;
import br.com.obbenia.pesquisapreco.storage.ocrAPI.listeners.ocrApiListener;
import br.com.obbenia.pesquisapreco.storage.ocrAPI.model.TokenResultModel;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a photo to the OCR service, which reads the prices on it. It may be called from a worker
 * thread; the answer comes on the main thread.
 */
public class OCRStorage {
    private final ocrApiListener api = ApiClient.create(ocrApiListener.class);

    public void postTokenImage(Activity activity, String bandeira, String idPesquisa, String imageBase64, TokenListener listener) {
        // The map's keys become the keys of the JSON body, in the form the OCR endpoint expects.
        Map<String, String> image = new HashMap<>();
        image.put("bandeira", bandeira);
        image.put("idPesquisa", idPesquisa);
        image.put("imagem", imageBase64);
        api.postTokenImage(image).enqueue(new Callback<TokenResultModel>() {
            @Override
            public void onResponse(Call<TokenResultModel> call, Response<TokenResultModel> response) {
                // A success with an empty body counts as an error and carries the HTTP code in the
                // text, for example "Erro 200 na leitura da foto.".
                if (response.isSuccessful() && response.body() != null) {
                    listener.onOCRResponseSuccess(response.body());
                } else {
                    listener.onOCRResponseError("Erro " + response.code() + " na leitura da foto.");
                }
            }

            @Override
            public void onFailure(Call<TokenResultModel> call, Throwable t) {
                // A connection failure has its own fixed text, with no status code.
                listener.onOCRResponseError("Falha de conexão na leitura da foto.");
            }
        });
    }
}
