/*
 * Groups the image-processing data sent under "processamentoDeImagem" in all three request bodies.
 * It holds one edit-justification string for each price list (the main list and Faixa1 to Faixa3),
 * a bandeira string and a latitude/longitude pair. Values are set only through the constructor.
 */
package br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriceTableImageProcessingModel {

    /**
     * Each justification field pairs by name with the matching price list ("precos",
     * "precosFaixa1", and so on) in the parent body.
     */
    @Expose
    @SerializedName("justificativaDeEdicao")
    String justificativaDeEdicao;

    @Expose
    @SerializedName("justificativaDeEdicaoFaixa1")
    String justificativaDeEdicaoFaixa1;

    @Expose
    @SerializedName("justificativaDeEdicaoFaixa2")
    String justificativaDeEdicaoFaixa2;

    @Expose
    @SerializedName("justificativaDeEdicaoFaixa3")
    String justificativaDeEdicaoFaixa3;

    @Expose
    @SerializedName("bandeira")
    String bandeira;

    /**
     * These coordinates are separate from the lat/lng in PriceTableStationModel, and both pairs go
     * out in the same body.
     */
    @Expose
    @SerializedName("lat")
    double lat;

    @Expose
    @SerializedName("lng")
    double lng;

    public PriceTableImageProcessingModel(String justificativaDeEdicao, String justificativaDeEdicaoFaixa1, String justificativaDeEdicaoFaixa2, String justificativaDeEdicaoFaixa3, String bandeira, double lat, double lng){
        this.justificativaDeEdicao = justificativaDeEdicao;
        this.justificativaDeEdicaoFaixa1 = justificativaDeEdicaoFaixa1;
        this.justificativaDeEdicaoFaixa2 = justificativaDeEdicaoFaixa2;
        this.justificativaDeEdicaoFaixa3 = justificativaDeEdicaoFaixa3;
        this.bandeira = bandeira;
        this.lat = lat;
        this.lng = lng;
    }
}
