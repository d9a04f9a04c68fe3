/*
 * Models the research body with the same seventeen JSON properties, keys and constructor order as
 * the first seventeen of PriceTableFullSearchPostModel. Unlike that class, it exposes getters and
 * setters, so a built instance can be changed before it is serialized. The endpoints in
 * pesquisasApiListener take the full-search and OCR bodies as their parameter types.
 */
package br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models;

import br.com.obbenia.pesquisapreco.model.DeviceInfoModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// Classe que representa o objeto para envio de pesquisas
public class PriceTablePostModel {

    /**
     * Serialized as a nested JSON object, so the shape of PriceTableStationModel sets the shape of
     * "posto" here.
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
     * Shared with the full-search and OCR bodies, so changing PriceTableImageProcessingModel
     * changes all three payloads.
     */
    @Expose
    @SerializedName("processamentoDeImagem")
    PriceTableImageProcessingModel processamentoDeImagem;

    /**
     * The main price list and the three Faixa lists below all use IndividualPricePostModel
     * elements, each producing {"tipo", "valor", "editado"} objects.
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

    /**
     * Dates are held as Strings and sent exactly as given, so the caller decides their format.
     */
    @Expose
    @SerializedName("dataDeLeitura")
    String date;

    @Expose
    @SerializedName("informacaoDispositivo")
    DeviceInfoModel deviceInfoModel;

    /**
     * dataEnvio, a second date string, is sent beside dataDeLeitura; nothing here checks that
     * either is set.
     */
    @Expose
    @SerializedName("dataEnvio")
    String dataEnvio;

    @Expose
    @SerializedName("observacao")
    String observacao;

    /**
     * The Java name nomeFotoTotem maps to the JSON key "nomeFoto". The Faixa photo names keep
     * matching names.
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

    /**
     * The field and JSON key are checkLocation, but its accessors below are named
     * isCheckLocalization and setCheckLocalization.
     */
    @Expose
    @SerializedName("checkLocation")
    boolean checkLocation;

    /**
     * Gson reads fields directly, so these accessors serve Java callers only and do not affect the
     * JSON keys or values.
     */
    public boolean isDivergentDate() {
        return divergentDate;
    }

    public void setDivergentDate(boolean divergentDate) {
        this.divergentDate = divergentDate;
    }

    /**
     * The getter returns the stored station object itself, so changes made through it show up in
     * the serialized body.
     */
    public PriceTableStationModel getPosto() {
        return posto;
    }

    public void setPosto(PriceTableStationModel posto) {
        this.posto = posto;
    }

    public boolean isDidFindStation() {
        return didFindStation;
    }

    public void setDidFindStation(boolean didFindStation) {
        this.didFindStation = didFindStation;
    }

    /**
     * The getter returns the shared image-processing instance, not a copy.
     */
    public PriceTableImageProcessingModel getProcessamentoDeImagem() {
        return processamentoDeImagem;
    }

    public void setProcessamentoDeImagem(PriceTableImageProcessingModel processamentoDeImagem) {
        this.processamentoDeImagem = processamentoDeImagem;
    }

    /**
     * The getter returns the stored list itself. Adding or removing items through it changes what
     * "precos" serializes to, and the three Faixa getters behave the same way.
     */
    public ArrayList<IndividualPricePostModel> getIndividualPricePostModel() {
        return individualPricePostModel;
    }

    public void setIndividualPricePostModel(ArrayList<IndividualPricePostModel> individualPricePostModel) {
        this.individualPricePostModel = individualPricePostModel;
    }

    public ArrayList<IndividualPricePostModel> getIndividualPricePostModelFaixa1() {
        return individualPricePostModelFaixa1;
    }

    public void setIndividualPricePostModelFaixa1(ArrayList<IndividualPricePostModel> individualPricePostModelFaixa1) {
        this.individualPricePostModelFaixa1 = individualPricePostModelFaixa1;
    }

    public ArrayList<IndividualPricePostModel> getIndividualPricePostModelFaixa2() {
        return individualPricePostModelFaixa2;
    }

    public void setIndividualPricePostModelFaixa2(ArrayList<IndividualPricePostModel> individualPricePostModelFaixa2) {
        this.individualPricePostModelFaixa2 = individualPricePostModelFaixa2;
    }

    public ArrayList<IndividualPricePostModel> getIndividualPricePostModelFaixa3() {
        return individualPricePostModelFaixa3;
    }

    public void setIndividualPricePostModelFaixa3(ArrayList<IndividualPricePostModel> individualPricePostModelFaixa3) {
        this.individualPricePostModelFaixa3 = individualPricePostModelFaixa3;
    }

    /**
     * setDate replaces the value sent as "dataDeLeitura", not a key named "date".
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public DeviceInfoModel getDeviceInfoModel() {
        return deviceInfoModel;
    }

    public void setDeviceInfoModel(DeviceInfoModel deviceInfoModel) {
        this.deviceInfoModel = deviceInfoModel;
    }

    /**
     * The getter and setter pass the dataEnvio string through with no parsing or checks.
     */
    public String getDataEnvio() {
        return dataEnvio;
    }

    public void setDataEnvio(String dataEnvio) {
        this.dataEnvio = dataEnvio;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * This pair reads and writes the value sent as "nomeFoto".
     */
    public String getNomeFotoTotem() {
        return nomeFotoTotem;
    }

    public void setNomeFotoTotem(String nomeFotoTotem) {
        this.nomeFotoTotem = nomeFotoTotem;
    }

    public String getNomeFotoFaixa1() {
        return nomeFotoFaixa1;
    }

    public void setNomeFotoFaixa1(String nomeFotoFaixa1) {
        this.nomeFotoFaixa1 = nomeFotoFaixa1;
    }

    public String getNomeFotoFaixa2() {
        return nomeFotoFaixa2;
    }

    public void setNomeFotoFaixa2(String nomeFotoFaixa2) {
        this.nomeFotoFaixa2 = nomeFotoFaixa2;
    }

    public String getNomeFotoFaixa3() {
        return nomeFotoFaixa3;
    }

    public void setNomeFotoFaixa3(String nomeFotoFaixa3) {
        this.nomeFotoFaixa3 = nomeFotoFaixa3;
    }

    /**
     * The accessor name differs from the field, so searching for "checkLocation" finds only the
     * field and the constructor parameter.
     */
    public boolean isCheckLocalization() {
        return checkLocation;
    }

    public void setCheckLocalization(boolean checkLocation) {
        this.checkLocation = checkLocation;
    }

    /**
     * The parameter order matches the first seventeen parameters of PriceTableFullSearchPostModel,
     * photo names before observacao. The same argument list can therefore fill either class once
     * the seven extra strings are appended. The lists are kept by reference.
     */
    public PriceTablePostModel(PriceTableStationModel posto, boolean didFindStation, boolean divergentDate, PriceTableImageProcessingModel processamentoDeImagem, ArrayList<IndividualPricePostModel> individualPricePostModel, ArrayList<IndividualPricePostModel> individualPricePostModelFaixa1, ArrayList<IndividualPricePostModel> individualPricePostModelFaixa2, ArrayList<IndividualPricePostModel> individualPricePostModelFaixa3, String date, DeviceInfoModel deviceInfoModel, String dataEnvio, String nomeFotoTotem, String nomeFotoFaixa1, String nomeFotoFaixa2, String nomeFotoFaixa3, String observacao, boolean checkLocation){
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
    }
}
