/*
 * Loads a photo record (FotoModel) from Realm by id, encodes its main image or one of three
 * "faixa" images as Base64 JPEG on a background thread, sends it to OCR storage, writes the user's
 * edits back into Realm, and posts the final price table. Results come back through the three
 * listener interfaces implemented here. Each callback dismisses the shared ProgressDialog and
 * forwards to the activity, which must implement ValidacaoViewListener. State shared across calls:
 * the fotoModel field (reassigned by most update methods), tokens loaded from SharedPreferences,
 * and the postModel/gasStation pair kept for a resend after a token refresh. Several readers
 * dereference fotoModel directly, so a lookup or update must have run before them.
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

public class ValidacaoPresenter implements PostPriceListener, TokenListener, AccessTokenListener {

    /**
     * Most recently loaded record; every update method replaces it, and the send and getPhoto
     * methods read it.
     */
    private FotoModel fotoModel;
    private StationModel stationModel;
    private Activity activity;
    private ValidacaoViewListener listener;
    private StationStorage stationStorage;
    private PriceStorage priceTableStorage;
    private OCRStorage ocrStorage;
    FirebaseCrashlytics crashlytics;
    private Realm realm;
    /**
     * One dialog shared by the OCR flow and the price-post flow; it is also handed to
     * priceTableStorage, so either side may dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Fallback id used by updatePriceTable and getPhotoFilePath when fotoModel is null.
     */
    String fotomodelID;
    boolean gotFirstOcr = false;
    private Boolean isClosed = false;
    /**
     * Read by onOCRResponseSuccess to decide whether to dismiss the dialog; sendTokenImage and
     * sendTokenImageFaixas set it, sendTokenImages leaves it unchanged.
     */
    boolean gotSecondOcr = false;
    private SharedPreferences sharedPref;
    /**
     * Both tokens start as the values stored in the "tokens" preferences (empty string when
     * absent) and are replaced in onValidToken.
     */
    String accessToken;
    String refreshToken;
    /**
     * gasStation and postModel are kept so onValidToken can resend exactly the same request after
     * refreshing tokens.
     */
    String gasStation;
    PriceTableFullSearchPostModel postModel;
    private Double userLat;
    private Double userLng;

    public ValidacaoPresenter(Activity activity, String fotomodelID) {
        this.activity = activity;
        this.fotomodelID = fotomodelID;
        // The activity must implement ValidacaoViewListener, otherwise this cast throws
        // ClassCastException during construction.
        this.listener = (ValidacaoViewListener) activity;
        this.ocrStorage = new OCRStorage();
        this.stationStorage = new StationStorage();
        this.priceTableStorage = new PriceStorage();
        this.crashlytics = FirebaseCrashlytics.getInstance();
        progressDialog = new ProgressDialog(this.activity);
        progressDialog.setMessage(activity.getString(R.string.price_identification));
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the dialog stays until a callback dismisses it.
        progressDialog.setCancelable(false);
        Realm.init(this.activity);
        // A database at another schema version is upgraded through ClosedAddingMigration when
        // opened at version 8.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .schemaVersion(8L)
                .migration(new ClosedAddingMigration())
                .build();
        this.realm = Realm.getInstance(realmConfiguration);
        sharedPref = activity.getSharedPreferences("tokens",
                android.content.Context.MODE_PRIVATE);
        accessToken = sharedPref.getString("accessToken", "");
        refreshToken = sharedPref.getString("refreshToken", "");

    }

    /**
     * Runs the query inside a transaction and stores the first match (or null when the id is
     * unknown) in fotoModel, so later calls without an id see the same record.
     */
    public FotoModel getFotoModelFromUuid(String uuid) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<FotoModel> query = realm.where(FotoModel.class)
                        .equalTo("id", uuid);

                query.findAll();

                fotoModel = query.findFirst();
            }
        });
        return fotoModel;
    }


    /**
     * The dialog is shown before the null check; when fotoModel is null nothing is sent and no
     * callback arrives to dismiss it.
     */
    public void sendTokenImage(String gasStationIdPesquisa) {
        progressDialog.show();
        if(fotoModel != null) {
            // Path and bandeira are copied on the calling thread because a Realm-managed object
            // may only be read on the thread that loaded it; the Runnable uses only these copies.
            String fotoPath = fotoModel.getFilePath();
            String gasStation = fotoModel.getBandeira();

            // Decoding and compressing run on AsyncTask's shared pool so the UI thread is not
            // blocked; both failure branches report through onOCRResponseError and stop before any
            // network call.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(fotoPath)) {
                        crashlytics.recordException(new BitmapPathEmptyException());
                        onOCRResponseError("Não foi possível ler a imagem, path empty.");
                        return;
                    }

                    Bitmap bitmap = BitmapFactory.decodeFile(fotoPath);

                    if (bitmap == null) {
                        crashlytics.recordException(new BitmapNotDecodedException());
                        onOCRResponseError("Não foi possível decodificar a imagem.");
                        return;
                    }

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Quality 100 re-encodes the decoded bitmap at maximum JPEG quality, so the
                    // upload can be larger than the file on disk.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                    byte[] byteArray = byteArrayOutputStream.toByteArray();

                    // NO_WRAP keeps the Base64 text on a single line with no inserted newlines.
                    String imageBase64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);

                    // Set before posting so that onOCRResponseSuccess dismisses the dialog when
                    // this request answers.
                    gotSecondOcr = true;
                    ocrStorage.postTokenImage(activity, gasStation, gasStationIdPesquisa, imageBase64, ValidacaoPresenter.this);
                }
            });
        }

    }

    /**
     * Same pipeline as sendTokenImage but the image is chosen by faixa; gotSecondOcr is set even
     * when fotoModel is null.
     */
    public void sendTokenImageFaixas(String gasStationIdPesquisa, String faixa) {
        gotSecondOcr = true;
        progressDialog.show();
        if(fotoModel != null) { String path="";
            // "faixa1" to "faixa3" select the matching band path; any other value, such as "",
            // falls back to the main photo path.
            switch (faixa) {
                case "faixa1":
                    path = fotoModel.getFaixaPath();
                    break;
                case "faixa2":
                    path = fotoModel.getFaixaPath2();
                    break;
                case "faixa3":
                    path = fotoModel.getFaixaPath3();
                    break;
                default:
                    path = fotoModel.getFilePath();
                    break;
            }
            String fotoPath = path;
            String gasStation = fotoModel.getBandeira();

            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(fotoPath)) {
                        crashlytics.recordException(new BitmapPathEmptyException());
                        onOCRResponseError("Não foi possível ler a imagem, path empty.");
                        return;
                    }

                    Bitmap bitmap = BitmapFactory.decodeFile(fotoPath);

                    if (bitmap == null) {
                        crashlytics.recordException(new BitmapNotDecodedException());
                        onOCRResponseError("Não foi possível decodificar a imagem.");
                        return;
                    }

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                    byte[] byteArray = byteArrayOutputStream.toByteArray();

                    String imageBase64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);

                    ocrStorage.postTokenImage(activity, gasStation, gasStationIdPesquisa, imageBase64, ValidacaoPresenter.this);
                }
            });
        }

    }

    /**
     * Identical to sendTokenImage except that gotSecondOcr is untouched, so a success dismisses
     * the dialog only if an earlier call set the flag.
     */
    public void sendTokenImages(String gasStationIdPesquisa) {
        progressDialog.show();
        if(fotoModel != null) {
            String fotoPath = fotoModel.getFilePath();
            String gasStation = fotoModel.getBandeira();

            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(fotoPath)) {
                        crashlytics.recordException(new BitmapPathEmptyException());
                        onOCRResponseError("Não foi possível ler a imagem, path empty.");
                        return;
                    }

                    Bitmap bitmap = BitmapFactory.decodeFile(fotoPath);

                    if (bitmap == null) {
                        crashlytics.recordException(new BitmapNotDecodedException());
                        onOCRResponseError("Não foi possível decodificar a imagem.");
                        return;
                    }

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                    byte[] byteArray = byteArrayOutputStream.toByteArray();

                    String imageBase64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);

                    ocrStorage.postTokenImage(activity, gasStation, gasStationIdPesquisa, imageBase64, ValidacaoPresenter.this);
                }
            });
        }

    }

    /**
     * The storage receives this presenter both as the post listener and as the token listener;
     * gasStation is only stored for the resend in onValidToken.
     */
    public void sendPriceTable(Context context,
                               PriceTableFullSearchPostModel postModel,
                               String gasStation) {

        this.postModel = postModel;
        this.gasStation = gasStation;

        priceTableStorage.postPrice(context, postModel, refreshToken, this, this, progressDialog);
    }

    /**
     * The uuid must match a stored record; when it does not, setObservacao throws
     * NullPointerException inside the open transaction.
     */
    public void updateObservation(String observation, String uuid) {
        fotoModel = realm.where(FotoModel.class).equalTo("id", uuid).findFirst();
        realm.beginTransaction();
        fotoModel.setObservacao(observation);
        realm.copyToRealmOrUpdate(fotoModel);
        realm.commitTransaction();
    }

    /**
     * Replaces the record's price list rather than merging: a new empty RealmList is set, then
     * each item is copied into Realm and the managed copy is appended. With three items the list
     * ends with exactly three new managed entries. The old entries are only unlinked from the
     * list.
     */
    public void updatePriceTable(List<IndividualPriceModel> costumPriceList, String uuid) {
        fotoModel = realm.where(FotoModel.class).equalTo("id", uuid).findFirst();

        if(fotoModel != null) {
            realm.beginTransaction();
            fotoModel.setIndividualPriceModels(new RealmList<>());

            for (IndividualPriceModel individualPriceModel : costumPriceList) {
                IndividualPriceModel individualPriceModel1 = realm.copyToRealm(individualPriceModel);
                fotoModel.getIndividualPriceModels().add(individualPriceModel1);
            }

            realm.copyToRealmOrUpdate(fotoModel);
            realm.commitTransaction();
        }else {
            // When uuid finds nothing, the constructor's fotomodelID is tried instead;
            // getFotoModelFromUuid opens its own transaction, so it has to run before
            // beginTransaction here. If both ids miss, nothing is written.
            fotoModel = getFotoModelFromUuid(fotomodelID);
            if(fotoModel != null) {
                realm.beginTransaction();
                fotoModel.setIndividualPriceModels(new RealmList<>());

                for (IndividualPriceModel individualPriceModel : costumPriceList) {
                    IndividualPriceModel individualPriceModel1 = realm.copyToRealm(individualPriceModel);
                    fotoModel.getIndividualPriceModels().add(individualPriceModel1);
                }

                realm.copyToRealmOrUpdate(fotoModel);
                realm.commitTransaction();
            }
        }

    }

    /**
     * A new photo invalidates its earlier justifications, so they are always cleared; a null
     * filePath clears them but keeps the old path.
     */
    public void updateFoto(String uuid,String filePath) {
        fotoModel = realm.where(FotoModel.class).equalTo("id", uuid).findFirst();
        realm.beginTransaction();
        fotoModel.getJustifications().clear();
        if(filePath != null) {
            fotoModel.setFilePath(filePath);
        }
        realm.copyToRealmOrUpdate(fotoModel);
        realm.commitTransaction();
    }

    public void updateFotoFaixa(String uuid, String filePath, String faixa) {
        fotoModel = realm.where(FotoModel.class).equalTo("id", uuid).findFirst();
        realm.beginTransaction();
        // Each band has its own path and justification list; an unrecognised faixa is handled as
        // "faixa1".
        switch (faixa) {
            case "faixa1":
                fotoModel.getJustificationsFaixa1().clear();
                if(filePath != null) {
                    fotoModel.setFaixaPath(filePath);
                }
                break;
            case "faixa2":
                fotoModel.getJustificationsFaixa2().clear();
                if(filePath != null) {
                    fotoModel.setFaixaPath2(filePath);
                }
                break;
            case "faixa3":
                fotoModel.getJustificationsFaixa3().clear();
                if(filePath != null) {
                    fotoModel.setFaixaPath3(filePath);
                }
                break;
            default:
                fotoModel.getJustificationsFaixa1().clear();
                if(filePath != null) {
                    fotoModel.setFaixaPath(filePath);
                }
        }
        realm.copyToRealmOrUpdate(fotoModel);
        realm.commitTransaction();
    }

    /**
     * Replaces the main justifications with one JustificationModel per string, e.g. ["a","b"]
     * yields two entries; a null list leaves the collection empty.
     */
    public void updateJustifications(ArrayList<String> justificationsList, String uuid) {
        fotoModel = realm.where(FotoModel.class).equalTo("id", uuid).findFirst();
        realm.beginTransaction();
        fotoModel.getJustifications().clear();
        if(justificationsList != null) {
            for (String motive : justificationsList) {
                JustificationModel justificationModel = new JustificationModel();
                justificationModel.setMotive(motive);
                JustificationModel justificationModel1 = realm.copyToRealm(justificationModel);
                fotoModel.getJustifications().add(justificationModel1);
            }
        }

        realm.copyToRealmOrUpdate(fotoModel);
        realm.commitTransaction();
    }

    public void updateJustificationsFaixa(ArrayList<String> justificationsList, String uuid, String faixa) {
        fotoModel = realm.where(FotoModel.class).equalTo("id", uuid).findFirst();
        realm.beginTransaction();
        // Same replacement per band; the default branch writes into band 1, matching
        // updateFotoFaixa.
        switch (faixa) {
            case "faixa1":
                fotoModel.getJustificationsFaixa1().clear();
                if(justificationsList != null) {
                    for (String motive : justificationsList) {
                        JustificationModel justificationModel = new JustificationModel();
                        justificationModel.setMotive(motive);
                        JustificationModel justificationModel1 = realm.copyToRealm(justificationModel);
                        fotoModel.getJustificationsFaixa1().add(justificationModel1);
                    }
                }
                break;
            case "faixa2":
                fotoModel.getJustificationsFaixa2().clear();
                if(justificationsList != null) {
                    for (String motive : justificationsList) {
                        JustificationModel justificationModel = new JustificationModel();
                        justificationModel.setMotive(motive);
                        JustificationModel justificationModel1 = realm.copyToRealm(justificationModel);
                        fotoModel.getJustificationsFaixa2().add(justificationModel1);
                    }
                }
                break;
            case "faixa3":
                fotoModel.getJustificationsFaixa3().clear();
                if(justificationsList != null) {
                    for (String motive : justificationsList) {
                        JustificationModel justificationModel = new JustificationModel();
                        justificationModel.setMotive(motive);
                        JustificationModel justificationModel1 = realm.copyToRealm(justificationModel);
                        fotoModel.getJustificationsFaixa3().add(justificationModel1);
                    }
                }
                break;
            default:
                fotoModel.getJustificationsFaixa1().clear();
                if(justificationsList != null) {
                    for (String motive : justificationsList) {
                        JustificationModel justificationModel = new JustificationModel();
                        justificationModel.setMotive(motive);
                        JustificationModel justificationModel1 = realm.copyToRealm(justificationModel);
                        fotoModel.getJustificationsFaixa1().add(justificationModel1);
                    }
                }
        }

        realm.copyToRealmOrUpdate(fotoModel);
        realm.commitTransaction();

    }

    /**
     * Band version of updatePriceTable without the fotomodelID fallback; an unknown uuid leaves
     * fotoModel null and the first setter throws.
     */
    public void updatePriceTableFaixas(List<IndividualPriceModel> costumPriceList, String uuid, String faixa) {
        fotoModel = realm.where(FotoModel.class).equalTo("id", uuid).findFirst();

        realm.beginTransaction();

        switch (faixa) {
            case "faixa1":
                fotoModel.setIndividualPriceModelsFaixa1(new RealmList<>());
                for (IndividualPriceModel individualPriceModel : costumPriceList) {
                    IndividualPriceModel individualPriceModel1 = realm.copyToRealm(individualPriceModel);
                    fotoModel.getIndividualPriceModelsFaixa1().add(individualPriceModel1);
                }
                break;
            case "faixa2":
                fotoModel.setIndividualPriceModelsFaixa2(new RealmList<>());
                for (IndividualPriceModel individualPriceModel : costumPriceList) {
                    IndividualPriceModel individualPriceModel1 = realm.copyToRealm(individualPriceModel);
                    fotoModel.getIndividualPriceModelsFaixa2().add(individualPriceModel1);
                }
                break;
            case "faixa3":
                fotoModel.setIndividualPriceModelsFaixa3(new RealmList<>());
                for (IndividualPriceModel individualPriceModel : costumPriceList) {
                    IndividualPriceModel individualPriceModel1 = realm.copyToRealm(individualPriceModel);
                    fotoModel.getIndividualPriceModelsFaixa3().add(individualPriceModel1);
                }
                break;
            default:
                fotoModel.setIndividualPriceModelsFaixa1(new RealmList<>());
                for (IndividualPriceModel individualPriceModel : costumPriceList) {
                    IndividualPriceModel individualPriceModel1 = realm.copyToRealm(individualPriceModel);
                    fotoModel.getIndividualPriceModelsFaixa1().add(individualPriceModel1);
                }

        }
        realm.copyToRealmOrUpdate(fotoModel);
        realm.commitTransaction();

    }

    public String getPhotoDateAsString() {
        // 24-hour pattern in the device's default locale and time zone; requires fotoModel to be
        // loaded and its date to be non-null.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(fotoModel.getData());
    }

    public String getPhotoBandeira() {
        return fotoModel.getBandeira();
    }

    /**
     * Loads lazily from fotomodelID when nothing was loaded yet; if that id is also unknown, the
     * return line throws NullPointerException.
     */
    public String getPhotoFilePath() {
        if(fotoModel == null) {
            fotoModel = getFotoModelFromUuid(fotomodelID);
        }
        return fotoModel.getFilePath();
    }

    /**
     * Deletes the main image file and then the Realm record in one transaction; band images are
     * not touched, and the boolean result of File.delete is ignored.
     */
    public void removePhotoSentFromDevice(final String uuid) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                FotoModel result = realm
                        .where(FotoModel.class)
                        .equalTo("id", uuid)
                        .findFirst();

                if(result != null) {
                    File photoFile = new File(result.getFilePath());
                    photoFile.delete();

                    result.deleteFromRealm();
                }
            }
        });
    }

    @Override
    public void onOCRResponseSuccess(TokenResultModel tokenResultModel) {
        gotFirstOcr = true;
        listener.gotOCRResultModel(tokenResultModel);
        if (gotSecondOcr) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onOCRResponseError(String errorMessage) {
        progressDialog.dismiss();

        crashlytics.log(errorMessage);
    }

    // region postPrice

    @Override
    public void onValidToken(RefreshTokenResponseModel refreshTokenResponseModel) {
        accessToken = refreshTokenResponseModel.getAccessToken();
        refreshToken = refreshTokenResponseModel.getRefreshToken();

        Preferences.saveAccessToken(activity, accessToken);
        Preferences.saveRefreshToken(activity, refreshToken);

        sendPriceTable(
                activity,
                postModel,
                gasStation
        );
    }

    @Override
    public void onInvalidToken() {
        progressDialog.dismiss();
        listener.onInvalidToken(activity.getString(R.string.errorPostPrices));
    }

    @Override
    public void onPostPriceSuccess(String pricesDate, String routine) {
        progressDialog.dismiss();
        listener.onSuccess();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                PhotoSentModel photoSentModel = realm.createObject(PhotoSentModel.class, UUID.randomUUID().toString());
                photoSentModel.setDate(new Date());
                realm.copyToRealm(photoSentModel);
            }
        });

    }

    @Override
    public void onPostPriceError(String errorMessage) {
        // Dismissing while the activity is finishing would touch a dialog whose window is being
        // torn down; the view is still told of the error either way.
        if(!activity.isFinishing()) {
            progressDialog.dismiss();
        }
        listener.onError(errorMessage);
    }

    @Override
    public void onInvalidTokenPostPrice(String mensagem) {
        progressDialog.dismiss();
        listener.onInvalidToken(mensagem);
    }

    // endregion
}
