/*
 * Turns a stored FotoModel into a request body and sends it through PriceStorage, acting as both
 * the result listener and the token listener. getFotoModelFromUuid must run first, because the
 * send, addObservation and onPostPriceSuccess all read the fotoModel field it sets. The ocrModel
 * field records which kind of survey went out, so that after a token refresh onValidToken repeats
 * the same send. A failed send ends at the observation screen, whose result comes back through
 * addObservation and is written to the record in a Realm transaction.
 */
package br.com.obbenia.pesquisapreco.presentation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.DeviceInfoModel;
import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.model.IndividualPriceModel;
import br.com.obbenia.pesquisapreco.model.JustificationModel;
import br.com.obbenia.pesquisapreco.model.PhotoSentModel;
import br.com.obbenia.pesquisapreco.model.StationModel;
import br.com.obbenia.pesquisapreco.model.UserModel;
import br.com.obbenia.pesquisapreco.presentation.listener.PostPriceListener;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.listeners.AccessTokenListener;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.models.RefreshTokenResponseModel;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.PriceStorage;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models.IndividualPricePostModel;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models.PriceTableFullSearchPostModel;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models.PriceTableImageProcessingModel;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models.PriceTableStationModel;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models.TwoOCRPriceTablePostModel;
import br.com.obbenia.pesquisapreco.utils.ClosedAddingMigration;
import br.com.obbenia.pesquisapreco.utils.DialogUtils;
import br.com.obbenia.pesquisapreco.utils.Preferences;
import br.com.obbenia.pesquisapreco.views.activities.ConfirmationResearchActivity;
import br.com.obbenia.pesquisapreco.views.activities.LoginActivity;
import br.com.obbenia.pesquisapreco.views.activities.ObservationActivity;
import br.com.obbenia.pesquisapreco.views.activities.SuccessActivity;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Sends a stored survey. On success the record is marked sent and counted for today; on failure
 * the user writes an observation and the record stays in the gallery. A refused token is
 * refreshed and the survey sent again.
 */
public class ConfirmationResearchPresenter implements PostPriceListener, AccessTokenListener {
    /**
     * Request code of the observation screen opened after a failed send.
     */
    static final int REQUEST_OBSERVATION_CODE = 24;

    /**
     * dateTokenToSendPhoto casts this to ConfirmationResearchActivity, so the full survey can only
     * be sent when the presenter was built with that activity.
     */
    private Activity activity;
    /**
     * Handed to every request; AuthorizedCallback shows it when a call is made and dismisses it
     * when the answer arrives.
     */
    private ProgressDialog progressDialog;
    private PriceStorage priceStorage;
    /**
     * Realm instances and the objects read from them are bound to the thread that opened them, so
     * fotoModel must be used on the thread that built this presenter.
     */
    private Realm realm;
    /**
     * Null until getFotoModelFromUuid finds a record. Later methods read it directly, so the
     * lookup has to come first.
     */
    private FotoModel fotoModel;
    /**
     * The two-reading survey being sent, or null for the full survey of dateTokenToSendPhoto.
     */
    private TwoOCRPriceTablePostModel ocrModel;

    public ConfirmationResearchPresenter(Activity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        // The dialog cannot be cancelled, so the user cannot dismiss it and act while a send is
        // still running.
        progressDialog.setMessage(activity.getString(R.string.enviando));
        progressDialog.setCancelable(false);
        priceStorage = new PriceStorage();
        // Realm.init must run before Realm.getInstance. The schema version and migration in the
        // configuration tell Realm how to upgrade an older file when it opens it.
        Realm.init(activity);
        realm = Realm.getInstance(new RealmConfiguration.Builder()
                .schemaVersion(8L)
                .migration(new ClosedAddingMigration())
                .build());
    }

    public FotoModel getFotoModelFromUuid(String fotoModelId) {
        // findFirst returns null when no record has this id, and in that case the field is left
        // null.
        fotoModel = realm.where(FotoModel.class).equalTo("id", fotoModelId).findFirst();
        return fotoModel;
    }

    /**
     * Builds the survey from the record, its station and the claims of the access token, and
     * sends it.
     */
    public void dateTokenToSendPhoto() {
        // Cleared so that, if a token refresh happens during this send, onValidToken repeats the
        // full survey and not an earlier two-reading one.
        ocrModel = null;
        UserModel user = getUser();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Each justification list becomes one comma-joined string through motives; for example,
        // the motives "A" and "B" become "A, B".
        PriceTableImageProcessingModel imageProcessing = new PriceTableImageProcessingModel(
                motives(fotoModel.getJustifications()),
                motives(fotoModel.getJustificationsFaixa1()),
                motives(fotoModel.getJustificationsFaixa2()),
                motives(fotoModel.getJustificationsFaixa3()),
                fotoModel.getBandeira(), fotoModel.getUserLatitude(), fotoModel.getUserLongitude());
        // The main band and the three faixa bands each get their own price list and file name.
        // fileName keeps only the last path segment, so the server receives names and not device
        // paths. The divergence flag is read from the activity.
        PriceTableFullSearchPostModel model = new PriceTableFullSearchPostModel(
                station(fotoModel.getStationModel()),
                fotoModel.isStationFound(),
                ((ConfirmationResearchActivity) activity).isDateFromTokenDivergent(),
                imageProcessing,
                prices(fotoModel.getIndividualPriceModels()),
                prices(fotoModel.getIndividualPriceModelsFaixa1()),
                prices(fotoModel.getIndividualPriceModelsFaixa2()),
                prices(fotoModel.getIndividualPriceModelsFaixa3()),
                format.format(fotoModel.getData()),
                new DeviceInfoModel("android", "2.19.0"),
                format.format(new Date()),
                fileName(fotoModel.getFilePath()),
                fileName(fotoModel.getFaixaPath()),
                fileName(fotoModel.getFaixaPath2()),
                fileName(fotoModel.getFaixaPath3()),
                fotoModel.getObservacaoPesquisa(),
                fotoModel.isCheckLocalization(),
                user.getNomeCampanha(), user.getCampanha(), user.getNomeEmpresa(), user.getIdEmpresa(),
                user.getSub(), user.getNome(), user.getClient_name());
        // The current refresh token goes with the call so that a 401 answer can be met with a
        // refresh; this presenter receives both the result and the refresh outcome.
        priceStorage.postPrice(activity, model, Preferences.getRefreshToken(activity), this, this, progressDialog);
    }

    public void sendOCRresearch(TwoOCRPriceTablePostModel model) {
        // Kept so that onValidToken can send this exact body again after a refresh.
        ocrModel = model;
        priceStorage.postOCRPrice(activity, model, Preferences.getRefreshToken(activity), this, this, progressDialog);
    }

    /**
     * Handles the observation screen opened by onPostPriceError; other results are not this
     * presenter's.
     */
    public void addObservation(int requestCode, int resultCode, Intent data) {
        // Only the observation screen's request code is handled here; any other code returns at
        // once.
        if (requestCode != REQUEST_OBSERVATION_CODE) {
            return;
        }
        // Realm rejects changes to managed objects made outside a transaction, so the observation
        // text is written inside one. After that the success screen opens and this activity
        // finishes.
        if (resultCode == Activity.RESULT_OK) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    fotoModel.setObservacao(data.getStringExtra(ObservationActivity.RESULT_OBSERVATION));
                }
            });
            showSuccess("Foto salva na galeria");
        } else if (resultCode == ObservationActivity.RESULT_GALLERY_FULL) {
            DialogUtils.showNeutralDialog(activity, "", activity.getString(R.string.gallery_full));
        }
    }

    private UserModel getUser() {
        // split takes a regular expression, so the dot is escaped. Element 1 is the part between
        // the first and second dots, which is decoded by AlterarCadastroPresenter.getJson and
        // mapped onto UserModel.
        String[] webTokens = Preferences.getAccessToken(activity).split("\\.");
        try {
            return new Gson().fromJson(AlterarCadastroPresenter.getJson(webTokens[1]), UserModel.class);
        } catch (UnsupportedEncodingException e) {
            // Only an encoding error falls back to an empty UserModel, whose fields then go into
            // the request as they are.
            return new UserModel();
        }
    }

    /**
     * Copies the stored station into the request model one field at a time.
     */
    private static PriceTableStationModel station(StationModel station) {
        return new PriceTableStationModel(station.getName(), station.getFlag(), station.getAddress(),
                station.getNeighborhood(), station.getCep(), station.getUf(), station.getCity(), station.getId(),
                station.getIdPesquisa(), station.getCnpj(), station.getComplement(), station.getLat(),
                station.getLng(), station.getTipoPosto());
    }

    /**
     * Joins each justification's motive with ", " in list order.
     */
    private static String motives(RealmList<JustificationModel> justifications) {
        ArrayList<String> motives = new ArrayList<>();
        for (JustificationModel justification : justifications) {
            motives.add(justification.getMotive());
        }
        return TextUtils.join(", ", motives);
    }

    /**
     * Copies each stored price's gas type, price and edited flag, in list order.
     */
    private static ArrayList<IndividualPricePostModel> prices(RealmList<IndividualPriceModel> prices) {
        ArrayList<IndividualPricePostModel> postModels = new ArrayList<>();
        for (IndividualPriceModel price : prices) {
            postModels.add(new IndividualPricePostModel(price.getGasType(), price.getPrice(), price.isEdited()));
        }
        return postModels;
    }

    private static String fileName(String path) {
        // A null path stays null; otherwise, for example, "/a/b/foto.jpg" becomes "foto.jpg".
        return path != null ? new File(path).getName() : null;
    }

    /**
     * Puts the message under the extra "sucesso" and finishes this activity, so pressing back does
     * not return to the confirmation screen.
     */
    private void showSuccess(String message) {
        Intent intent = new Intent(activity, SuccessActivity.class);
        intent.putExtra("sucesso", message);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onPostPriceSuccess(String uuidEnvio, String message) {
        // Marks the record sent and stores the server's id and the send time in one transaction
        // with the new PhotoSentModel, so the record and today's count change together.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                fotoModel.setSent(true);
                fotoModel.setDateSent(new Date());
                fotoModel.setUuidEnvio(uuidEnvio);
                // The new PhotoSentModel gets a random UUID as its id.
                PhotoSentModel photoSentModel = realm.createObject(PhotoSentModel.class, UUID.randomUUID().toString());
                photoSentModel.setDate(new Date());
            }
        });
        // The server's message is not shown; the success screen receives a fixed text.
        showSuccess("Pesquisa enviada com sucesso");
    }

    @Override
    public void onPostPriceError(String error) {
        // The error text passed in is not shown to the user. Because the dialog cannot be
        // cancelled, the only way out is its button, which opens the observation screen with the
        // request code that addObservation checks.
        new AlertDialog.Builder(activity)
                .setMessage("Envio dos preços falhou, os dados serão salvos automaticamente na sua galeria para envio posterior.")
                .setCancelable(false)
                .setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        ObservationActivity.start(activity, REQUEST_OBSERVATION_CODE);
                    }
                })
                .show();
    }

    @Override
    public void onInvalidTokenPostPrice(String message) {
        // A 403 answer on the survey is treated like a refused refresh: the tokens are cleared and
        // the login screen opens.
        onInvalidToken();
    }

    @Override
    public void onValidToken(RefreshTokenResponseModel response) {
        // Both new tokens are saved before the resend, because PriceStorage reads the access token
        // from Preferences when it builds the call.
        Preferences.saveAccessToken(activity, response.getAccessToken());
        Preferences.saveRefreshToken(activity, response.getRefreshToken());
        // ocrModel decides which of the two surveys is sent again.
        if (ocrModel != null) {
            sendOCRresearch(ocrModel);
        } else {
            dateTokenToSendPhoto();
        }
    }

    /**
     * The tokens are blanked and the login screen opens.
     */
    @Override
    public void onInvalidToken() {
        // The tokens are overwritten with empty strings, not removed. This activity is not
        // finished and stays beneath the login screen.
        Preferences.saveAccessToken(activity, "");
        Preferences.saveRefreshToken(activity, "");
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
