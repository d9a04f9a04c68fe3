/*
 * Builds the body for postOCRPrices. It sends two price lists under "precosOCR1" and "precosOCR2",
 * along with the station, the image-processing data, the reading date and the device info. Unlike
 * the full-search body, it carries no divergent-date flag, photo names, observation or Faixa
 * lists. All values are set through the constructor, and Gson reads the fields directly.
 */
package br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models;

import br.com.obbenia.pesquisapreco.model.DeviceInfoModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TwoOCRPriceTablePostModel {

    @Expose
    @SerializedName("posto")
    PriceTableStationModel posto;

    @Expose
    @SerializedName("postoEncontrado")
    boolean didFindStation;

    @Expose
    @SerializedName("processamentoDeImagem")
    PriceTableImageProcessingModel processamentoDeImagem;

    /**
     * The field name matches the main list in the other bodies, but here it is sent under
     * "precosOCR1", not "precos".
     */
    @Expose
    @SerializedName("precosOCR1")
    ArrayList<IndividualPricePostModel> individualPricePostModel;

    @Expose
    @SerializedName("precosOCR2")
    ArrayList<IndividualPricePostModel> individualPricePostModelocr2;

    @Expose
    @SerializedName("dataDeLeitura")
    String date;

    @Expose
    @SerializedName("informacaoDispositivo")
    DeviceInfoModel deviceInfoModel;

    /**
     * The two lists are stored by reference, so any change the caller makes to them before
     * serialization is sent.
     */
    public TwoOCRPriceTablePostModel(PriceTableStationModel posto, boolean didFindStation, PriceTableImageProcessingModel processamentoDeImagem, ArrayList<IndividualPricePostModel> individualPricePostModel, ArrayList<IndividualPricePostModel> individualPricePostModelocr2, String date, DeviceInfoModel deviceInfoModel){
        this.posto = posto;
        this.didFindStation = didFindStation;
        this.processamentoDeImagem = processamentoDeImagem;
        this.individualPricePostModel = individualPricePostModel;
        this.individualPricePostModelocr2 = individualPricePostModelocr2;
        this.date = date;
        this.deviceInfoModel = deviceInfoModel;
    }
}
