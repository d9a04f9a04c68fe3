/*
 * Stores one Realm-persisted price-survey capture: a main photo and three faixa photos, plus the
 * station, brand, user position, dates and upload state. Each photo slot has its own file path,
 * upload name and sent flag. The main slot and each faixa slot also have their own justification
 * list and price list. Apart from getBandeiraForSearch, every method only reads or writes one
 * field, so no method depends on another being called first.
 */
package br.com.obbenia.pesquisapreco.model;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;
import java.util.Date;

/**
 * Extending RealmObject makes each non-static field a stored column, and Realm uses the public
 * no-argument constructor below to create instances when it reads records back.
 */
public class FotoModel extends RealmObject implements Serializable {
    /**
     * Nothing in this class generates or checks id, so callers must assign a unique value before
     * saving.
     */
    private String id;
    private String uuidEnvio;
    private String filePath;
    private String faixaPath;
    private String faixaPath2;
    private String faixaPath3;

    private String observacao;
    private String observacaoPesquisa;

    private String bandeira;
    /**
     * data and dateSent are separate fields, and neither is filled in automatically.
     */
    private Date data;
    /**
     * Both coordinates are primitives that default to 0.0, so a record whose position was never
     * set cannot be told apart from one at latitude and longitude 0.0.
     */
    private double userLatitude;
    private double userLongitude;
    private StationModel stationModel;
    /**
     * This list and the three faixa lists below start as null on a new unmanaged instance until a
     * setter assigns them, so callers should check for null before iterating.
     */
    private RealmList<JustificationModel> justifications;

    /**
     * Exposed through isStationFound and setStationFound, not through a getter named after the
     * field.
     */
    private boolean isStationFound;

    private RealmList<IndividualPriceModel> individualPriceModels;
    /**
     * A boxed Boolean has three states: true, false or null when never set. Unboxing getIsClosed()
     * into a boolean throws NullPointerException while it is still null.
     */
    private Boolean isClosed;
    /**
     * No code here links sent to dateSent or to the four per-photo sent flags, so a caller that
     * marks the record sent must update those fields itself.
     */
    private boolean sent;
    private Date dateSent;

    /**
     * The upload names are stored separately from filePath and the faixaPath fields, and nothing
     * here derives one from the other.
     */
    private String namePhotoTotem;
    private String namePhotoFaixa1;
    private String namePhotoFaixa2;
    private String namePhotoFaixa3;
    private boolean sentPhotoTotem;
    private boolean sentPhotoFaixa1;
    private boolean sentPhotoFaixa2;
    private boolean sentPhotoFaixa3;
    /**
     * Read and written only through isCheckLocalization and setCheckLocalization, whose names
     * differ from the field.
     */
    private boolean checkLocation;

    /**
     * Each faixa slot keeps its own justification list and price list, separate from the
     * main-photo lists above.
     */
    private RealmList<JustificationModel> justificationsFaixa1;
    private RealmList<IndividualPriceModel> individualPriceModelsFaixa1;

    private RealmList<JustificationModel> justificationsFaixa2;
    private RealmList<IndividualPriceModel> individualPriceModelsFaixa2;

    private RealmList<JustificationModel> justificationsFaixa3;
    private RealmList<IndividualPriceModel> individualPriceModelsFaixa3;

    public FotoModel() {
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public Date getDateSent() {
        return dateSent;
    }

    public void setDateSent(Date dateSent) {
        this.dateSent = dateSent;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFaixaPath() {
        return faixaPath;
    }

    public void setFaixaPath(String faixaPath) {
        this.faixaPath = faixaPath;
    }

    public String getFaixaPath2() {
        return faixaPath2;
    }

    public void setFaixaPath2(String faixaPath2) {
        this.faixaPath2 = faixaPath2;
    }

    public String getFaixaPath3() {
        return faixaPath3;
    }

    public void setFaixaPath3(String faixaPath3) {
        this.faixaPath3 = faixaPath3;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBandeira() {
        return bandeira;
    }

    /**
     * Returns the brand to use in searches through exact, case-sensitive matching. "Outros"
     * becomes "branca", and one other literal is replaced as well. Any other value, including
     * "outros" in lower case, is returned unchanged. A null bandeira throws NullPointerException
     * at the first equals call.
     */
    public String getBandeiraForSearch() {
        if (bandeira.equals("Outros")) {
            return "branca";
        } else if (bandeira.equals("Shell")) {
            return "Raizen";
        } else {
            return bandeira;
        }
    }

    public void setBandeira(String bandeira) {
        this.bandeira = bandeira;
    }

    public double getUserLatitude() {
        return userLatitude;
    }

    public void setUserLatitude(double userLatitude) {
        this.userLatitude = userLatitude;
    }

    public double getUserLongitude() {
        return userLongitude;
    }

    public void setUserLongitude(double userLongitude) {
        this.userLongitude = userLongitude;
    }

    public StationModel getStationModel() {
        return stationModel;
    }

    public void setStationModel(StationModel stationModel) {
        this.stationModel = stationModel;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this record's justifications.
     */
    public RealmList<JustificationModel> getJustifications() {
        return justifications;
    }

    public void setJustifications(RealmList<JustificationModel> justifications) {
        this.justifications = justifications;
    }

    public RealmList<JustificationModel> getJustificationsFaixa1() {
        return justificationsFaixa1;
    }

    public void setJustificationsFaixa1(RealmList<JustificationModel> justificationsFaixa1) {
        this.justificationsFaixa1 = justificationsFaixa1;
    }

    public RealmList<IndividualPriceModel> getIndividualPriceModelsFaixa1() {
        return individualPriceModelsFaixa1;
    }

    public void setIndividualPriceModelsFaixa1(RealmList<IndividualPriceModel> individualPriceModelsFaixa1) {
        this.individualPriceModelsFaixa1 = individualPriceModelsFaixa1;
    }

    public RealmList<JustificationModel> getJustificationsFaixa2() {
        return justificationsFaixa2;
    }

    public void setJustificationsFaixa2(RealmList<JustificationModel> justificationsFaixa2) {
        this.justificationsFaixa2 = justificationsFaixa2;
    }

    public RealmList<IndividualPriceModel> getIndividualPriceModelsFaixa2() {
        return individualPriceModelsFaixa2;
    }

    public void setIndividualPriceModelsFaixa2(RealmList<IndividualPriceModel> individualPriceModelsFaixa2) {
        this.individualPriceModelsFaixa2 = individualPriceModelsFaixa2;
    }

    public RealmList<JustificationModel> getJustificationsFaixa3() {
        return justificationsFaixa3;
    }

    public void setJustificationsFaixa3(RealmList<JustificationModel> justificationsFaixa3) {
        this.justificationsFaixa3 = justificationsFaixa3;
    }

    public RealmList<IndividualPriceModel> getIndividualPriceModelsFaixa3() {
        return individualPriceModelsFaixa3;
    }

    public void setIndividualPriceModelsFaixa3(RealmList<IndividualPriceModel> individualPriceModelsFaixa3) {
        this.individualPriceModelsFaixa3 = individualPriceModelsFaixa3;
    }

    public boolean isStationFound() {
        return isStationFound;
    }

    public void setStationFound(boolean stationFound) {
        isStationFound = stationFound;
    }

    public RealmList<IndividualPriceModel> getIndividualPriceModels() {
        return individualPriceModels;
    }

    public void setIndividualPriceModels(RealmList<IndividualPriceModel> individualPriceModels) {
        this.individualPriceModels = individualPriceModels;
    }

    public Boolean getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(Boolean isClosed) {
        this.isClosed = isClosed;
    }

    public String getUuidEnvio() {
        return uuidEnvio;
    }

    public void setUuidEnvio(String uuidEnvio) {
        this.uuidEnvio = uuidEnvio;
    }

    public String getObservacaoPesquisa() {
        return observacaoPesquisa;
    }

    public void setObservacaoPesquisa(String observacaoPesquisa) {
        this.observacaoPesquisa = observacaoPesquisa;
    }

    public String getNamePhotoTotem() {
        return namePhotoTotem;
    }

    public void setNamePhotoTotem(String namePhotoTotem) {
        this.namePhotoTotem = namePhotoTotem;
    }

    public String getNamePhotoFaixa1() {
        return namePhotoFaixa1;
    }

    public void setNamePhotoFaixa1(String namePhotoFaixa1) {
        this.namePhotoFaixa1 = namePhotoFaixa1;
    }

    public String getNamePhotoFaixa2() {
        return namePhotoFaixa2;
    }

    public void setNamePhotoFaixa2(String namePhotoFaixa2) {
        this.namePhotoFaixa2 = namePhotoFaixa2;
    }

    public String getNamePhotoFaixa3() {
        return namePhotoFaixa3;
    }

    public void setNamePhotoFaixa3(String namePhotoFaixa3) {
        this.namePhotoFaixa3 = namePhotoFaixa3;
    }

    public boolean getSentPhotoTotem() {
        return sentPhotoTotem;
    }

    public void setSentPhotoTotem(boolean sentPhotoTotem) {
        this.sentPhotoTotem = sentPhotoTotem;
    }

    public boolean getSentPhotoFaixa1() {
        return sentPhotoFaixa1;
    }

    public void setSentPhotoFaixa1(boolean sentPhotoFaixa1) {
        this.sentPhotoFaixa1 = sentPhotoFaixa1;
    }

    public boolean getSentPhotoFaixa2() {
        return sentPhotoFaixa2;
    }

    public void setSentPhotoFaixa2(boolean sentPhotoFaixa2) {
        this.sentPhotoFaixa2 = sentPhotoFaixa2;
    }

    public boolean getSentPhotoFaixa3() {
        return sentPhotoFaixa3;
    }

    public void setSentPhotoFaixa3(boolean sentPhotoFaixa3) {
        this.sentPhotoFaixa3 = sentPhotoFaixa3;
    }

    public boolean isCheckLocalization() {
        return checkLocation;
    }

    public void setCheckLocalization(boolean checkLocalization) {
        this.checkLocation = checkLocalization;
    }
}
