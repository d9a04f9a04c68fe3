/*
 * Declares a getter and a setter, named realmGet$ or realmSet$ plus the field name, for each
 * stored field of a photo record held in Realm. The fields cover ids, capture and send dates, and
 * file paths and photo names for a totem photo and the Faixa1 to Faixa3 photos. They also cover
 * per-photo price and justification lists, a linked station, per-photo send flags, notes, user
 * coordinates and a few other flags. Realm's proxy classes implement these pairs so that reads and
 * writes on managed objects go through the database instead of plain fields.
 */
package io.realm;

import br.com.obbenia.pesquisapreco.model.IndividualPriceModel;
import br.com.obbenia.pesquisapreco.model.JustificationModel;
import br.com.obbenia.pesquisapreco.model.StationModel;

import java.util.Date;

public interface FotoModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$uuidEnvio();
    public void realmSet$uuidEnvio(String value);
    /**
     * The data and dateSent fields are Date objects, so they can be null, unlike the primitive
     * flags below.
     */
    public Date realmGet$data();
    public void realmSet$data(Date value);
    public Date realmGet$dateSent();
    public void realmSet$dateSent(Date value);
    public String realmGet$filePath();
    public void realmSet$filePath(String value);
    public String realmGet$namePhotoTotem();
    public void realmSet$namePhotoTotem(String value);
    /**
     * The price lists come as one unnumbered list plus the Faixa1 to Faixa3 lists, and each is a
     * RealmList of IndividualPriceModel records.
     */
    public RealmList<IndividualPriceModel> realmGet$individualPriceModels();
    public void realmSet$individualPriceModels(RealmList<IndividualPriceModel> value);
    public RealmList<IndividualPriceModel> realmGet$individualPriceModelsFaixa1();
    public void realmSet$individualPriceModelsFaixa1(RealmList<IndividualPriceModel> value);
    public RealmList<IndividualPriceModel> realmGet$individualPriceModelsFaixa2();
    public void realmSet$individualPriceModelsFaixa2(RealmList<IndividualPriceModel> value);
    public RealmList<IndividualPriceModel> realmGet$individualPriceModelsFaixa3();
    public void realmSet$individualPriceModelsFaixa3(RealmList<IndividualPriceModel> value);
    public String realmGet$faixaPath();
    public void realmSet$faixaPath(String value);
    public String realmGet$faixaPath2();
    public void realmSet$faixaPath2(String value);
    public String realmGet$faixaPath3();
    public void realmSet$faixaPath3(String value);
    public String realmGet$namePhotoFaixa1();
    public void realmSet$namePhotoFaixa1(String value);
    public String realmGet$namePhotoFaixa2();
    public void realmSet$namePhotoFaixa2(String value);
    public String realmGet$namePhotoFaixa3();
    public void realmSet$namePhotoFaixa3(String value);
    /**
     * A single linked StationModel record, held by reference rather than copied into fields.
     */
    public StationModel realmGet$stationModel();
    public void realmSet$stationModel(StationModel value);
    /**
     * The send flags are primitive booleans: one for the whole record and one each for the totem,
     * Faixa1, Faixa2 and Faixa3 photos.
     */
    public boolean realmGet$sent();
    public void realmSet$sent(boolean value);
    public boolean realmGet$sentPhotoTotem();
    public void realmSet$sentPhotoTotem(boolean value);
    public boolean realmGet$sentPhotoFaixa1();
    public void realmSet$sentPhotoFaixa1(boolean value);
    public boolean realmGet$sentPhotoFaixa2();
    public void realmSet$sentPhotoFaixa2(boolean value);
    public boolean realmGet$sentPhotoFaixa3();
    public void realmSet$sentPhotoFaixa3(boolean value);
    /**
     * The justification lists use the same layout as the price lists: one unnumbered list plus the
     * Faixa1 to Faixa3 lists.
     */
    public RealmList<JustificationModel> realmGet$justifications();
    public void realmSet$justifications(RealmList<JustificationModel> value);
    public RealmList<JustificationModel> realmGet$justificationsFaixa1();
    public void realmSet$justificationsFaixa1(RealmList<JustificationModel> value);
    public RealmList<JustificationModel> realmGet$justificationsFaixa2();
    public void realmSet$justificationsFaixa2(RealmList<JustificationModel> value);
    public RealmList<JustificationModel> realmGet$justificationsFaixa3();
    public void realmSet$justificationsFaixa3(RealmList<JustificationModel> value);
    public String realmGet$observacao();
    public void realmSet$observacao(String value);
    public boolean realmGet$isStationFound();
    public void realmSet$isStationFound(boolean value);
    public String realmGet$observacaoPesquisa();
    public void realmSet$observacaoPesquisa(String value);
    public String realmGet$bandeira();
    public void realmSet$bandeira(String value);
    /**
     * isClosed uses the boxed Boolean type, so unlike the other flags it can hold null as a third
     * state besides true and false.
     */
    public Boolean realmGet$isClosed();
    public void realmSet$isClosed(Boolean value);
    /**
     * The coordinates are primitive doubles, so an unset value reads as 0.0 rather than null.
     */
    public double realmGet$userLatitude();
    public void realmSet$userLatitude(double value);
    public double realmGet$userLongitude();
    public void realmSet$userLongitude(double value);
    public boolean realmGet$checkLocation();
    public void realmSet$checkLocation(boolean value);
}
