package br.com.obbenia.pesquisapreco.storage.postosAPI.listeners;

import br.com.obbenia.pesquisapreco.model.StationModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface postosApiListener {
    /**
     * Null parameters are left out of the query. With lat and lng the stations within raio
     * metres come nearest first.
     */
    @GET("postos")
    Call<ArrayList<StationModel>> getStations(@Query("idPesquisa") String idPesquisa,
                                              @Query("uf") String uf,
                                              @Query("cidade") String cidade,
                                              @Query("bairro") String bairro,
                                              @Query("lat") Double lat,
                                              @Query("lng") Double lng,
                                              @Query("raio") Integer raio);
}
