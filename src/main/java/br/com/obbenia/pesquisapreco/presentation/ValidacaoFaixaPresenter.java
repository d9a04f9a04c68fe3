/*
 * Drives a screen that checks the price strips of one stored photo. A photo record is loaded from
 * Realm by uuid into the shared fotoModel field. One strip or the full photo is then sent as
 * Base64 JPEG for OCR, and user edits (observation, prices, justifications) are written back to
 * that record before the price table is posted. The network results come back through the listener
 * methods implemented here. Each one dismisses the shared progress dialog and forwards the outcome
 * to the Activity. getFotoModelFromUuid or one of the update methods must run first, because
 * sendTokenImage and the getPhoto getters read fotoModel directly.
 */
package br.com.obbenia.pesquisapreco.presentation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.exceptions.BitmapNotDecodedException;
import br.com.obbenia.pesquisapreco.exceptions.BitmapPathEmptyException;
import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.model.IndividualPriceModel;
import br.com.obbenia.pesquisapreco.model.JustificationModel;
import br.com.obbenia.pesquisapreco.model.PhotoSentModel;
import br.com.obbenia.pesquisapreco.model.StationModel;
import br.com.obbenia.pesquisapreco.presentation.listener.PostPriceListener;
import br.com.obbenia.pesquisapreco.presentation.listener.TokenListener;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.listeners.AccessTokenListener;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.models.RefreshTokenResponseModel;
import br.com.obbenia.pesquisapreco.storage.ocrAPI.OCRStorage;
import br.com.obbenia.pesquisapreco.storage.ocrAPI.model.TokenResultModel;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.PriceStorage;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models.PriceTableFullSearchPostModel;
import br.com.obbenia.pesquisapreco.storage.postosAPI.StationStorage;
import br.com.obbenia.pesquisapreco.utils.ClosedAddingMigration;
import br.com.obbenia.pesquisapreco.utils.Preferences;
import br.com.obbenia.pesquisapreco.views.listeners.ValidacaoViewListener;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmQuery;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ValidacaoFaixaPresenter implements PostPriceListener, TokenListener, AccessTokenListener {

    private Activity activity;
    private SharedPreferences sharedPref;
    private Realm realm;
    /**
     * Holds the same Activity cast to the view listener, so the Activity passed in must implement
     * ValidacaoViewListener.
     */
    private ValidacaoViewListener listener;
    private OCRStorage ocrStorage;
    private StationStorage stationStorage;
    private PriceStorage priceTableStorage;
    /**
     * One indeterminate, non-cancelable dialog is shared by the OCR and price-posting paths, and
     * each callback below dismisses it.
     */
    private ProgressDialog progressDialog;
    FirebaseCrashlytics crashlytics;
    /**
     * Holds the last record loaded by uuid; each lookup and update method below replaces it.
     */
    private FotoModel fotoModel;
    private StationModel stationModel;

    private Double userLat;
    private Double userLng;
    /**
     * Becomes true after the first successful OCR response.
     */
    boolean gotFirstOcr = false;
    /**
     * Both tokens start from the private "tokens" preferences, with an empty string when absent,
     * and are replaced in onValidToken.
     */
    String accessToken;
    String refreshToken;
    String gasStation;
    /**
     * Kept with gasStation so that onValidToken can resend the same price table with the new
     * tokens.
     */
    PriceTableFullSearchPostModel postModel;
    private Boolean isClosed = false;


    public ValidacaoFaixaPresenter(Activity activity) {
        this.activity = activity;
        listener = (ValidacaoViewListener) activity;
        this.ocrStorage = new OCRStorage();
        this.stationStorage = new StationStorage();
        this.priceTableStorage = new PriceStorage();
        this.crashlytics = FirebaseCrashlytics.getInstance();

        progressDialog = new ProgressDialog(this.activity);
        progressDialog.setMessage(this.activity.getString(R.string.price_identification));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // Realm.init must run before getInstance, and opening at schema version 8 lets
        // ClosedAddingMigration upgrade older stores.
        Realm.init(this.activity);
        realm = Realm.getInstance(new RealmConfiguration.Builder()
                .schemaVersion(8)
                .migration(new ClosedAddingMigration())
                .build());
        sharedPref = activity.getSharedPreferences("tokens",
                Context.MODE_PRIVATE);
        accessToken = sharedPref.getString("accessToken", "");
        refreshToken = sharedPref.getString("refreshToken","");
    }


    /**
     * Runs the lookup inside a transaction and stores the match in fotoModel, so a uuid with no
     * record returns null and also clears the field.
     */
    public FotoModel getFotoModelFromUuid(String uuid) {

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<FotoModel> query = realm.where(FotoModel.class)
                        .equalTo("id",uuid);
                query.findAll();
                fotoModel = query.findFirst();
            }
        });

        return fotoModel;
    }


    /**
     * faixa 1 to 3 selects one of the cropped strip images. Any other value sends the full photo.
     * Without a loaded photo the dialog closes again and nothing is sent.
     */
    public void sendTokenImage(String gasStationIdPesquisa, int faixa) {
        // The dialog is shown before the null check, so the else branch must dismiss it again.
        progressDialog.show();
        if (fotoModel != null) {

            String path = "";
            switch(faixa){
                case 1: path=fotoModel.getFaixaPath();
                    break;
                case 2: path=fotoModel.getFaixaPath2();
                    break;
                case 3: path=fotoModel.getFaixaPath3();
                    break;
                default:
                    path=fotoModel.getFilePath();
            }
            // The path and brand are copied into final locals because the background Runnable
            // captures them.
            final String fotoPath = path;
            final String gasStation = fotoModel.getBandeira();
            // File decoding and encoding run off the UI thread, and each failure records an
            // exception before it ends the request through onOCRResponseError.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap faixaPreco;

                    if(TextUtils.isEmpty(fotoPath)) {
                        crashlytics.recordException(new BitmapPathEmptyException());
                        onOCRResponseError("Não foi possível ler a imagem, path empty.");
                        return;
                    }
                    faixaPreco = BitmapFactory.decodeFile(
                            fotoPath);
                    if (faixaPreco == null) {
                        crashlytics.recordException(new BitmapNotDecodedException());
                        onOCRResponseError("Não foi possível decodificar a imagem.");
                        return;
                    }
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // Whatever the file's format, the bitmap is re-encoded as JPEG at quality 100,
                    // and NO_WRAP keeps the Base64 text on one line without line breaks.
                    faixaPreco.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    byte[] bytes = outputStream.toByteArray();
                    String imageB64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    // Passes this presenter as the callback, so the reply arrives in
                    // onOCRResponseSuccess or onOCRResponseError.
                    ocrStorage.postTokenImage(activity, gasStation, gasStationIdPesquisa, imageB64, ValidacaoFaixaPresenter.this);
                }
            });
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Stores the model and station before posting so that a token refresh can repeat the call.
     * This presenter is passed twice, as the price listener and the token listener, and the dialog
     * is handed to the storage layer.
     */
    public void sendPriceTable(Context context, PriceTableFullSearchPostModel model, String gasStation) {
        postModel = model;
        this.gasStation = gasStation;
        priceTableStorage.postPrice(context, model, refreshToken, this, this, progressDialog);
    }

    public void updateObservation(final String observacao,final String uuid) {
        // The record is found outside the transaction. If the uuid does not match, fotoModel is
        // null and the setter call throws.
        fotoModel = (realm.where(FotoModel.class)
                .equalTo("id",uuid)).findFirst();
        realm.beginTransaction();
        fotoModel.setObservacao(observacao);
        realm.copyToRealmOrUpdate(fotoModel);
        realm.commitTransaction();

    }
    public void updatePriceTable(List<IndividualPriceModel> list,
                                 final String uuid) {
        fotoModel = (realm.where(FotoModel.class)
                .equalTo("id",uuid)).findFirst();
        realm.beginTransaction();
        // Replacing the list with an empty one drops the old prices. For example, a list of three
        // models leaves the record with exactly those three.
        fotoModel.setIndividualPriceModels(new RealmList<IndividualPriceModel>());

        for (IndividualPriceModel model : list) {
            // Each plain model is copied into Realm first, so the list only holds managed objects.
            IndividualPriceModel insert = realm.copyToRealm(model);
            fotoModel.getIndividualPriceModels().add(insert);
        }

        realm.copyToRealmOrUpdate(fotoModel);
        realm.commitTransaction();
    }
    public void updateJustifications( ArrayList<String> justifications, String uuid) {

        fotoModel = (realm.where(FotoModel.class)
                .equalTo("id",uuid)).findFirst();

        realm.beginTransaction();
        // Existing justifications are always cleared, so a null or empty list leaves the record
        // with none.
        fotoModel.getJustifications().clear();
        if(justifications!=null) {
            for (String justifyString : justifications) {
                // Each string is wrapped in a new JustificationModel, copied into Realm and
                // attached, keeping the order of the input list.
                JustificationModel justificationModel = new JustificationModel();
                justificationModel.setMotive(justifyString);
                JustificationModel insert = realm.copyToRealm(justificationModel);
                fotoModel.getJustifications().add(insert);
            }
        }
        realm.copyToRealmOrUpdate(fotoModel);
        realm.commitTransaction();
    }

    public String getPhotoDateAsString() {
        // Uses a 24-hour clock and the device's default locale and time zone, giving text of the
        // form year-month-day hours:minutes:seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(fotoModel.getData());
    }
    public String getPhotoBandeira() {
        return fotoModel.getBandeira();
    }

    public String getPhotoFilePath() {
        return fotoModel.getFilePath();
    }

    /**
     * Removes the image at the full-photo path and then the record, in one transaction. An unknown
     * uuid changes nothing. The result of File.delete is not checked, so the record is removed
     * even if the file stays.
     */
    public void removePhotoSentFromDevice(String uuid) {

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                FotoModel model = realm.where(FotoModel.class).equalTo("id", uuid).findFirst();
                if (model == null) {
                    return;
                }
                File toDelete = new File(model.getFilePath());
                toDelete.delete();
                model.deleteFromRealm();

            }
        });
    }


    @Override
    public void onOCRResponseSuccess(TokenResultModel token) {
        // Forwards the OCR result to the view before closing the dialog.
        gotFirstOcr = true;
        listener.gotOCRResultModel(token);
        progressDialog.dismiss();
    }

    @Override
    public void onOCRResponseError(String errorTokenResponse) {
        // Only closes the dialog, and the message text is not passed to the view.
        progressDialog.dismiss();
    }



    @Override
    public void onValidToken(RefreshTokenResponseModel refreshTokenResponseModel) {
        // Saves the refreshed pair both in memory and through Preferences, then reposts the
        // pending table with the new refresh token.
        accessToken = refreshTokenResponseModel.getAccessToken();
        refreshToken = refreshTokenResponseModel.getRefreshToken();
        Preferences.saveAccessToken(activity, accessToken);
        Preferences.saveRefreshToken(activity, refreshToken);
        sendPriceTable(activity, postModel,  gasStation);

    }

    @Override
    public void onInvalidToken() {
        // A failed token refresh is shown with the generic post-prices error text.
        progressDialog.dismiss();
        listener.onInvalidToken(this.activity.getString(R.string.errorPostPrices));

    }

    @Override
    public void onPostPriceSuccess(String body, String msg) {
        // After the view is told of success, a PhotoSentModel keyed by a random UUID and stamped
        // with the current time is stored as a record of the send.
        progressDialog.dismiss();
        listener.onSuccess();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                PhotoSentModel photoSentModel =
                        realm.createObject(PhotoSentModel.class, UUID.randomUUID().toString());
                photoSentModel.setDate(new Date());
                realm.copyToRealm(photoSentModel);
            }
        });
    }

    @Override
    public void onPostPriceError(String msg) {
        // Posting errors pass the message from storage straight to the view.
        progressDialog.dismiss();
        listener.onError(msg);
    }

    @Override
    public void onInvalidTokenPostPrice(String msg) {
        // Unlike onInvalidToken, this passes the storage message through instead of the fixed
        // string resource.
        progressDialog.dismiss();
        listener.onInvalidToken(msg);
    }



}
