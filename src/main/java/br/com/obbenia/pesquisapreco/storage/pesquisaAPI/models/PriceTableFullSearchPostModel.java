/*
 * Builds the JSON body sent by postPrices. It nests a station object, an image-processing object
 * and four price lists, and adds the capture metadata, the photo names and the campaign, company,
 * user and application strings. Gson fills each JSON key from the field named in @SerializedName,
 * not from the Java field name. The class has no getters or setters, so all values come in through
 * the constructor and are read back only when Gson serializes the object.
 */
package br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models;

import br.com.obbenia.pesquisapreco.model.DeviceInfoModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// Classe similar ao objeto PriceTablePostModel, porem possui
// atributos adicionais de campanha, empresa, usuario e aplicacao
public class PriceTableFullSearchPostModel {

    /**
     * Sent as a nested JSON object under "posto", built from PriceTableStationModel.
     */
    @Expose
    @SerializedName("posto")
    PriceTableStationModel posto;

    @Expose
    @SerializedName("postoEncontrado")
    boolean didFindStation;

    @Expose
    @SerializedName("dataDivergente")
    boolean divergentDate;

    /**
     * Carries the edit justifications, the bandeira and the coordinates that go with the price
     * lists below.
     */
    @Expose
    @SerializedName("processamentoDeImagem")
    PriceTableImageProcessingModel processamentoDeImagem;

    /**
     * "precos" is the main list; the three Faixa lists below use the same element type under their
     * own keys.
     */
    @Expose
    @SerializedName("precos")
    ArrayList<IndividualPricePostModel> individualPricePostModel;

    @Expose
    @SerializedName("precosFaixa1")
    ArrayList<IndividualPricePostModel> individualPricePostModelFaixa1;

    @Expose
    @SerializedName("precosFaixa2")
    ArrayList<IndividualPricePostModel> individualPricePostModelFaixa2;

    @Expose
    @SerializedName("precosFaixa3")
    ArrayList<IndividualPricePostModel> individualPricePostModelFaixa3;

    @Expose
    @SerializedName("dataDeLeitura")
    String date;

    @Expose
    @SerializedName("informacaoDispositivo")
    DeviceInfoModel deviceInfoModel;

    @Expose
    @SerializedName("dataEnvio")
    String dataEnvio;

    @Expose
    @SerializedName("observacao")
    String observacao;

    /**
     * The JSON key is "nomeFoto", while the Java field is nomeFotoTotem. Renaming the field does
     * not change the key.
     */
    @Expose
    @SerializedName("nomeFoto")
    String nomeFotoTotem;

    @Expose
    @SerializedName("nomeFotoFaixa1")
    String nomeFotoFaixa1;

    @Expose
    @SerializedName("nomeFotoFaixa2")
    String nomeFotoFaixa2;

    @Expose
    @SerializedName("nomeFotoFaixa3")
    String nomeFotoFaixa3;

    @Expose
    @SerializedName("checkLocation")
    boolean checkLocation;

    /**
     * The fields from here to aplicacao are the seven that PriceTablePostModel lacks. All are
     * plain strings, so this class imposes no format on them.
     */
    @Expose
    @SerializedName("nomeCampanha")
    String nomeCampanha;

    @Expose
    @SerializedName("campanha")
    String campanha;

    @Expose
    @SerializedName("nomeEmpresa")
    String nomeEmpresa;

    @Expose
    @SerializedName("idEmpresa")
    String idEmpresa;

    @Expose
    @SerializedName("usuarioLogin")
    String usuarioLogin;

    @Expose
    @SerializedName("usuarioNome")
    String usuarioNome;

    @Expose
    @SerializedName("aplicacao")
    String aplicacao;

    /**
     * The arguments must follow this parameter order, which is not the field order: the four photo
     * names come before observacao. Many parameters in a row are Strings, so swapping two of them
     * still compiles and silently sends values under the wrong keys. The lists are stored as
     * references, so a caller who changes a list before the body is serialized changes what gets
     * sent.
     */
    public PriceTableFullSearchPostModel(PriceTableStationModel posto, boolean didFindStation, boolean divergentDate, PriceTableImageProcessingModel processamentoDeImagem, ArrayList<IndividualPricePostModel> individualPricePostModel, ArrayList<IndividualPricePostModel> individualPricePostModelFaixa1, ArrayList<IndividualPricePostModel> individualPricePostModelFaixa2, ArrayList<IndividualPricePostModel> individualPricePostModelFaixa3, String date, DeviceInfoModel deviceInfoModel, String dataEnvio, String nomeFotoTotem, String nomeFotoFaixa1, String nomeFotoFaixa2, String nomeFotoFaixa3, String observacao, boolean checkLocation, String nomeCampanha, String campanha, String nomeEmpresa, String idEmpresa, String usuarioLogin, String usuarioNome, String aplicacao){
        this.posto = posto;
        this.didFindStation = didFindStation;
        this.divergentDate = divergentDate;
        this.processamentoDeImagem = processamentoDeImagem;
        this.individualPricePostModel = individualPricePostModel;
        this.individualPricePostModelFaixa1 = individualPricePostModelFaixa1;
        this.individualPricePostModelFaixa2 = individualPricePostModelFaixa2;
        this.individualPricePostModelFaixa3 = individualPricePostModelFaixa3;
        this.date = date;
        this.deviceInfoModel = deviceInfoModel;
        this.dataEnvio = dataEnvio;
        this.observacao = observacao;
        this.nomeFotoTotem = nomeFotoTotem;
        this.nomeFotoFaixa1 = nomeFotoFaixa1;
        this.nomeFotoFaixa2 = nomeFotoFaixa2;
        this.nomeFotoFaixa3 = nomeFotoFaixa3;
        this.checkLocation = checkLocation;
        this.nomeCampanha = nomeCampanha;
        this.campanha = campanha;
        this.nomeEmpresa = nomeEmpresa;
        this.idEmpresa = idEmpresa;
        this.usuarioLogin = usuarioLogin;
        this.usuarioNome = usuarioNome;
        this.aplicacao = aplicacao;
    }
}
