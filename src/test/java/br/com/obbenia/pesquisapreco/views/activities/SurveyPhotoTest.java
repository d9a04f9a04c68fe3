/*
 * Drives the photo-survey screens under Robolectric. One path runs from the home photo button
 * through the camera, the crop screen and the brand choice to the station screen. The other tests
 * start from that station screen and follow one branch each: validation, closed-station
 * confirmation, the observation note, the faixa pager, saving to the gallery, the offline prompt
 * and station search. grantAndLocate, locate, takePicture and crop set up the shared permission,
 * GPS and activity-result state. openStationScreen opens SelecionaPosto with a saved photo and
 * waits for its lookup. Saved records travel between screens as the fotoModelID extra and are read
 * back from Realm by that id.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.utils.PhotoUtil;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import io.realm.Realm;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * New survey photo, station screen, station search, observation and success, faixa photo.
 */
public class SurveyPhotoTest extends AppTest {

    /**
     * Grants the location, camera and storage permissions and enables the GPS provider in one
     * step. Call it before starting any screen that reads a live fix or opens the camera. Tests
     * that only pass coordinates as intent extras skip it.
     */
    private void grantAndLocate() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Pushes a single GPS fix through the shadow LocationManager. setTime uses the current clock
     * so the fix carries a present timestamp rather than zero.
     * newSurveyPhotoGoesThroughCameraCropAndBrand calls it only after clicking the photo button,
     * so the flow that button started receives the fix.
     */
    private void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Takes a picture in StepOneActivity and hands it back to the caller. */
    private void takePicture(Activity caller) {
        // The camera must already have been started for a result by caller, or nextForResult has
        // nothing to pick up.
        StepOneActivity camera = nextForResult(caller, StepOneActivity.class);
        // Calls the permission callback directly with empty arrays, as though a request had
        // returned. The camera then finishes its setup, and waitFor polls until imageCapture is
        // set; clicking imgCapture before that would find it null.
        camera.onRequestPermissionsResult(101, new String[0], new int[0]);
        waitFor(() -> camera.imageCapture != null);
        click(camera, R.id.imgCapture);
        // A capture is expected to finish the camera screen at once. sendResult then hands that
        // screen's result back to caller, which goes on to start the crop screen.
        assertTrue(camera.isFinishing());
        sendResult(caller, camera);
    }

    /** Crops in the crop screen and hands the result back to the caller. */
    private void crop(Activity caller) {
        // Caller starts the crop screen only after handling the camera result, so this polls until
        // a started-for-result intent is queued.
        waitFor(() -> shadowOf(caller).peekNextStartedActivityForResult() != null);
        CropImageActivity crop = nextForResult(caller, CropImageActivity.class);
        // The crop confirm button is reached by position: the second child of the first view under
        // the content frame. It depends on the crop library's layout.
        ViewGroup content = crop.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        sendResult(caller, crop);
    }

    @Test
    public void newSurveyPhotoGoesThroughCameraCropAndBrand() {
        signIn();
        grantAndLocate();
        PrincipalActivity home = start(PrincipalActivity.class, null);
        // Drops whatever PrincipalActivity started while being created, so that next(home, ...)
        // later sees only what the photo flow launched.
        shadowOf(home).clearNextStartedActivities();
        click(home, R.id.imageButtonFotografar);
        // The fix is at latitude -22.9741, and the same value is expected later in the
        // userLatitude extra (compared within 1e-9).
        locate(-22.9741, -43.2051);
        takePicture(home);
        crop(home);

        SelecionaBandeira3Activity bandeira = next(home, SelecionaBandeira3Activity.class);
        String imagePath = bandeira.getIntent().getStringExtra("imagePath");
        assertTrue(new File(imagePath).exists());
        assertEquals(-22.9741, bandeira.getIntent().getDoubleExtra("userLatitude", 0), 1e-9);
        // Advancing with no brand picked only shows an alert; the screen stays open.
        click(bandeira, R.id.buttonAvancarBandeira);
        assertEquals("Selecione a bandeira do posto.", dialogMessage(latestAlert()));
        assertFalse(bandeira.isFinishing());

        RecyclerView flags = bandeira.findViewById(R.id.recyclerBandeiras);
        // The item at adapter position 2 is the brand that reaches SelecionaPosto as "BR" in
        // selectedText.
        flags.findViewHolderForAdapterPosition(2).itemView.performClick();
        click(bandeira, R.id.buttonAvancarBandeira);
        // getNextStartedActivity returns the queued intent without creating the activity. This
        // checks the extras sent to SelecionaPosto without running its station lookup.
        Intent posto = shadowOf(bandeira).getNextStartedActivity();
        assertEquals(SelecionaPosto.class.getName(), posto.getComponent().getClassName());
        assertEquals("BR", posto.getStringExtra("selectedText"));
        assertEquals(imagePath, posto.getStringExtra("imagePath"));
        assertEquals(1, PhotoUtil.listAllImagesFaixas().length);
    }

    /**
     * Builds the intent SelecionaPosto reads: a freshly saved photo path, the photo's coordinates
     * and the chosen brand text.
     */
    private SelecionaPosto openStationScreen(double latitude, double longitude, String bandeira) {
        Intent intent = new Intent(app, SelecionaPosto.class);
        intent.putExtra("imagePath", savedPhoto());
        intent.putExtra("userLatitude", latitude);
        intent.putExtra("userLongitude", longitude);
        intent.putExtra("selectedText", bandeira);
        SelecionaPosto posto = start(SelecionaPosto.class, intent);
        // While stations are being looked up, the station text starts with "Buscando". Waiting
        // until it changes puts the lookup result, a station or "Nenhum posto encontrado", on
        // screen before any test reads it.
        waitFor(() -> !text(posto, R.id.textViewPosto).startsWith("Buscando"));
        return posto;
    }

    /**
     * Finds the FotoModel with the id that a screen passed on; findFirst yields null when nothing
     * matches.
     */
    private FotoModel record(String id) {
        return realm().where(FotoModel.class).equalTo("id", id).findFirst();
    }

    @Test
    public void stationOfThePhotoNeedsTheThumbThenSavesAndValidates() {
        signIn();
        SelecionaPosto posto = openStationScreen(-22.9740, -43.2050, "Ipiranga");
        assertEquals("1001 - Posto Lagoa Ltda", text(posto, R.id.textViewPosto));
        // Advancing before the thumbs-up (imageButtonSim) only shows the confirmation alert.
        // Advancing after it saves the record and opens ValidacaoActivity.
        click(posto, R.id.textAvancar);
        assertEquals("Você precisa confirmar se o posto apresentado é o posto correto.", dialogMessage(latestAlert()));

        click(posto, R.id.imageButtonSim);
        click(posto, R.id.textAvancar);
        ValidacaoActivity validacao = next(posto, ValidacaoActivity.class);
        FotoModel foto = record(validacao.getIntent().getStringExtra("fotoModelID"));
        // The saved record links to station 1001, keeps the brand text from the intent, and starts
        // out unsent.
        assertEquals(1001, foto.getStationModel().getIdPesquisa());
        assertEquals("Ipiranga", foto.getBandeira());
        assertFalse(foto.isSent());
    }

    @Test
    public void photo150mFromATypeOneStationWarnsTwiceBeforeAdvancing() {
        signIn();
        // Latitude -22.97265 is 0.00135 degrees south of the -22.9740 used elsewhere for the same
        // station, about 150 m. For this station the first advance warns, and accepting the
        // warning shows "Escolha o posto correto.".
        SelecionaPosto posto = openStationScreen(-22.97265, -43.2050, "Ipiranga");
        click(posto, R.id.imageButtonSim);
        click(posto, R.id.textAvancar);
        assertEquals("O local da foto capturada está distante do posto. Tem certeza de que está no posto correto?", dialogMessage(latestAlert()));
        clickButton(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Escolha o posto correto.", dialogMessage(latestAlert()));

        // The second advance shows a three-button dialog. Its positive button goes on to
        // validation and sets checkLocalization on the record.
        click(posto, R.id.textAvancar);
        AlertDialog choices = latestAlert();
        assertEquals("O local da foto capturada está distante do posto.", dialogMessage(choices));
        assertEquals("Mudar posto", choices.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Nova foto", choices.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        clickButton(choices, DialogInterface.BUTTON_POSITIVE);
        ValidacaoActivity validacao = next(posto, ValidacaoActivity.class);
        assertTrue(record(validacao.getIntent().getStringExtra("fotoModelID")).isCheckLocalization());
    }

    @Test
    public void storedRecordKeepsItsRetakenPhoto() {
        signIn();
        grantAndLocate();
        SelecionaPosto posto = openStationScreen(-22.97265, -43.2050, "Ipiranga");
        click(posto, R.id.textViewGaleria);
        // oldPath is the photo the screen was opened with. After the retake that file must be gone
        // and the record must point to the new one.
        String oldPath = posto.getIntent().getStringExtra("imagePath");
        click(posto, R.id.imageButtonSim);
        click(posto, R.id.textAvancar);
        // Declining the distance warning and then accepting the following dialog leads into the
        // retake through camera and crop.
        clickButton(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        clickButton(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        // The new fix is at the station's own latitude, so the next advance goes straight to
        // validation with no distance dialog.
        locate(-22.9740, -43.2050);
        takePicture(posto);
        crop(posto);
        assertFalse(new File(oldPath).exists());

        click(posto, R.id.textAvancar);
        ValidacaoActivity validacao = next(posto, ValidacaoActivity.class);
        String path = record(validacao.getIntent().getStringExtra("fotoModelID")).getFilePath();
        assertNotEquals(oldPath, path);
        assertTrue(new File(path).exists());
    }

    @Test
    public void photo150mFromATypeTwoStationAdvancesAtOnce() {
        signIn();
        // Station 1002 under the Shell brand, at a similar offset from the photo as in the
        // Ipiranga test, advances straight to ValidacaoActivity with no distance dialog.
        SelecionaPosto posto = openStationScreen(-22.96465, -43.2180, "Shell");
        assertEquals("1002 - Auto Posto Jardim Botânico", text(posto, R.id.textViewPosto));
        click(posto, R.id.imageButtonSim);
        click(posto, R.id.textAvancar);
        next(posto, ValidacaoActivity.class);
    }

    @Test
    public void closedStationIsSavedAndConfirmed() {
        signIn();
        SelecionaPosto posto = openStationScreen(-22.9740, -43.2050, "Ipiranga");
        // Marking the station closed skips price validation. The record is saved as closed, and
        // the confirmation screen shows the posto_fechado text as its justification.
        click(posto, R.id.textViewFechado);
        ConfirmationResearchActivity confirmation = next(posto, ConfirmationResearchActivity.class);
        assertTrue(record(confirmation.getIntent().getStringExtra("fotoModelID")).getIsClosed());
        assertEquals(posto.getString(R.string.posto_fechado), text(confirmation, R.id.tvJustification));
    }

    @Test
    public void observationNoteIsKeptAndSaved() {
        signIn();
        SelecionaPosto posto = openStationScreen(-22.9740, -43.2050, "Ipiranga");
        // The note typed and confirmed in the dialog is shown again when the dialog reopens.
        // Cancelling that second dialog keeps the note, and the closed-station save stores it in
        // observacaoPesquisa.
        click(posto, R.id.textViewObservacao);
        ((EditText) latestAlert().findViewById(R.id.editTextObservacao)).setText("Placa atrás da árvore");
        latestAlert().findViewById(R.id.buttonConfirmar).performClick();
        click(posto, R.id.textViewObservacao);
        assertEquals("Placa atrás da árvore", ((EditText) latestAlert().findViewById(R.id.editTextObservacao)).getText().toString());

        latestAlert().findViewById(R.id.buttonCancelar).performClick();
        click(posto, R.id.textViewFechado);
        ConfirmationResearchActivity confirmation = next(posto, ConfirmationResearchActivity.class);
        assertEquals("Placa atrás da árvore", record(confirmation.getIntent().getStringExtra("fotoModelID")).getObservacaoPesquisa());
    }

    @Test
    public void faixaPhotosComeBackFromThePager() {
        signIn();
        grantAndLocate();
        SelecionaPosto posto = openStationScreen(-22.9740, -43.2050, "Ipiranga");
        click(posto, R.id.textViewFotoFaixa);
        // The faixa pager is started for a result. textViewVoltar finishes it, and sendResult
        // carries its list back so the station screen can show the faixa count.
        PhotoFaixaPagerActivity pager = nextForResult(posto, PhotoFaixaPagerActivity.class);
        click(pager, R.id.buttonAdicionarFaixa);
        takePicture(pager);
        click(pager, R.id.textViewVoltar);
        sendResult(posto, pager);

        assertEquals("1 faixa(s)", text(posto, R.id.numberOfFaixas));
    }

    @Test
    public void galleryGoesThroughObservationAndSuccess() {
        signIn();
        SelecionaPosto posto = openStationScreen(-22.9740, -43.2050, "Ipiranga");
        click(posto, R.id.textViewGaleria);
        // Choosing the gallery opens ObservationActivity for a result. The counter below the field
        // shows the typed length, for example "abc" gives "3 caracteres".
        ObservationActivity observation = nextForResult(posto, ObservationActivity.class);
        ((EditText) observation.findViewById(R.id.etObservation)).setText("abc");
        assertEquals("3 caracteres", text(observation, R.id.tvLengthCounter));
        click(observation, R.id.btNext);
        sendResult(posto, observation);

        SuccessActivity success = next(posto, SuccessActivity.class);
        assertEquals("Foto salva na galeria", text(success, R.id.textViewSucesso));
        // The gallery path saves the record unsent, with the observation text and the station
        // found for the photo's coordinates.
        FotoModel foto = realm().where(FotoModel.class).equalTo("sent", false).findFirst();
        assertEquals("abc", foto.getObservacao());
        assertEquals(1001, foto.getStationModel().getIdPesquisa());
        click(success, R.id.buttonVoltar);
        // Masking with FLAG_ACTIVITY_CLEAR_TOP tests only that bit, whatever other flags the
        // intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(success, PrincipalActivity.class).getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void fullGalleryEndsTheObservationWithItsMessage() {
        signIn();
        Realm realm = realm();
        // Stores 100 blank FotoModel records with random ids before the screen opens. With these
        // present, ObservationActivity ends at once with RESULT_GALLERY_FULL, and the station
        // screen then shows the gallery_full message.
        realm.executeTransaction(r -> {
            for (int i = 0; i < 100; i++) {
                r.createObject(FotoModel.class, UUID.randomUUID().toString());
            }
        });
        SelecionaPosto posto = openStationScreen(-22.9740, -43.2050, "Ipiranga");
        posto.findViewById(R.id.textViewGaleria).performClick();
        ObservationActivity observation = nextForResult(posto, ObservationActivity.class);
        assertEquals(ObservationActivity.RESULT_GALLERY_FULL, shadowOf(observation).getResultCode());
        sendResult(posto, observation);
        assertEquals(posto.getString(R.string.gallery_full), dialogMessage(latestAlert()));
    }

    @Test
    public void noStationNearThePhoto() {
        signIn();
        // Coordinates at -22.5, -43.0 match no station, so the thumbs-up alone is not enough.
        // Advancing still asks the user to select a station.
        SelecionaPosto posto = openStationScreen(-22.5000, -43.0000, "BR");
        assertEquals("Nenhum posto encontrado", text(posto, R.id.textViewPosto));
        click(posto, R.id.imageButtonSim);
        click(posto, R.id.textAvancar);
        assertEquals("É necessário selecionar um posto para continuar", dialogMessage(latestAlert()));
    }

    @Test
    public void offlineOffersTheGallery() {
        signIn();
        // A null active network makes the screen see no connection. The intent also carries no
        // coordinates, and the only way on is the gallery dialog, whose positive button opens
        // ObservationActivity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, SelecionaPosto.class);
        intent.putExtra("imagePath", savedPhoto());
        intent.putExtra("selectedText", "BR");
        SelecionaPosto posto = start(SelecionaPosto.class, intent);
        AlertDialog dialog = latestAlert();
        assertTrue(dialogMessage(dialog).startsWith("Você precisa estar conectado à internet"));
        clickButton(dialog, DialogInterface.BUTTON_POSITIVE);
        nextForResult(posto, ObservationActivity.class);
    }

    @Test
    public void stationFoundByResearchIdIsHandedBack() {
        signIn();
        SelecionaPosto posto = openStationScreen(-22.9740, -43.2050, "BR");
        // The address text opens FindStationActivity for a result. Searching by research id 1003
        // and tapping the first row hands that station back to the station screen.
        click(posto, R.id.textAddressPosto);
        FindStationActivity find = nextForResult(posto, FindStationActivity.class);
        ((EditText) find.findViewById(R.id.etResearchID)).setText("1003");
        click(find, R.id.btSearch);
        waitForProgress();
        ((RecyclerView) find.findViewById(R.id.rvStations)).findViewHolderForAdapterPosition(0).itemView.performClick();
        sendResult(posto, find);

        assertEquals("1003 - Posto Centro BR", text(posto, R.id.textViewPosto));
    }

    /**
     * Runs the search behind the given button and waits for its progress to end, so the adapter
     * count reflects the finished search rather than the previous list.
     */
    private int search(FindStationActivity find, int button) {
        click(find, button);
        waitForProgress();
        return ((RecyclerView) find.findViewById(R.id.rvStations)).getAdapter().getItemCount();
    }

    @Test
    public void stationsByPlaceAndByRadius() {
        // No sign-in here. The photo coordinates in the extras are what the radius search uses,
        // while the place search uses the state and city fields. For RJ / Rio de Janeiro the place
        // search yields 3 stations and the radius search 2.
        Intent intent = new Intent(app, FindStationActivity.class);
        intent.putExtra("photoLatitude", -22.9740);
        intent.putExtra("photoLongitude", -43.2050);
        FindStationActivity find = start(FindStationActivity.class, intent);
        ((EditText) find.findViewById(R.id.etUf)).setText("RJ");
        ((EditText) find.findViewById(R.id.etCity)).setText("Rio de Janeiro");
        assertEquals(3, search(find, R.id.btSearch));
        assertEquals(2, search(find, R.id.btRadiusSearch));
    }

    @Test
    public void emptyFieldsAndNoMatch() {
        FindStationActivity find = start(FindStationActivity.class, new Intent(app, FindStationActivity.class));
        // With empty fields the search is refused and etUf gets the "Campo obrigatório." error. A
        // city with no stations yields zero rows and shows tvEmptyResult.
        click(find, R.id.btSearch);
        assertEquals("Campo obrigatório.", ((EditText) find.findViewById(R.id.etUf)).getError().toString());

        ((EditText) find.findViewById(R.id.etUf)).setText("AM");
        ((EditText) find.findViewById(R.id.etCity)).setText("Manaus");
        assertEquals(0, search(find, R.id.btSearch));
        assertEquals(View.VISIBLE, find.findViewById(R.id.tvEmptyResult).getVisibility());
    }

    @Test
    public void faixaDeletedInVerFaixaLeavesThePager() {
        // The pager starts with two saved faixas, [first, segunda]. Deleting the faixa shown by
        // VerFaixa must leave [segunda] in the pager's result.
        String segunda = savedPhoto();
        ArrayList<String> faixas = new ArrayList<>(Arrays.asList(savedPhoto(), segunda));
        PhotoFaixaPagerActivity pager = start(PhotoFaixaPagerActivity.class, new Intent(app, PhotoFaixaPagerActivity.class).putExtra("faixas", faixas));
        click(pager, R.id.buttonVerFaixa);
        VerFaixaActivity ver = nextForResult(pager, VerFaixaActivity.class);
        ver.onBackPressed();
        // The default passed to getBooleanExtra is true, so this check also fails if the extra is
        // missing: a plain back press must report photoDeleted false.
        assertFalse(shadowOf(ver).getResultIntent().getBooleanExtra("photoDeleted", true));
        sendResult(pager, ver);

        click(pager, R.id.buttonVerFaixa);
        ver = nextForResult(pager, VerFaixaActivity.class);
        assertTrue(((ImageView) ver.findViewById(R.id.faixaImageView)).getDrawable() != null);
        // The delete menu item ends VerFaixa with a deletion result. Finishing the pager
        // afterwards publishes its reduced list.
        shadowOf(ver).clickMenuItem(R.id.faixa_menu_apagar_icon);
        sendResult(pager, ver);
        pager.finish();
        assertEquals(Arrays.asList(segunda), shadowOf(pager).getResultIntent().getStringArrayListExtra("faixas"));
    }
}
