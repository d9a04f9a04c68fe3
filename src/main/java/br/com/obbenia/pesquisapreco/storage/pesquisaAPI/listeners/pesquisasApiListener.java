/*
 * Declares the Retrofit endpoints that send collected price research to the server. Both methods
 * POST a JSON body to the same base path, and each needs a client id and an Authorization value
 * from the caller. The returned Call does nothing until the caller runs execute or enqueue.
 */
package br.com.obbenia.pesquisapreco.storage.pesquisaAPI.listeners;

import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models.PriceTableFullSearchPostModel;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models.SendPriceResult;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models.TwoOCRPriceTablePostModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface pesquisasApiListener {
    String researchApiUrl = "ppclick/v1/pesquisa/preco";

    @Headers({"Content-Type: application/json"})
    @POST(researchApiUrl)
    Call<SendPriceResult> postPrices(@Header("client-id") String clientId,
                                     @Header("Authorization") String authorization,
                                     @Body PriceTableFullSearchPostModel priceTableModel);

    /**
     * This targets the same path plus "/ocr" and takes the two-list OCR body instead of the full
     * research body.
     */
    @Headers({"Content-Type: application/json"})
    @POST(researchApiUrl + "/ocr")
    Call<SendPriceResult> postOCRPrices(@Header("client-id") String clientId,
                                        @Header("Authorization") String authorization,
                                        @Body TwoOCRPriceTablePostModel priceTableModel);
}
