/*
 * Runs the station-selection step of a price survey. It stores the survey photo, its faixa image
 * paths, location, bandeira and station as a FotoModel in a local Realm database, looks up gas
 * stations near a location, and posts price tables. The activity passed in must implement
 * FlagSelectionView, which receives every station result, error and token outcome. The uuid field
 * ties successive saves to one FotoModel record, so repeated saves on the same presenter update
 * that record instead of adding another. onDestroy must be called last, because it closes the
 * Realm that every other method uses.
 */
package br.com.obbenia.pesquisapreco.presentation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.model.PhotoSentModel;
import br.com.obbenia.pesquisapreco.model.StationModel;
import br.com.obbenia.pesquisapreco.presentation.listener.FindStationListener;
import br.com.obbenia.pesquisapreco.presentation.listener.PostPriceListener;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.listeners.AccessTokenListener;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.models.RefreshTokenResponseModel;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.PriceStorage;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models.PriceTableFullSearchPostModel;
import br.com.obbenia.pesquisapreco.storage.postosAPI.StationStorage;
import br.com.obbenia.pesquisapreco.utils.AppConstants;
import br.com.obbenia.pesquisapreco.utils.ClosedAddingMigration;
import br.com.obbenia.pesquisapreco.utils.Preferences;
import br.com.obbenia.pesquisapreco.views.activities.StepOneActivity;
import br.com.obbenia.pesquisapreco.views.activities.ValidacaoActivity;
import br.com.obbenia.pesquisapreco.views.listeners.FlagSelectionView;

import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Serves as the callback target for station lookups, price posting and token refresh, so each
 * storage call passes this presenter in as its listener.
 */
public class SelecionaPostoPresenter implements PostPriceListener, FindStationListener, AccessTokenListener {
    private Activity callerActivity;
    private FotoModel fotoModel;
    private PriceStorage priceTableStorage;
    /**
     * Holds the same object as callerActivity, cast to the view interface that receives results.
     */
    private FlagSelectionView listener;
    private ProgressDialog progressDialog;
    private Realm realm;
    private Boolean isClosed = false;
    /**
     * Holds the id of the FotoModel that the save methods read and write; it starts random and is
     * replaced by the saves or by onSavePhotoToGalleryClicked.
     */
    private String uuid;
    private StationStorage stationStorage;
    /**
     * Loaded from Preferences at construction and overwritten, then persisted again, when a token
     * refresh succeeds.
     */
    private String accessToken, refreshToken;
    private StationModel stationModel;
    /**
     * Remember the last price table and station id so onValidToken can resend them after a token
     * refresh.
     */
    private PriceTableFullSearchPostModel postModel;
    private String gasStation;

    public SelecionaPostoPresenter(Activity callerActivity, ProgressDialog progressDialog) {
        try {
            this.callerActivity = callerActivity;
            priceTableStorage = new PriceStorage();
            // A caller activity that does not implement FlagSelectionView fails this cast, and the
            // catch below rethrows the failure with the activity's class name in the message.
            listener = (FlagSelectionView) callerActivity;
            this.progressDialog = progressDialog;

            // Realm must be initialised with a context before any configuration or instance is
            // built.
            Realm.init(callerActivity);

            // Realm opens the stored database at this schema version and runs
            // ClosedAddingMigration when the file on disk has an older version.
            RealmConfiguration config = new RealmConfiguration.Builder()
                    .schemaVersion(8)
                    .migration(new ClosedAddingMigration())
                    .build();
            realm = Realm.getInstance(config);
            // This id only survives a save if a record with it already exists; otherwise the
            // 10-argument save replaces it, and the 12-argument save creates the record under it.
            uuid = UUID.randomUUID().toString();
            stationStorage = new StationStorage();
            accessToken = Preferences.getAccessToken(callerActivity);
            refreshToken = Preferences.getRefreshToken(callerActivity);

        } catch (ClassCastException e) {
            throw new ClassCastException(callerActivity.getClass().getSimpleName()
                    + " must implement SelecionaBandeiraViewListener");
        }
    }

    /**
     * Saves the current form as a photo record and opens validation for it; userLocal must not be
     * null, since its coordinates are read directly. An empty observacao is stored and the
     * observacao argument becomes the survey observation.
     */
    public void savePhotoAndAdvanceToValidation(String filePath, String bandeira, ArrayList<String> faixaArray, Date date, LatLng userLocal, Boolean isClosed, StationModel stationModel, Boolean isNewStation, Boolean gasStationLocation, String observacao, Boolean checkLocalization) {

        String idPhoto = savePhotoAsRealmObject(filePath, bandeira, "", faixaArray, date, userLocal.latitude, userLocal.longitude, isClosed, stationModel, isNewStation, observacao, checkLocalization);
        ValidacaoActivity.start(callerActivity, idPhoto, gasStationLocation);

    }

    /**
     * Performs the same save as savePhotoAndAdvanceToValidation but stays on the screen and hands
     * the record id back to the caller.
     */
    public String onClosedStationSelected(String filePath, String bandeira, ArrayList<String> faixaArray, Date date, LatLng userLocal, Boolean isClosed, StationModel stationModel, Boolean isNewStation, String observacao, Boolean checkLocalization) {
        String idPhoto = savePhotoAsRealmObject(filePath, bandeira, "", faixaArray, date, userLocal.latitude, userLocal.longitude, isClosed, stationModel, isNewStation, observacao, checkLocalization);
        return idPhoto;
    }

    /**
     * Rewrites an existing record, moving per-faixa prices so they follow their images; if no
     * record has idPhoto, nothing changes and the empty transaction is committed.
     */
    public void updateFotoModel(String idPhoto, String filePath, String bandeira, LatLng userLocal, Boolean isClosed, StationModel stationModel, ArrayList<String> faixaArray, Boolean isNewStation, String observacao, Boolean checkLocalization) {

        realm.beginTransaction();

        FotoModel temp = realm.where(FotoModel.class).equalTo("id", idPhoto).findFirst();
        if (temp != null) {

            // Prices and justifications stored under a different bandeira are discarded when the
            // bandeira changes.
            if (!temp.getBandeira().equals(bandeira)) {

                temp.getIndividualPriceModels().clear();
                temp.getJustifications().clear();

            }

            // Removed faixas are dropped and the remaining ones shift up to fill the gap
            if (!faixaArray.contains(temp.getFaixaPath3())) {
                Log.i("erased", "3");
                temp.setJustificationsFaixa3(null);
                temp.setIndividualPriceModelsFaixa3(null);
                temp.setFaixaPath3(null);
            }

            // Example: stored paths A, B, C and faixaArray [A, C]. C is kept, B is missing, so
            // slot 2 takes C's path, prices and justifications and slot 3 is cleared; A is kept,
            // and the loop below then writes A to slot 1 and C to slot 2.
            if (!faixaArray.contains(temp.getFaixaPath2())) {
                Log.i("erased", "2");
                temp.setJustificationsFaixa2(temp.getJustificationsFaixa3());
                temp.setIndividualPriceModelsFaixa2(temp.getIndividualPriceModelsFaixa3());
                temp.setFaixaPath2(temp.getFaixaPath3());
                temp.setJustificationsFaixa3(null);
                temp.setIndividualPriceModelsFaixa3(null);
                temp.setFaixaPath3(null);
            }

            // Slot 1 is checked last so it can pull in data that the slot 2 step may already have
            // shifted down.
            if (!faixaArray.contains(temp.getFaixaPath())) {
                Log.i("erased", "1");
                temp.setJustificationsFaixa1(temp.getJustificationsFaixa2());
                temp.setIndividualPriceModelsFaixa1(temp.getIndividualPriceModelsFaixa2());
                temp.setFaixaPath(temp.getFaixaPath2());
                temp.setJustificationsFaixa2(null);
                temp.setIndividualPriceModelsFaixa2(null);
                temp.setFaixaPath2(null);
            }

            // Only the first three paths are written, and indexOf returns the first match, so a
            // repeated path only rewrites the slot of its first occurrence.
            if(faixaArray.size() > 0){
                for(String path : faixaArray){
                    if(faixaArray.indexOf(path) == 0)
                        temp.setFaixaPath(path);
                    else if(faixaArray.indexOf(path) == 1)
                        temp.setFaixaPath2(path);
                    else if(faixaArray.indexOf(path) == 2)
                        temp.setFaixaPath3(path);
                }
            }
            else{
                // With no faixas left, every path and price list is cleared; the shift steps above
                // have already cleared all per-faixa justifications in this case.
                temp.setFaixaPath(null);
                temp.setFaixaPath2(null);
                temp.setFaixaPath3(null);
                temp.setIndividualPriceModelsFaixa1(null);
                temp.setIndividualPriceModelsFaixa2(null);
                temp.setIndividualPriceModelsFaixa3(null);
            }

            temp.setFilePath(filePath);
            temp.setBandeira(bandeira);
            temp.setIsClosed(isClosed);
            temp.setUserLatitude(userLocal.latitude);
            temp.setUserLongitude(userLocal.longitude);
            // The isNewStation argument is what fills the stationFound flag.
            temp.setStationFound(isNewStation);
            temp.setObservacaoPesquisa(observacao);
            temp.setCheckLocalization(checkLocalization);

            // A given station is copied into Realm and linked; passing null deletes the previously
            // linked station object rather than only unlinking it.
            if (stationModel != null) {
                StationModel temp_station = realm.copyToRealm(stationModel);
                temp.setStationModel(temp_station);
            } else if (temp.getStationModel() != null) {
                temp.getStationModel().deleteFromRealm();
            }

            realm.copyToRealmOrUpdate(temp);
        }

        realm.commitTransaction();

    }

    /**
     * Saves without a station. It updates the record whose id is the current uuid, or creates one
     * under a new random uuid, and returns the id used.
     */
    private String savePhotoAsRealmObject(String filePath, String bandeira, String observacao, ArrayList<String> faixaArray, Date date, Double latitude, Double longitude, Boolean isClosed, String observacaoPesquisa, Boolean isNewStation) {
        realm.beginTransaction();

        FotoModel foto;

        // The lookup runs inside the transaction so the found object can be edited directly.
        FotoModel retrievedPhoto = realm.where(FotoModel.class).equalTo("id", uuid).findFirst();


        if (retrievedPhoto != null) {
            if (retrievedPhoto.getId() != null) {
                retrievedPhoto.setBandeira(bandeira);
                retrievedPhoto.setObservacaoPesquisa(observacaoPesquisa);
                retrievedPhoto.setObservacao(observacao);
                retrievedPhoto.setCheckLocalization(isNewStation);

                // An empty faixaArray leaves the stored paths untouched here, unlike
                // updateFotoModel, which clears them.
                if(faixaArray.size() > 0){
                    for(String path : faixaArray){
                        if(faixaArray.indexOf(path) == 0)
                            retrievedPhoto.setFaixaPath(path);
                        else if(faixaArray.indexOf(path) == 1)
                            retrievedPhoto.setFaixaPath2(path);
                        else if(faixaArray.indexOf(path) == 2)
                            retrievedPhoto.setFaixaPath3(path);
                    }
                }

                realm.copyToRealmOrUpdate(retrievedPhoto);
                realm.commitTransaction();
                return uuid;
            } else
                uuid = UUID.randomUUID().toString();
        } else
            uuid = UUID.randomUUID().toString();

        // Example: if the uuid passed to onSavePhotoToGalleryClicked has no record, the record is
        // created under the fresh random uuid generated just above, and that new value stays in
        // the field for the next save.
        foto = realm.createObject(FotoModel.class, uuid);

        foto.setFilePath(filePath);

        if(faixaArray.size() > 0){
            for(String path : faixaArray){
                if(faixaArray.indexOf(path) == 0)
                    foto.setFaixaPath(path);
                else if(faixaArray.indexOf(path) == 1)
                    foto.setFaixaPath2(path);
                else if(faixaArray.indexOf(path) == 2)
                    foto.setFaixaPath3(path);
            }
        }

        foto.setObservacao(observacao);

        foto.setUserLatitude(latitude);
        foto.setUserLongitude(longitude);

        foto.setBandeira(bandeira);

        foto.setObservacaoPesquisa(observacaoPesquisa);

        foto.setData(date);

        foto.setIsClosed(isClosed);

        realm.copyToRealmOrUpdate(foto);

        realm.commitTransaction();
        return uuid;
    }


    /**
     * Saves with an optional station. It updates the record whose id is the current uuid or
     * creates one under that same id, and returns the id.
     */
    private String savePhotoAsRealmObject(String filePath, String bandeira, String observacao, ArrayList<String> faixaArray, Date date, Double latitude, Double longitude, Boolean isClosed, StationModel stationModel, Boolean isNewStation, String observacaoPesquisa, Boolean checkLocalization) {
        realm.beginTransaction();

        FotoModel foto;

        FotoModel retrievedPhoto = realm.where(FotoModel.class).equalTo("id", uuid).findFirst();

        // Unlike the 10-argument overload, a missing record is created under the current uuid
        // itself, so an id supplied by the caller becomes the record's id.
        if (retrievedPhoto != null) {

            // Switching bandeira drops the individual prices and justifications recorded for the
            // earlier one.
            if (!retrievedPhoto.getBandeira().equals(bandeira)) {

                retrievedPhoto.getIndividualPriceModels().clear();
                retrievedPhoto.getJustifications().clear();

            }

            retrievedPhoto.setBandeira(bandeira);
            retrievedPhoto.setObservacaoPesquisa(observacaoPesquisa);
            retrievedPhoto.setCheckLocalization(checkLocalization);

            if(faixaArray.size() > 0){
                for(String path : faixaArray){
                    if(faixaArray.indexOf(path) == 0)
                        retrievedPhoto.setFaixaPath(path);
                    else if(faixaArray.indexOf(path) == 1)
                        retrievedPhoto.setFaixaPath2(path);
                    else if(faixaArray.indexOf(path) == 2)
                        retrievedPhoto.setFaixaPath3(path);
                }
            }

            retrievedPhoto.setObservacao(observacao);

            retrievedPhoto.setIsClosed(isClosed);

            retrievedPhoto.setStationFound(isNewStation);

            // Copies an unmanaged station into Realm before linking it; with null, any linked
            // station object is deleted.
            if (stationModel != null) {

                StationModel temp_station = realm.copyToRealm(stationModel);
                retrievedPhoto.setStationModel(temp_station);

            } else if (retrievedPhoto.getStationModel() != null) {
                retrievedPhoto.getStationModel().deleteFromRealm();
            }

            realm.copyToRealmOrUpdate(retrievedPhoto);

            realm.commitTransaction();
            return uuid;
        }

        // createObject sets the primary key and returns a managed object that the setters below
        // write straight into the open transaction.
        foto = realm.createObject(FotoModel.class, uuid);

        foto.setFilePath(filePath);

        if(faixaArray.size() > 0){
            for(String path : faixaArray){
                if(faixaArray.indexOf(path) == 0)
                    foto.setFaixaPath(path);
                else if(faixaArray.indexOf(path) == 1)
                    foto.setFaixaPath2(path);
                else if(faixaArray.indexOf(path) == 2)
                    foto.setFaixaPath3(path);
            }
        }

        foto.setObservacao(observacao);

        foto.setUserLatitude(latitude);
        foto.setUserLongitude(longitude);

        foto.setObservacaoPesquisa(observacaoPesquisa);

        foto.setBandeira(bandeira);

        foto.setStationFound(isNewStation);

        // A newly created record has no station yet, so only the copy branch can take effect here.
        if (stationModel != null) {
            StationModel temp = realm.copyToRealm(stationModel);
            foto.setStationModel(temp);
        } else if (foto.getStationModel() != null) {
            foto.getStationModel().deleteFromRealm();
        }

        foto.setData(date);

        foto.setIsClosed(isClosed);
        foto.setCheckLocalization(checkLocalization);

        realm.copyToRealmOrUpdate(foto);

        realm.commitTransaction();
        return uuid;
    }

    public void onSavePhotoToGalleryClicked(String filePath, String bandeira, String observacao, ArrayList<String> faixaArray, Date date, double latitude, double longitude, Boolean isClosed, String mUuid, StationModel stationModel, Boolean isNewStation, String observacaoPesquisa, Boolean checkLocalization) {
        // Setting uuid first makes the save target the record the caller already knows.
        this.uuid = mUuid;
        savePhotoAsRealmObject(filePath, bandeira, observacao, faixaArray, date, latitude, longitude, isClosed, stationModel, isNewStation, observacaoPesquisa, checkLocalization);
    }

    /**
     * The station-less variant; its 10-argument save replaces uuid with a fresh one when no record
     * matches mUuid.
     */
    public void onSavePhotoToGalleryClicked(String filePath, String bandeira, String observacao, ArrayList<String> faixaArray, Date date, double latitude, double longitude, Boolean isClosed, String mUuid, String observacaoPesquisa, Boolean isNewStation) {
        this.uuid = mUuid;
        savePhotoAsRealmObject(filePath, bandeira, observacao, faixaArray, date, latitude, longitude, isClosed, observacaoPesquisa, isNewStation);
    }


    /**
     * The result arrives asynchronously through onSucessGetStation or onErrorGetStation.
     */
    public void getStationId(double latitude, double longitude) {
        this.stationStorage.getStation(this.callerActivity, new LatLng(latitude, longitude), this, this.progressDialog);
    }

    /**
     * Passes the first station found to the view, or null when the list is empty, so the view
     * decides what an empty result means.
     */
    @Override
    public void onSuccess(ArrayList<StationModel> stationModels) {

        if (!stationModels.isEmpty()) {
            listener.gotGasStation(stationModels.get(0));
        } else {
            listener.gotGasStation(null);
        }
    }

    @Override
    public void onError(String messsage) {
        listener.onError(callerActivity.getString(R.string.errorGetStations), AppConstants.SEARCH_GAS_STATION_ERROR);
    }

    /**
     * Unlike onSuccess, an empty list here is reported to the view as a station search error.
     */
    @Override
    public void onSucessGetStation(ArrayList<StationModel> stationModels) {
        if (stationModels.isEmpty() == false) {
            StationModel stationModel = stationModels.get(0);
            listener.gotGasStation(stationModel);
        } else {
            listener.onError(callerActivity.getString(R.string.errorGetStations), AppConstants.SEARCH_GAS_STATION_ERROR);
        }
    }

    @Override
    public void onErrorGetStation() {
        listener.onError(callerActivity.getString(R.string.errorGetStations), AppConstants.SEARCH_GAS_STATION_ERROR);
    }

    /**
     * The tokens passed are the ones loaded at construction or refreshed in onValidToken; results
     * come back through the post-price and token callbacks.
     */
    public void sendPriceTable(Context applicationContext, PriceTableFullSearchPostModel priceTable, String gasStationId) {

        // Kept so the request can be repeated from onValidToken without the caller sending it
        // again.
        this.postModel = priceTable;
        this.gasStation = gasStationId;
        priceTableStorage.postPrice(applicationContext, priceTable, refreshToken, this, this, progressDialog);

    }

    /**
     * Stores the refreshed tokens in memory and in Preferences before retrying, so the retried
     * request uses the new refresh token.
     */
    @Override
    public void onValidToken(RefreshTokenResponseModel response) {

        accessToken = response.getAccessToken();
        refreshToken = response.getRefreshToken();

        Preferences.saveAccessToken(callerActivity, accessToken);
        Preferences.saveRefreshToken(callerActivity, refreshToken);

        // Resends the table and station id stored by the last sendPriceTable call.
        sendPriceTable(callerActivity, postModel, gasStation);

    }

    /**
     * Passes an empty message to the view.
     */
    @Override
    public void onInvalidToken() {

        listener.onInvalidToken("");

    }

    /**
     * Returns the managed FotoModel with this id, or null if none exists; the query runs inside a
     * transaction and its result is handed out through the fotoModel field, which the anonymous
     * class can assign.
     */
    public FotoModel getFotoModelFromUuid(String id) {

        Realm.Transaction transaction = new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmQuery<FotoModel> query = realm.where(FotoModel.class).equalTo("id", id);
                SelecionaPostoPresenter.this.fotoModel = query.findFirst();

            }
        };

        realm.executeTransaction(transaction);

        return fotoModel;
    }

    /**
     * Deletes the photo file, any faixa image files and the record together in one transaction; an
     * id with no record does nothing.
     */
    public void removePhotoSentFromDevice(String uuid) {

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                FotoModel photo = realm.where(FotoModel.class).equalTo("id", uuid).findFirst();
                if (photo != null) {
                    // The main file path is read without a null check, and new File throws on a
                    // null path.
                    File file = new File(photo.getFilePath());
                    // Unused faixa slots hold null paths
                    if (photo.getFaixaPath() != null)
                        new File(photo.getFaixaPath()).delete();
                    if (photo.getFaixaPath2() != null)
                        new File(photo.getFaixaPath2()).delete();
                    if (photo.getFaixaPath3() != null)
                        new File(photo.getFaixaPath3()).delete();
                    file.delete();
                    // The record is deleted after its paths are read, since a deleted Realm object
                    // can no longer be accessed.
                    photo.deleteFromRealm();
                }
            }
        });

    }

    /**
     * Returns the photo's file path, or null when no record has this id.
     */
    public String getPhotoFilePath(String uuid) {

        // A cached fotoModel is used only when it is the one asked for; null when no photo has it.
        if (fotoModel == null || !fotoModel.getId().equals(uuid))
            fotoModel = getFotoModelFromUuid(uuid);

        // fotoModel is null here when the lookup found no record.
        return fotoModel != null ? fotoModel.getFilePath() : null;

    }

    /**
     * Opens StepOneActivity and expects its result back in the caller activity's onActivityResult.
     */
    public void takePhotoTotem(int selectGasReactFront) {

        Intent intent = new Intent(callerActivity, StepOneActivity.class);
        Bundle extras = new Bundle();

        // The same code travels as an extra and as the request code, so the opened screen can read
        // it and the result returns with it.
        extras.putInt("requestCode", selectGasReactFront);
        intent.putExtras(extras);

        callerActivity.startActivityForResult(intent, selectGasReactFront);

    }

    /**
     * Tells the view the post succeeded, then records the send as a PhotoSentModel with a random
     * id and the current time.
     */
    @Override
    public void onPostPriceSuccess(String object, String message) {
        listener.onSuccess();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                PhotoSentModel obj = realm.createObject(PhotoSentModel.class, UUID.randomUUID().toString());
                obj.setDate(new Date());
                realm.copyToRealm(obj);
            }
        });

    }

    /**
     * The error text is forwarded unchanged, tagged so the view can tell send failures from
     * station search failures.
     */
    @Override
    public void onPostPriceError(String error) {
        listener.onError(error, AppConstants.SEND_PRICES_ERROR);
    }

    /**
     * Lets the view handle a token rejected during price posting, with the server's message.
     */
    @Override
    public void onInvalidTokenPostPrice(String error) {
        listener.onInvalidToken(error);
    }

    /**
     * Closes this presenter's Realm instance; Realm throws if the instance is used after it is
     * closed, so no other method may be called afterwards.
     */
    public void onDestroy() {
        realm.close();
    }
}
