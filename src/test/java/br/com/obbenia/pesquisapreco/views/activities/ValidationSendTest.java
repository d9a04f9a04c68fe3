/*
 * Exercises the screens after a station is chosen: OCR-filled price validation with its
 * justification dialog, faixa validation one faixa at a time, then confirmation and sending. It
 * also covers token refresh, the fallback to the gallery when sending fails, and the gallery and
 * history lists. Records are stored first through storeFoto and posto, then opened by id in the
 * fotoModelID extra. The validate and confirm helpers let each screen's pending work finish before
 * assertions run. Checks made after a screen finishes query Realm again through reload, and checks
 * on sending read the survey JSON collected in server.surveys.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.model.IndividualPriceModel;
import br.com.obbenia.pesquisapreco.model.JustificationModel;
import br.com.obbenia.pesquisapreco.utils.CurrencyEditText.CurrencyEditText;
import br.com.obbenia.pesquisapreco.utils.Preferences;

import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Price validation, faixa validation, confirm and send, gallery, history.
 */
public class ValidationSendTest extends AppTest {
    /**
     * One hour in milliseconds. The long literal keeps products such as 9 * 24 * HOUR in long
     * arithmetic.
     */
    private static final long HOUR = 3600 * 1000L;

    /**
     * The fromGallery flag opens the screen as if reopened from the gallery. waitForProgress holds
     * the test until the screen's loading, the OCR reading, has ended, so the price rows exist.
     */
    private static ValidacaoActivity validate(FotoModel foto, boolean fromGallery) {
        ValidacaoActivity validacao = start(ValidacaoActivity.class, new Intent(RuntimeEnvironment.getApplication(), ValidacaoActivity.class)
                .putExtra("fotoModelID", foto.getId()).putExtra("fromGallery", fromGallery));
        waitForProgress();
        return validacao;
    }

    /**
     * Reads the price field of one validation row. The row must be laid out or
     * findViewHolderForAdapterPosition gives null. In the tests the field is a CurrencyEditText,
     * so the raw-value cast below holds.
     */
    private static TextView priceField(Activity activity, int row) {
        RecyclerView rows = activity.findViewById(R.id.rvValidation);
        return rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.etItemPrice);
    }

    /** Ticks a box of the justification dialog and confirms. */
    private static void justify(Activity activity, int checkBox) {
        // Opens the justification dialog, ticks the given reason and confirms it.
        click(activity, R.id.btReason);
        latestAlert().findViewById(checkBox).performClick();
        latestAlert().findViewById(R.id.buttonConfirmar).performClick();
        // Idling the main looper runs the work posted by the confirm click, so the justification
        // is in place before the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FotoModel reload(FotoModel foto) {
        return realm().where(FotoModel.class).equalTo("id", foto.getId()).findFirst();
    }

    @Test
    public void ocrFillsTheRowsAndAnEditNeedsAJustification() {
        signIn();
        FotoModel foto = storeFoto("Ipiranga", new Date(), false, posto(1001));
        ValidacaoActivity validacao = validate(foto, false);
        // OCR fills the rows, and row 0 shows "5,899". Typing "61990" in row 2 gives raw value
        // 6199, and the record later stores it as price 6.199 flagged as edited.
        assertEquals("5,899", priceField(validacao, 0).getText().toString());

        priceField(validacao, 2).setText("61990");
        assertEquals(6199, ((CurrencyEditText) priceField(validacao, 2)).getRawValue());
        // Sending after an edit with no justification only shows the alert. Ticking ocrFailedCB
        // stores the motive "Falha na leitura".
        click(validacao, R.id.btSend);
        assertEquals("Você precisa preencher uma justificativa pela alteração dos valores acima.", dialogMessage(latestAlert()));
        justify(validacao, R.id.ocrFailedCB);
        click(validacao, R.id.btSend);

        next(validacao, ConfirmationResearchActivity.class);
        foto = reload(foto);
        assertEquals("Falha na leitura", foto.getJustifications().get(0).getMotive());
        assertEquals(5, foto.getIndividualPriceModels().size());
        IndividualPriceModel edited = foto.getIndividualPriceModels().get(2);
        assertEquals("Gasolina Octapro", edited.getGasType());
        assertEquals(6.199, edited.getPrice(), 1e-9);
        assertTrue(edited.isEdited());

        // Reopening the same record from the gallery and sending it unchanged keeps the edited
        // flag on row 2.
        ValidacaoActivity reopened = validate(foto, true);
        click(reopened, R.id.btSend);
        next(reopened, ConfirmationResearchActivity.class);
        assertTrue(reload(foto).getIndividualPriceModels().get(2).isEdited());
    }

    @Test
    public void pricesUnderOneRealOrAllEmptyAreRefused() {
        signIn();
        ValidacaoActivity validacao = validate(storeFoto("Ipiranga", new Date(), false, posto(1001)), false);
        // "0999" is under R$ 1,000 and is refused even when a justification is given.
        priceField(validacao, 0).setText("0999");
        justify(validacao, R.id.ocrFailedCB);
        click(validacao, R.id.btSend);
        assertEquals("Você não pode enviar um produto com preço menor que R$ 1,000.", dialogMessage(latestAlert()));

        // A record with no station and the "Outros" brand, opened from the gallery, has every
        // price empty. Sending is refused and no activity is started.
        ValidacaoActivity vazia = validate(storeFoto("Outros", new Date(), false, null), true);
        click(vazia, R.id.btSend);
        assertEquals("Pelo menos um dos campos de valor deve estar preenchido.", dialogMessage(latestAlert()));
        assertEquals(null, shadowOf(vazia).getNextStartedActivity());
    }

    @Test
    public void emptyReadingForcesARetakeThroughCameraCropAndNewOcr() {
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FotoModel foto = storeFoto("BR", new Date(), false, null);
        String oldPath = foto.getFilePath();
        ValidacaoActivity validacao = validate(foto, false);
        // A reading with no prices forces a non-cancelable retake dialog. Its positive button
        // starts the camera for a result.
        assertEquals("É obrigatória a retirada de uma nova foto.", dialogMessage(latestAlert()));
        assertFalse(shadowOf(latestAlert()).isCancelable());
        clickButton(latestAlert(), DialogInterface.BUTTON_POSITIVE);

        StepOneActivity camera = nextForResult(validacao, StepOneActivity.class);
        // Same camera and crop steps as the SurveyPhotoTest helpers, inlined here for this screen.
        camera.onRequestPermissionsResult(101, new String[0], new int[0]);
        waitFor(() -> camera.imageCapture != null);
        click(camera, R.id.imgCapture);
        sendResult(validacao, camera);
        waitFor(() -> shadowOf(validacao).peekNextStartedActivityForResult() != null);
        CropImageActivity crop = nextForResult(validacao, CropImageActivity.class);
        ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        sendResult(validacao, crop);
        waitForProgress();

        // After the new photo is read, the record points to the new file and the old file is
        // deleted. Since the OCR again finds no prices, the screen asks whether to take another
        // photo.
        assertEquals("Não foi possível reconhecer os preços. Gostaria de tirar uma nova foto?", dialogMessage(latestAlert()));
        assertNotEquals(oldPath, reload(foto).getFilePath());
        assertFalse(new File(oldPath).exists());
    }

    @Test
    public void eachFaixaIsValidatedInTurnThenConfirmed() {
        signIn();
        FotoModel foto = storeFoto("BR", new Date(), false, posto(1003));
        Realm realm = realm();
        // Faixa paths are set inside a Realm transaction because the record is a managed object.
        realm.executeTransaction(r -> {
            foto.setFaixaPath(savedPhoto());
            foto.setFaixaPath2(savedPhoto());
        });
        ValidacaoActivity validacao = validate(foto, false);
        click(validacao, R.id.btSend);

        // With two faixa paths, sending the validation opens one ValidateFaixaActivity per faixa
        // in turn and then the confirmation screen. Faixa 1 is sent unchanged.
        ValidateFaixaActivity faixa1 = next(validacao, ValidateFaixaActivity.class);
        waitForProgress();
        assertEquals("5,799", priceField(faixa1, 0).getText().toString());
        click(faixa1, R.id.btSend);
        ValidateFaixaActivity faixa2 = next(faixa1, ValidateFaixaActivity.class);
        waitForProgress();
        // Typing "6049" in faixa 2, row 1 stores 6.049. The totemDamagedCB reason lands only in
        // faixa 2's justifications, so faixa 1's stay empty.
        priceField(faixa2, 1).setText("6049");
        justify(faixa2, R.id.totemDamagedCB);
        click(faixa2, R.id.btSend);

        next(faixa2, ConfirmationResearchActivity.class);
        FotoModel saved = reload(foto);
        assertEquals(4, saved.getIndividualPriceModelsFaixa1().size());
        assertEquals(6.049, saved.getIndividualPriceModelsFaixa2().get(1).getPrice(), 1e-9);
        assertEquals("Faixa danificada", saved.getJustificationsFaixa2().get(0).getMotive());
        assertTrue(saved.getJustificationsFaixa1().isEmpty());

        // Reopening with a faixas list holding "faixa2" and sending unchanged keeps that row's
        // edited flag.
        ValidateFaixaActivity reopened = start(ValidateFaixaActivity.class, new Intent(app, ValidateFaixaActivity.class)
                .putExtra("fotoModelID", foto.getId()).putExtra("faixas", new ArrayList<>(Arrays.asList("faixa2"))));
        click(reopened, R.id.btSend);
        assertTrue(reload(foto).getIndividualPriceModelsFaixa2().get(1).isEdited());
    }

    /** A survey ready to send: prices, a justification and a faixa with its prices. */
    private static FotoModel readySurvey() {
        // Builds a sendable survey: two prices, only the first one edited, the motive "Falha na
        // leitura", and one faixa with one price. Each is copied into Realm before being added to
        // the managed lists.
        FotoModel foto = storeFoto("BR", new Date(), false, posto(1003));
        realm().executeTransaction(r -> {
            foto.getIndividualPriceModels().add(r.copyToRealm(new IndividualPriceModel("Gasolina Comum", 5.849, true)));
            foto.getIndividualPriceModels().add(r.copyToRealm(new IndividualPriceModel("GNV", 4.599, false)));
            JustificationModel motive = new JustificationModel();
            motive.setMotive("Falha na leitura");
            foto.getJustifications().add(r.copyToRealm(motive));
            foto.setFaixaPath(savedPhoto());
            foto.getIndividualPriceModelsFaixa1().add(r.copyToRealm(new IndividualPriceModel("Diesel S-10", 6.099, false)));
        });
        return foto;
    }

    private static ConfirmationResearchActivity confirm(FotoModel foto) {
        ConfirmationResearchActivity confirmation = start(ConfirmationResearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmationResearchActivity.class).putExtra("fotoModelID", foto.getId()));
        // Advances the main looper clock by 21 seconds, so tasks the screen delays up to that time
        // run before the test reads or clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        return confirmation;
    }

    @Test
    public void surveyIsSentWithItsValuesAndCountedToday() {
        signIn();
        FotoModel foto = readySurvey();
        ConfirmationResearchActivity confirmation = confirm(foto);
        assertEquals("Posto Centro BR", text(confirmation, R.id.tvStation));
        assertEquals("Falha na leitura", text(confirmation, R.id.tvJustification));
        assertEquals(2, ((RecyclerView) confirmation.findViewById(R.id.recyclerConfirmationList)).getAdapter().getItemCount());

        // The send button is clicked twice, yet exactly one survey must reach the server.
        click(confirmation, R.id.btSend);
        click(confirmation, R.id.btSend);
        waitFor(confirmation::isFinishing);
        assertEquals(1, server.surveys.size());
        JsonObject survey = server.surveys.get(0);
        assertEquals(1003, survey.getAsJsonObject("posto").get("idPesquisa").getAsInt());
        assertEquals(5.849, survey.getAsJsonArray("precos").get(0).getAsJsonObject().get("valor").getAsDouble(), 1e-9);
        assertTrue(survey.getAsJsonArray("precos").get(0).getAsJsonObject().get("editado").getAsBoolean());
        assertEquals("Diesel S-10", survey.getAsJsonArray("precosFaixa1").get(0).getAsJsonObject().get("tipo").getAsString());
        // The edit justification is sent under processamentoDeImagem. usuarioLogin and campanha
        // come from the signed-in session.
        assertEquals("Falha na leitura", survey.getAsJsonObject("processamentoDeImagem").get("justificativaDeEdicao").getAsString());
        assertEquals(CPF, survey.get("usuarioLogin").getAsString());
        assertEquals("305", survey.get("campanha").getAsString());
        assertFalse("a photo taken now is not divergent", survey.get("dataDivergente").getAsBoolean());

        FotoModel sent = reload(foto);
        assertTrue(sent.isSent());
        // The uuid sent in the survey is stored on the record as uuidEnvio. The home screen then
        // counts that sent record as "1 FOTO ENVIADA HOJE".
        assertEquals(survey.get("uuid").getAsString(), sent.getUuidEnvio());
        assertEquals("Pesquisa enviada com sucesso", next(confirmation, SuccessActivity.class).getIntent().getStringExtra("sucesso"));
        assertEquals("1 FOTO ENVIADA HOJE", text(start(PrincipalActivity.class, null), R.id.textViewImagensEnviadas));
    }

    @Test
    public void photoADayOlderThanTheTokenIsDivergent() {
        signIn();
        FotoModel foto = readySurvey();
        // Moving the photo date 25 hours back makes isDateFromTokenDivergent true. A photo dated
        // now sends dataDivergente false.
        realm().executeTransaction(r -> foto.setData(new Date(System.currentTimeMillis() - 25 * HOUR)));
        assertTrue(confirm(foto).isDateFromTokenDivergent());
    }

    @Test
    public void refusedAccessTokenIsRefreshedAndTheSurveySentAgain() {
        String valid = signIn().get("access_token").getAsString();
        // Swapping the last two characters of the valid token for "xx" makes the saved access
        // token differ from the issued one. Sending still stores exactly one survey.
        Preferences.saveAccessToken(app, valid.substring(0, valid.length() - 2) + "xx");
        ConfirmationResearchActivity confirmation = confirm(readySurvey());
        click(confirmation, R.id.btSend);
        waitFor(confirmation::isFinishing);
        assertEquals(1, server.surveys.size());
    }

    @Test
    public void refusedRefreshTokenOpensLogin() {
        String valid = signIn().get("access_token").getAsString();
        Preferences.saveAccessToken(app, valid.substring(0, valid.length() - 2) + "xx");
        // With the refresh token also replaced, sending clears the saved access token and opens
        // LoginActivity. No survey reaches the server.
        Preferences.saveRefreshToken(app, "recusado");
        ConfirmationResearchActivity confirmation = confirm(readySurvey());
        click(confirmation, R.id.btSend);
        waitFor(() -> Preferences.getAccessToken(app).isEmpty());
        next(confirmation, LoginActivity.class);
        assertTrue(server.surveys.isEmpty());
    }

    @Test
    public void failedSendGoesThroughObservationToTheGallery() {
        signIn();
        FotoModel foto = readySurvey();
        ConfirmationResearchActivity confirmation = confirm(foto);
        // Stopping the server makes the send fail. The alert's positive button leads through
        // ObservationActivity to a gallery save, with the record left unsent and holding the typed
        // observation.
        server.stop();
        server = null;
        click(confirmation, R.id.btSend);
        waitFor(() -> latestAlert() != null);
        clickButton(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        ObservationActivity observation = nextForResult(confirmation, ObservationActivity.class);
        ((TextView) observation.findViewById(R.id.etObservation)).setText("Sem sinal");
        click(observation, R.id.btNext);
        sendResult(confirmation, observation);

        assertEquals("Foto salva na galeria", next(confirmation, SuccessActivity.class).getIntent().getStringExtra("sucesso"));
        FotoModel saved = reload(foto);
        assertFalse(saved.isSent());
        assertEquals("Sem sinal", saved.getObservacao());
    }

    private static View row(ListView list, int position) {
        // populateItems makes the ListView create its child views without a layout pass;
        // getChildAt then indexes those children.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    @Test
    public void galleryListsUnsentNewestFirstAndReopensOne() {
        // Two unsent records and one sent record are stored. The gallery lists only the two unsent
        // ones, newest first, so row 0 is the "BR" record dated now.
        FotoModel older = storeFoto("Shell", new Date(System.currentTimeMillis() - 2 * HOUR), false, posto(1002));
        FotoModel newer = storeFoto("BR", new Date(), false, null);
        storeFoto("Ipiranga", new Date(), true, posto(1001));
        GaleriaActivity galeria = start(GaleriaActivity.class, null);
        ListView list = galeria.findViewById(R.id.galeriaListView);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(((TextView) row(list, 0).findViewById(R.id.gasStationAndDateTextView)).getText().toString().startsWith("BR"));

        // Clicking row 1 opens SelecionaPosto for the older Shell record. The gallery passes its
        // id under the key fotoModelId, along with the brand and fromGallery set to true.
        list.performItemClick(row(list, 1), 1, 1);
        Intent posto = shadowOf(galeria).getNextStartedActivity();
        assertEquals(SelecionaPosto.class.getName(), posto.getComponent().getClassName());
        assertEquals(older.getId(), posto.getStringExtra("fotoModelId"));
        assertEquals("Shell", posto.getStringExtra("selectedText"));
        assertTrue(posto.getBooleanExtra("fromGallery", false));
        assertEquals(newer.getId(), ((FotoModel) list.getAdapter().getItem(0)).getId());
    }

    @Test
    public void galleryDeletesTheTickedRecordsAndShowsTheEmptyState() {
        FotoModel foto = storeFoto("BR", new Date(), false, null);
        GaleriaActivity galeria = start(GaleriaActivity.class, null);
        ListView list = galeria.findViewById(R.id.galeriaListView);
        // Deletion needs edit mode, a ticked row, the delete item and the dialog's positive
        // button, in that order. The photo file is removed with the record, and the empty-gallery
        // text then shows.
        shadowOf(galeria).clickMenuItem(R.id.ggs_menu_edit);
        row(list, 0).findViewById(R.id.checkBox).performClick();
        shadowOf(galeria).clickMenuItem(R.id.ggs_menu_delete);
        clickButton(latestAlert(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(0, list.getAdapter().getCount());
        assertFalse(new File(foto.getFilePath()).exists());
        assertEquals(View.VISIBLE, galeria.findViewById(R.id.emptyGalleryTextView).getVisibility());
    }

    @Test
    public void galleryImagePagerShowsThePhotoAndItsFaixas() {
        FotoModel foto = storeFoto("BR", new Date(), false, null);
        // One photo plus one faixa gives a two-page pager that opens on "1/2".
        realm().executeTransaction(r -> foto.setFaixaPath(savedPhoto()));
        GaleriaActivity galeria = start(GaleriaActivity.class, null);
        row(galeria.findViewById(R.id.galeriaListView), 0).findViewById(R.id.fotoImageView).performClick();

        GaleriaExpImgActivity pager = next(galeria, GaleriaExpImgActivity.class);
        assertEquals("1/2", text(pager, R.id.posicaoFaixas));
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) pager.findViewById(R.id.pagerGaleria)).getAdapter().getCount());
    }

    @Test
    public void historyShowsSentSurveysByPeriodAndOneItem() {
        // Three sent surveys are dated 2 hours, 3 days and 9 days back, plus one unsent survey
        // dated now. Spinner positions 0, 1 and 2 list 1, 2 and 3 of the sent surveys; the unsent
        // one is never listed. Each change of position needs a looper idle to apply.
        storeFoto("BR", new Date(System.currentTimeMillis() - 2 * HOUR), true, posto(1003));
        storeFoto("Shell", new Date(System.currentTimeMillis() - 3 * 24 * HOUR), true, posto(1002));
        storeFoto("Ipiranga", new Date(System.currentTimeMillis() - 9 * 24 * HOUR), true, posto(1001));
        storeFoto("Outros", new Date(), false, posto(1004));
        HistoryActivity history = start(HistoryActivity.class, null);
        ListView list = history.findViewById(R.id.historyListView);
        Spinner period = history.findViewById(R.id.spinner);
        assertEquals(1, list.getAdapter().getCount());
        period.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        period.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("BR - Posto Centro BR", ((TextView) row(list, 0).findViewById(R.id.dateTextView)).getText().toString());

        // Row 1 in the widest period is the Shell survey, and its detail screen shows station
        // 1002.
        list.performItemClick(row(list, 1), 1, 1);
        VisualizeHistoryItemActivity item = next(history, VisualizeHistoryItemActivity.class);
        assertEquals("Auto Posto Jardim Botânico", text(item, R.id.nomeDoPosto));
        assertEquals("Id do posto: 1002", text(item, R.id.idDoPosto));
    }
}
