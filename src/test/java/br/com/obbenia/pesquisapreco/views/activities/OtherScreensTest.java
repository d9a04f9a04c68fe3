/*
 * Checks the screens after capture: the two-reading OCR validation and its confirmation, which
 * sends to the server replacement, the justification checklist, and the legacy camera screen. Each
 * test stores the Realm records and photo files it needs, or sets up Robolectric's camera and
 * storage, starts the screen with the extras that screen reads, and checks the result intent, the
 * server's received surveys or the stored record.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.model.ProductPriceModel2OCR;
import br.com.obbenia.pesquisapreco.views.adapters.doubleOcrPriceAdapter;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * Two-reading OCR, justification checklist, legacy camera.
 */
public class OtherScreensTest extends AppTest {

    @Test
    public void twoReadingsAreShownConfirmedAndSent() {
        signIn();
        // The record is tied to a station from the server's data, so the validation screen has a
        // station to request readings for.
        FotoModel foto = storeFoto("BR", new Date(), false, posto(1003));
        ValidacaoOCRActivity validacao = start(ValidacaoOCRActivity.class,
                new Intent(app, ValidacaoOCRActivity.class).putExtra("fotoModelID", foto.getId()));
        doubleOcrPriceAdapter rows = (doubleOcrPriceAdapter) ((RecyclerView) validacao.findViewById(R.id.rvValidationOCR)).getAdapter();
        // Waits for the second reading of the first row to be filled in, then for the progress
        // dialog to close, so both readings are final before they are compared.
        waitFor(() -> rows.items.get(0).getSecondPrice() != 0);
        waitForProgress();
        assertEquals(5.799, rows.items.get(0).getFirstPrice(), 1e-9);
        assertEquals(5.799, rows.items.get(0).getSecondPrice(), 1e-9);

        click(validacao, R.id.btSend);
        ConfirmationOCRActivity confirmation = next(validacao, ConfirmationOCRActivity.class);
        // The confirmation screen lists four fuel rows, and the sent survey carries four entries
        // in each reading list, the fourth of type GNV.
        assertEquals(4, ((RecyclerView) confirmation.findViewById(R.id.recyclerConfirmationList)).getAdapter().getItemCount());
        click(confirmation, R.id.btSend);
        waitFor(confirmation::isFinishing);

        JsonObject survey = server.ocrSurveys.get(0);
        assertEquals(4, survey.getAsJsonArray("precosOCR1").size());
        assertEquals(4, survey.getAsJsonArray("precosOCR2").size());
        assertEquals("GNV", survey.getAsJsonArray("precosOCR2").get(3).getAsJsonObject().get("tipo").getAsString());
        // After sending, the stored record must be marked as sent.
        assertTrue(realm().where(FotoModel.class).equalTo("id", foto.getId()).findFirst().isSent());
    }

    @Test
    public void twoReadingsAreSentWithoutTheirPhotoFile() {
        signIn();
        FotoModel foto = storeFoto("BR", new Date(), false, posto(1003));
        // Deletes the photo file before sending; the survey must still go out with its single
        // reading.
        new File(foto.getFilePath()).delete();
        ConfirmationOCRActivity confirmation = start(ConfirmationOCRActivity.class, new Intent(app, ConfirmationOCRActivity.class)
                .putExtra("items", new ArrayList<>(Arrays.asList(new ProductPriceModel2OCR("GNV", "GNV", 4.599, 4.599))))
                .putExtra("id", foto.getId()));
        click(confirmation, R.id.btSend);
        waitFor(confirmation::isFinishing);
        assertEquals(1, server.ocrSurveys.get(0).getAsJsonArray("precosOCR2").size());
    }

    @Test
    public void twoReadingScreenWithoutItsRecordCloses() {
        // An id with no matching record makes the screen finish right away instead of showing an
        // empty form.
        assertTrue(start(ValidacaoOCRActivity.class, new Intent(app, ValidacaoOCRActivity.class).putExtra("fotoModelID", "nenhum")).isFinishing());
    }

    /**
     * Depth-first search of a view tree that returns the first EditText found in child order, or
     * null when there is none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void checklistKeepsTheChosenTextsAndHandsThemBack() {
        JustificationComboActivity checklist = start(JustificationComboActivity.class, new Intent(app, JustificationComboActivity.class)
                .putStringArrayListExtra("preselectedValues", new ArrayList<>(Arrays.asList("Posto desativado", "Falha na leitura", "Posto mudou de bandeira"))));
        assertTrue(((CheckBox) checklist.findViewById(R.id.ocrFailedCB)).isChecked());
        assertTrue(((CheckBox) checklist.findViewById(R.id.changedFlagCB)).isChecked());

        // Checks totem damaged, unchecks OCR failed (dropping "Falha na leitura") and opens the
        // free-text dialog for "other".
        click(checklist, R.id.totemDamagedCB);
        click(checklist, R.id.ocrFailedCB);
        click(checklist, R.id.otherCB);
        // The padded text " Placa coberta " must come back trimmed as "Placa coberta".
        firstEditText(latestAlert().getWindow().getDecorView()).setText(" Placa coberta ");
        clickButton(latestAlert(), DialogInterface.BUTTON_NEUTRAL);
        checklist.finish();

        assertEquals(Activity.RESULT_OK, shadowOf(checklist).getResultCode());
        // Kept preselected texts come first, then new choices in the order they were clicked.
        assertEquals(Arrays.asList("Posto desativado", "Posto mudou de bandeira", "Placa de Preços danificada", "Placa coberta"),
                shadowOf(checklist).getResultIntent().getStringArrayListExtra("justifications"));
    }

    private CapturaDeImagemActivity openCamera() throws Exception {
        // FileProvider keeps the folders of the first test's storage; each test has its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        return start(CapturaDeImagemActivity.class, new Intent(app, CapturaDeImagemActivity.class)
                .putExtra("buttonNumber", "1").putExtra("instrucao", "Fotografe a placa"));
    }

    @Test
    public void legacyCameraReturnsTheJpegBytes() throws Exception {
        // Registering camera 0 gives the screen a camera to open, so its preview must be running.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        CapturaDeImagemActivity captura = openCamera();
        assertTrue(shadowOf(captura.camera).isPreviewing());
        assertEquals("Fotografe a placa", text(captura, R.id.textViewCamera));

        click(captura, R.id.imageButtonTirarFoto);
        assertTrue(captura.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(captura).getResultCode());
        // The shadow camera delivers an empty JPEG byte array, and the screen passes it back
        // unchanged under photoByte with RESULT_OK.
        assertArrayEquals(new byte[0], shadowOf(captura).getResultIntent().getByteArrayExtra("photoByte"));
    }

    @Test
    public void withoutACameraTheScreenStaysOpen() throws Exception {
        // With no camera info registered, the screen has no camera, and the capture button must
        // leave it open.
        ShadowCamera.clearCameraInfo();
        CapturaDeImagemActivity captura = openCamera();
        assertNull(captura.camera);
        click(captura, R.id.imageButtonTirarFoto);
        assertFalse(captura.isFinishing());
    }

    @Test
    public void withoutAPhotoFileTheScreenStillOpensAndCloses() throws Exception {
        File pasta = new File(Environment.getExternalStorageDirectory(), "Pictures/PesquisaPreco/CAMERA");
        pasta.getParentFile().mkdirs();
        // A plain file sits where the camera folder would be created, so the folder can't be made;
        // the full lifecycle must still run without throwing.
        assertTrue("a file where the folder goes", pasta.createNewFile());
        Robolectric.buildActivity(CapturaDeImagemActivity.class, new Intent(app, CapturaDeImagemActivity.class)).setup().pause().stop().destroy();
    }
}
