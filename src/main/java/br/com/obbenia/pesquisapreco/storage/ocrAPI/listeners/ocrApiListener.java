package br.com.obbenia.pesquisapreco.storage.ocrAPI.listeners;

import br.com.obbenia.pesquisapreco.storage.ocrAPI.model.TokenResultModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ocrApiListener {
    /**
     * The body carries "bandeira", "idPesquisa" and the JPEG as Base64 under "imagem".
     */
    @POST("ocr/leitura")
    Call<TokenResultModel> postTokenImage(@Body Map<String, String> image);
}
