/*
 * Lets the user confirm or pick the gas station for a photographed price sign, attach banner
 * photos and an observation, and then either advance to validation or save the research to the
 * gallery. Input comes from intent extras; when a stored record id is passed, its saved state
 * replaces those extras. Otherwise a station lookup by coordinates runs through the presenter,
 * which answers through gotGasStation or onError. Child screens are started with distinct request
 * codes, and onActivityResult routes their results. updateFotoModel creates or updates the stored
 * record and reloads fotoModel, so code that reads fotoModel runs only after it.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.model.StationModel;
import br.com.obbenia.pesquisapreco.model.enumerator.EventsFireBasePPClick;
import br.com.obbenia.pesquisapreco.presentation.SelecionaPostoPresenter;
import br.com.obbenia.pesquisapreco.utils.AppConstants;
import br.com.obbenia.pesquisapreco.utils.ConnectionUtils;
import br.com.obbenia.pesquisapreco.utils.DialogUtils;
import br.com.obbenia.pesquisapreco.utils.FirebaseUtils;
import br.com.obbenia.pesquisapreco.utils.PhotoUtil;
import br.com.obbenia.pesquisapreco.views.listeners.FlagSelectionView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.maps.android.SphericalUtil;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Receives presenter callbacks through FlagSelectionView and the observation text through
 * ObservacaoDialog's listener; all UI work here runs on the main thread except the short hop in
 * the new-photo branch of onActivityResult.
 */
public class SelecionaPosto extends AppCompatActivity implements FlagSelectionView, ObservacaoDialog.ObservacaoDialogListener {

    /**
     * ButterKnife fills these views in onCreate, right after setContentView, so they are null
     * before that point.
     */
    @BindView(R.id.textViewPosto)
    TextView textViewPosto;

    @BindView(R.id.imageButtonSim)
    ImageButton imageButtonSim;

    @BindView(R.id.imageButtonPosto)
    ImageButton imagemButtonPosto;

    /**
     * This label and faixaImageButton are dimmed and disabled together when a gallery photo has no
     * banners yet.
     */
    @BindView(R.id.textViewFotoFaixa)
    TextView faixaButton;

    /**
     * Shows the banner count as "n faixa(s)" and is refreshed whenever faixaPaths is rebuilt.
     */
    @BindView(R.id.numberOfFaixas)
    TextView numberOfFaixas;

    @BindView(R.id.textViewNao)
    TextView naoTextview;

    @BindView(R.id.imageButtonFotoFaixa)
    ImageButton faixaImageButton;

    private SelecionaPostoPresenter presenter;
    private ProgressDialog progressDialog;
    /**
     * Brand name chosen earlier; onCreate maps four exact values to logos, and a stored record's
     * brand overrides the extra.
     */
    private String textSelected;
    /**
     * Path of the current sign photo; a successful crop deletes this file and points the field at
     * the new one.
     */
    private String imagePath;
    /**
     * Holds up to three banner paths restored from the record's three slots, or the whole list
     * returned by the banner pager.
     */
    ArrayList<String> faixaPaths;
    /**
     * Null or empty means no stored record yet; updateFotoModel then creates one and assigns the
     * returned id here.
     */
    private String fotoModelID;
    /**
     * Free text from ObservacaoDialog, starting as an empty string; it is passed to every
     * presenter save, separately from the text returned by the observation screen.
     */
    private String observacao;

    /**
     * Each request code must differ from the others and from CropImage's own code, because
     * onActivityResult tells results apart only by this value.
     */
    final int REQUEST_CONNECTION_CODE = 23;
    final int REQUEST_OBSERVATION_CODE = 24;
    final int REQUEST_FOTO_FAIXA = 25;
    final int REQUEST_STATION_CODE = 26;
    final int REQUEST_NEW_PHOTO = 34;
    final int REQUEST_PICTURE_CODE = 360;
    /**
     * Zero stands for an unknown coordinate; the distance check treats a zero latitude or
     * longitude as missing.
     */
    private double userLatitude = 0;
    private double userLongitude = 0;
    /**
     * Meters between the user and the station, written only by distanciaUsuarioPosto.
     */
    private double distance = 0;

    /**
     * Set true only by postoFechadoClick and restored from a stored record; onResume clears it
     * whenever the activity returns to the foreground.
     */
    private boolean isClosed = false;
    /**
     * True when the station came from the automatic lookup or the stored record, false once the
     * user picks one manually; each presenter save receives it.
     */
    private boolean didFindStation = true;
    /**
     * Null until a lookup or a manual pick succeeds; closing, advancing and the distance check all
     * depend on it.
     */
    StationModel stationResult = null;
    /**
     * User's confirmation toggle; advancing refuses to continue until it is true, and opening the
     * station search resets it.
     */
    boolean simClicked = false;
    String oldPhotoUri;

    private File photoFaixaFile = null;
    Uri photoFaixaUri = null;
    Uri newPhotoUri = null;
    Boolean hasFaixa = false;
    /**
     * Stored record for fotoModelID, reloaded by updateFotoModel after every write.
     */
    private FotoModel fotoModel;

    /**
     * Returns true for null, for "", and for whitespace-only text such as "  ".
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        isClosed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGoogleApiClient.disconnect();
        presenter.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleciona_posto);
        crashlytics = FirebaseCrashlytics.getInstance();
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        // The presenter shares this progress dialog and calls back into this activity through
        // FlagSelectionView.
        presenter = new SelecionaPostoPresenter(this, progressDialog);
        observacao = "";
        // Used only by the location settings check in getCurrentUserLocationByCriteria; connect()
        // returns before the connection is made.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();

        // Getting results and assigning objects

        imagePath = getIntent().getStringExtra("imagePath");
        // A missing extra leaves 0, which later counts as an unknown position.
        userLatitude = getIntent().getDoubleExtra("userLatitude", 0);
        userLongitude = getIntent().getDoubleExtra("userLongitude", 0);
        fotoModelID = getIntent().getStringExtra("fotoModelId");
        textSelected = getIntent().getStringExtra("selectedText");
        faixaPaths = new ArrayList<>();
        fromGallery = getIntent().getBooleanExtra("fromGallery", false);
        // Stored record: banners, station, coordinates, brand and closed flag come from the record
        // and replace the intent values read above.
        if (fotoModelID != null && !fotoModelID.isEmpty()) {
            fotoModel = presenter.getFotoModelFromUuid(fotoModelID);
            oldPhotoUri = presenter.getPhotoFilePath(fotoModelID);
            if (fotoModel != null) {
                // The three fixed slots are read in order and blank ones are skipped, so slots 1
                // and 3 filled gives a list of two and the label "2 faixa(s)".
                if (!isBlank(fotoModel.getFaixaPath())) {
                    faixaPaths.add(fotoModel.getFaixaPath());
                }
                if (!isBlank(fotoModel.getFaixaPath2())) {
                    faixaPaths.add(fotoModel.getFaixaPath2());
                }
                if (!isBlank(fotoModel.getFaixaPath3())) {
                    faixaPaths.add(fotoModel.getFaixaPath3());
                }
                numberOfFaixas.setText(faixaPaths.size() + " faixa(s)");
                Bitmap mImageBitmap = BitmapFactory.decodeFile(fotoModel.getFilePath());
                stationResult = fotoModel.getStationModel();
                userLatitude = fotoModel.getUserLatitude();
                userLongitude = fotoModel.getUserLongitude();
                didFindStation = fotoModel.isStationFound();
                textSelected = fotoModel.getBandeira();
                isClosed = fotoModel.getIsClosed();
                // A stored station is shown without any network call; without one, a lookup runs
                // with the record's coordinates.
                if (stationResult != null) {
                    gotGasStation(stationResult);
                } else {
                    findStation();
                    Log.i("callled findstation", "under inside fotomodel=null");
                }
                if (fotoModel.getObservacaoPesquisa() != null) {
                    observacao = fotoModel.getObservacaoPesquisa();
                }
            }
        } else {
            // New photo with no record: the lookup uses the coordinates from the intent.
            findStation();
        }
        // Gallery photo with no banners: both banner controls are disabled and drawn at half
        // opacity.
        if (fromGallery && faixaPaths.size() == 0) {
            faixaButton.setAlpha((float) 0.5);
            faixaButton.setEnabled(false);
            faixaImageButton.setEnabled(false);
            faixaImageButton.setAlpha((float) 0.5);
        }
        // When offline, a dialog that cannot be dismissed leads only to the observation screen,
        // whose OK result saves the research to the gallery.
        if (!ConnectionUtils.isConnected(SelecionaPosto.this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("");
            alertDialog.setMessage("Você precisa estar conectado à internet para prosseguir com a pesquisa. Os dados serão salvos na galeria para envio posterior.");
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ObservationActivity.start(SelecionaPosto.this, REQUEST_OBSERVATION_CODE);
                }
            });
            final AlertDialog alert = alertDialog.create();
            alert.setCancelable(false);
            alert.setCanceledOnTouchOutside(false);
            alert.show();

        }



        // Only these four exact brand strings change the logo; any other value keeps the image
        // from the layout.
        switch (textSelected) {
            case "Ipiranga":
                imagemButtonPosto.setImageResource(R.drawable.logo1);
                break;
            case "Shell":
                imagemButtonPosto.setImageResource(R.drawable.logo2);
                break;
            case "BR":
                imagemButtonPosto.setImageResource(R.drawable.logo3);
                break;
            case "Outros":
                imagemButtonPosto.setImageResource(R.drawable.logo4);
                break;
        }
    }

    /**
     * When online, the presenter looks up the station near the current coordinates and answers
     * through gotGasStation or onError. When offline, the user can open the wireless settings, and
     * onActivityResult retries the lookup only if the device is connected on return.
     */
    private void findStation() {
        boolean connected = ConnectionUtils.isConnected(this);
        FirebaseUtils.logContent(EventsFireBasePPClick.BUSCA_POSTO.getEvent(), getLocalClassName(), "Buscando posto :  lat " + userLatitude + "long " + userLongitude);
        if (connected) {
            presenter.getStationId(userLatitude, userLongitude);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.no_internet_connected))
                    .setCancelable(false)
                    .setPositiveButton("Configurações", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            final Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                            // The settings screen's result code carries no meaning; only the
                            // connectivity check in onActivityResult decides whether to retry.
                            startActivityForResult(i, REQUEST_CONNECTION_CODE);
                        }
                    })
                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    public void onSuccess() {
        presenter.removePhotoSentFromDevice(fotoModelID);
    }

    @Override
    public void onError(String message, int error) {
        if (!isFinishing()) {
            DialogUtils.showNeutralDialog(SelecionaPosto.this, "", message);
        }

        if (!ConnectionUtils.isConnected(SelecionaPosto.this)) {
            showSaveOnGallery();
        } else {
            if (error == AppConstants.SEARCH_GAS_STATION_ERROR) {
            }
        }
    }

    /**
     * Dialog that cannot be dismissed; its only button opens the observation screen, whose result
     * saves to the gallery.
     */
    private void showSaveOnGallery() {
        new AlertDialog.Builder(this).setMessage("A conexão com a internet falhou. A foto será salva na galeria para envio posterior").
                setCancelable(false).setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                ObservationActivity.start(SelecionaPosto.this, REQUEST_OBSERVATION_CODE);
            }
        }).create().show();
    }

    @Override
    public void onInvalidToken(String message) {
        SharedPreferences preferences = getSharedPreferences("tokens", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(AppConstants.SHARED_PREFERENCE_ACCESS_TOKEN, "");
        editor.putString(AppConstants.SHARED_PREFERENCE_REFRESH_TOKEN, "");
        editor.apply();
        Intent intent = new Intent(SelecionaPosto.this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void gotGasStation(StationModel model) {
        this.stationResult = model;
        if (model == null) {
            textViewPosto.setText("Nenhum posto encontrado");
        } else {
            didFindStation = true;
            textViewPosto.setText(model.getIdPesquisa() + " - " + model.getName().replace(",", ""));

        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The capture result is rewrapped as a REQUEST_NEW_PHOTO result and handled by a recursive
        // call, so both entry points share the crop flow.
        if (requestCode == REQUEST_PICTURE_CODE && resultCode == Activity.RESULT_OK) {
            modelPath = data.getStringExtra("filePath");
            Intent i = new Intent();
            i.putExtra("path", modelPath);
            onActivityResult(REQUEST_NEW_PHOTO, Activity.RESULT_OK, i);
        } else if (requestCode == REQUEST_NEW_PHOTO && resultCode == Activity.RESULT_OK) {
            newPhotoUri = Uri.parse(data.getStringExtra("path"));
            // The spinner covers the moment it takes to post back to the UI thread, where the crop
            // screen is configured and started.
            final ProgressDialog dialog = ProgressDialog.show(SelecionaPosto.this, null, "Processando...", true, false);
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int width, height;
                            // The minimum crop window is 65% of the screen width by 70% of its
                            // height, so a 1080x1920 screen gives 702x1344 pixels.
                            width = (int) (getScreenWidth() * 0.65);
                            height = (int) (getScreenHeight() * 0.70);
                            dialog.dismiss();
                            // The cropped image comes back under
                            // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE and is handled in the
                            // next branch.
                            CropImage.activity(newPhotoUri).setGuidelines(CropImageView.Guidelines.ON).setAutoZoomEnabled(false).setMinCropWindowSize(width, height).setAllowFlipping(false).setInitialCropWindowPaddingRatio((float) 0).start(SelecionaPosto.this);
                        }
                    });
                }
            });

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // A successful crop replaces imagePath with a newly saved file, and the previous image
            // file is deleted; for a stored record the new path is saved by updateFotoModel.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {

                // A blocking spinner is shown while the bitmap is decoded and written on the UI
                // thread.
                ProgressDialog pDialog = ProgressDialog.show(this, null, null, true, false);
                Bitmap mImageBitmap = null;
                try {
                    mImageBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());
                } catch (IOException e) {
                    e.printStackTrace();
                    crashlytics.recordException(e);
                }
                String filename = saveToInternalStorage(mImageBitmap);
                // A crop that could not be read or saved keeps the previous photo.
                if (filename != null) {
                    Log.i("path: ", filename);
                    File oldFile = new File(imagePath);
                    if (oldFile.exists()) {
                        oldFile.delete();
                    }
                    imagePath = filename;
                }
                pDialog.dismiss();

            }
        } else if (requestCode == REQUEST_STATION_CODE) {
            // A manual pick marks the station as not found automatically and replaces the label
            // with the same "id - name" format.
            if (resultCode == Activity.RESULT_OK) {
                didFindStation = false;
                stationResult = (StationModel) data.getSerializableExtra("resultStation");
                textViewPosto.setText(stationResult.getIdPesquisa() + " - " + stationResult.getName().replace(",", ""));
            }
        } else if (requestCode == REQUEST_FOTO_FAIXA && resultCode == Activity.RESULT_OK) {
            // The pager returns the complete list, so it replaces faixaPaths instead of being
            // merged into it.
            faixaPaths = data.getStringArrayListExtra("faixas");
            numberOfFaixas.setText(faixaPaths.size() + " faixa(s)");
        } else if (requestCode == REQUEST_CONNECTION_CODE) {
            if (ConnectionUtils.isConnected(this)) {
                findStation();
            }
        } else if (requestCode == REQUEST_OBSERVATION_CODE) {
            // OK saves the research to the gallery, passing the station only when one is known,
            // and then shows the success screen and finishes. A full gallery only shows a message
            // and keeps this screen open.
            if (resultCode == Activity.RESULT_OK) {
                String observation = data.getStringExtra("resultObservation");
                if (stationResult != null) {
                    // observation comes from the observation screen and observacao from
                    // ObservacaoDialog; both are passed on.
                    presenter.onSavePhotoToGalleryClicked(imagePath, textSelected, observation, faixaPaths, new Date(), userLatitude, userLongitude, isClosed, fotoModelID, stationResult, didFindStation, observacao,checkLocation);
                } else {
                    presenter.onSavePhotoToGalleryClicked(imagePath, textSelected, observation, faixaPaths, new Date(), userLatitude, userLongitude, isClosed, fotoModelID, observacao,checkLocation);
                }
                Intent intent = new Intent(this, SuccessActivity.class);
                intent.putExtra("sucesso", "Foto salva na galeria");
                startActivity(intent);
                SelecionaPosto.this.finish();
            } else if (resultCode == ObservationActivity.RESULT_GALLERY_FULL) {
                DialogUtils.showNeutralDialog(this, "", this.getString(R.string.gallery_full));
            }
        }
    }

    /**
     * Writes into the app-private "imageDir" directory and returns the full path. The content is
     * PNG despite the .jpg name, and the quality of 100 has no effect for PNG. Names have
     * one-second resolution, so two saves within the same second share one file. A failed write
     * returns null.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        // The directory comes from the application context, so the file lives in app-private
        // storage whatever activity writes it.
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "NEWFOTO" + "_JPG_" + timeStamp + ".jpg";
        File mypath = new File(directory, imageFileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            Bitmap scaledImage = PhotoUtil.scaleImage(bitmapImage, 800, false);
            scaledImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is built by hand from the directory and file name, which matches mypath.
        return directory.getAbsolutePath() + "/" + imageFileName;
    }

    @OnClick({R.id.imageButtonAddress, R.id.textAddressPosto})
    void onBtAddressClick() {
        simClicked = false;
        imageButtonSim.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.btn_circle_grey));
        imageButtonSim.setImageResource(R.drawable.thumb_up_outline);
        FindStationActivity.start(this, REQUEST_STATION_CODE, userLatitude, userLongitude);
    }

    @OnClick({R.id.imageButtonAvancar, R.id.textAvancar})
    public void onAvancarButtonClicked() {
        if (simClicked) {
            if (ConnectionUtils.isConnected(SelecionaPosto.this)) {
                advanceStep();
            } else {
                updateAndSaveImage();
            }
        } else {
            DialogUtils.showNeutralDialog(this, "", "Você precisa confirmar se o posto apresentado é o posto correto.");
        }
    }

    @OnClick({R.id.imageButtonSim, R.id.textViewSim})
    public void onSimButtonClicked() {
        if (simClicked) {
            simClicked = false;
            imageButtonSim.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.btn_circle_grey));
            imageButtonSim.setImageResource(R.drawable.thumb_up_outline);
        } else {
            simClicked = true;
            imageButtonSim.setImageResource(R.drawable.thumb_up_outline_white);
            imageButtonSim.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.btn_full_circle_blue));
        }
    }

    @OnClick({R.id.imageButtonFechado, R.id.textViewFechado})
    public void postoFechadoClick() {
        if (stationResult != null) {
            isClosed = true;
            updateFotoModel();
            ConfirmationResearchActivity.start(this, fotoModelID);
        } else
            DialogUtils.showNeutralDialog(this, "", "É necessário selecionar um posto para continuar");
    }

    @OnClick({R.id.textViewObservacao, R.id.imageButtonObservacao})
    public void onObservacaoButtonClicked() {
        FragmentManager fm = getSupportFragmentManager();
        ObservacaoDialog dialog = ObservacaoDialog.newInstance(observacao);
        dialog.show(fm, "Observacao");
    }

    @OnClick({R.id.textViewGaleria, R.id.imageButtonGaleria})
    public void onSalvarGaleriaButtonClicked() {
        updateFotoModel();
        ObservationActivity.start(this, REQUEST_OBSERVATION_CODE);
    }

    /**
     * Callers must check that stationResult is non-null first. Any zero coordinate sets the
     * distance to 0, which is below both limits, so it never counts as too far.
     */
    private void distanciaUsuarioPosto() {
        if (userLatitude != 0 && userLongitude != 0 && stationResult.getLat() != 0 && stationResult.getLng() != 0) {
            LatLng userLatLng = new LatLng(userLatitude, userLongitude);
            distance = SphericalUtil.computeDistanceBetween(new LatLng(stationResult.getLat(), stationResult.getLng()), userLatLng);
        } else {
            distance = 0;
        }
    }

    /**
     * First too-far warning. Both buttons clear primeiraTentativa, so it appears at most once.
     * "Não" asks the user to choose another station; "Sim" leads to retaking the photo.
     */
    private void alertaDistanciaMaximaUltrapassada() {
        new AlertDialog.Builder(this).setMessage("O local da foto capturada está distante do posto. Tem certeza de que está no posto correto?").
                setCancelable(false).setPositiveButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                primeiraTentativa = false;
                dialogInterface.dismiss();
                DialogUtils.showNeutralDialog(SelecionaPosto.this, "", "Escolha o posto correto.");
            }
        }).setNegativeButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                primeiraTentativa = false;
                falhaNoPostoSelecionado("Tire uma foto mais próxima da placa do posto selecionado.");
            }
        }).create().show();
    }

    /**
     * Dialog that cannot be dismissed; OK refreshes the location and, when GPS is on, starts a new
     * sign capture whose result goes through the crop flow.
     */
    public void falhaNoPostoSelecionado(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                takeNewLocalization();
            }
        });

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Second too-far warning. "Avançar" clears segundaTentativa, so the next advanceStep call
     * passes both distance branches and saves. The other two buttons lead to a station change or a
     * new photo.
     */
    public void falhaPostoLocAposNovaTentativa() {
        new AlertDialog.Builder(this)
                .setMessage("O local da foto capturada está distante do posto.")
                .setCancelable(false)
                .setNeutralButton("Mudar posto", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        primeiraTentativa = false;
                        DialogUtils.showNeutralDialog(SelecionaPosto.this, "", "Escolha o posto correto.");
                    }
                })
                .setNegativeButton("Nova foto", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        primeiraTentativa = false;
                        falhaNoPostoSelecionado("Tire uma foto mais próxima da placa do posto selecionado.");
                    }
                })
                .setPositiveButton("Avançar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        segundaTentativa = false;
                        advanceStep();
                    }
                })
                .create()
                .show();
    }

    /**
     * The capture starts only when GPS is already on; otherwise the settings prompt appears and
     * the user has to try again.
     */
    void takeNewLocalization() {
        boolean userLocRealized = getCurrentUserLocationByCriteria();
        if (userLocRealized) {
            presenter.takePhotoTotem(REQUEST_PICTURE_CODE);
        }
    }

    /**
     * Copies the latest fix, if any, into the user coordinates before measuring. The limit is 120
     * m for station type 1 and 200 m otherwise, and reaching the limit counts as too far. At 150
     * m, type 1 is too far and type 2 is not. Without a station nothing is too far, so advanceStep
     * reaches its own "select a station" message.
     */
    private boolean verificaDistanciaMaximaPorTipoPosto() {
        if (currentUserLocation != null) {
            userLatitude = currentUserLocation.getLatitude();
            userLongitude = currentUserLocation.getLongitude();
        }
        if (stationResult == null) return false;
        distanciaUsuarioPosto();
        double distanciaMaxima = 0;
        if (stationResult.getTipoPosto() == 1) {
            distanciaMaxima = Double.parseDouble("120");
        } else {
            distanciaMaxima = Double.parseDouble("200");
        }
        return distance >= distanciaMaxima;
    }

    /**
     * The distance check runs up to twice, and each call copies the latest fix. A first too-far
     * result warns and arms the second attempt and checkLocation. A later too-far result opens the
     * three-choice dialog. Otherwise, and always for gallery photos, the record is saved.
     */
    private void advanceStep() {
        Log.i("seleciona posto", "update foto model");
        if (verificaDistanciaMaximaPorTipoPosto() && primeiraTentativa && !fromGallery) {
            alertaDistanciaMaximaUltrapassada();
            segundaTentativa = true;
            checkLocation = true;
        } else if (verificaDistanciaMaximaPorTipoPosto() && segundaTentativa && !fromGallery) {
            falhaPostoLocAposNovaTentativa();
        } else {
            updateFotoModel();
            // fotoModel was just reloaded by updateFotoModel; its stored station, not
            // stationResult, decides whether to continue.
            if ((fotoModel.getStationModel()) != null) {
                // An empty id sends everything to the presenter to save and advance; otherwise
                // validation opens for the existing record.
                if ((fotoModelID).isEmpty()) {
                    presenter.savePhotoAndAdvanceToValidation(imagePath, textSelected, faixaPaths, new Date(), new LatLng(userLatitude, userLongitude),
                            isClosed, stationResult, didFindStation, fromGallery, observacao,checkLocation);
                } else {
                    ValidacaoActivity.start(this, fotoModelID, fromGallery);
                }
            } else {
                DialogUtils.showNeutralDialog(this, "", "É necessário selecionar um posto para continuar");
            }
        }
    }

    /**
     * Offline path: a record that already has individual prices opens validation, and one without
     * them shows the connection error and then the observation screen for a gallery save.
     */
    private void updateAndSaveImage() {
        updateFotoModel();
        if (!fotoModel.getIndividualPriceModels().isEmpty()) {
            ValidacaoActivity.start(this, fotoModelID, fromGallery);
        } else {
            DialogUtils.showNeutralDialog(this, "", getString(R.string.error_connection_message),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ObservationActivity.start(SelecionaPosto.this, REQUEST_OBSERVATION_CODE);
                        }
                    });
        }
    }

    @OnClick({R.id.imageButtonFotoFaixa, R.id.textViewFotoFaixa})
    public void startImageCaptureActivity() {
        Intent intent = new Intent(this, PhotoFaixaPagerActivity.class);
        intent.putExtra("faixas", faixaPaths);
        intent.putExtra("fromGallery", fromGallery);
        startActivityForResult(intent, REQUEST_FOTO_FAIXA);
    }

    @OnClick({R.id.imageArrowLeft, R.id.imageViewVoltarAction})
    public void voltar() {
        onBackPressed();
    }

    private int getScreenWidth() { /*get the width of the screen of device */
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private int getScreenHeight() { /*get the height of the screen of device */
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * photoFaixaUri tracks the first banner, or null when there are none. With no id, the
     * presenter creates a record and returns its id; otherwise the existing record is updated.
     * fotoModel is then reloaded so it matches what was stored.
     */
    private void updateFotoModel() {
        if (faixaPaths.isEmpty()) {
            photoFaixaUri = null;
        } else {
            photoFaixaUri = Uri.parse(faixaPaths.get(0));
        }
        if (fotoModelID != null && !fotoModelID.isEmpty()) {
            presenter.updateFotoModel(fotoModelID, imagePath, textSelected, new LatLng(userLatitude, userLongitude), isClosed, stationResult, faixaPaths, didFindStation, observacao,checkLocation);
        } else {
            fotoModelID = presenter.onClosedStationSelected(imagePath, textSelected, faixaPaths, new Date(), new LatLng(userLatitude, userLongitude), isClosed, stationResult, didFindStation, observacao,checkLocation);
        }

        fotoModel = presenter.getFotoModelFromUuid(fotoModelID);
    }

    // OBTENDO DADOS DO USUÁRIO DE GEOLOCALIZAÇÃO CRITERIA LOCATION
    Location currentUserLocation;
    GoogleApiClient mGoogleApiClient;
    /**
     * Request code for the location settings resolution prompt.
     */
    static final int REQUEST_LOCATION = 28;
    String modelPath;
    boolean fromGallery = false;
    /**
     * Distance warning state: the first flag allows the first warning, and the second is set after
     * that warning and cleared by "Avançar".
     */
    private boolean primeiraTentativa = true;
    private boolean segundaTentativa = false;

    FirebaseCrashlytics crashlytics;
    /**
     * Becomes true once the first distance warning is shown and is passed to every later presenter
     * save.
     */
    private boolean checkLocation = false;

    @Override
    public void onDialogPositiveClick(DialogFragment dialog, String observation) {
        this.observacao = observation;
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
    }

    /**
     * Returns false when the GPS provider is off and asks Play services to show the enable prompt
     * through mGoogleApiClient. Returns true once a single update has been requested on the main
     * looper. True means the request was sent, not that a fix has arrived.
     */
    public boolean getCurrentUserLocationByCriteria() throws SecurityException {
        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Log.i("method: ", "getCurrentUserLocationByCriteria");
        Log.i("location: ", String.valueOf(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)));
        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) { // gps não habilitado
            LocationRequest mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(mLocationRequest);

            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                    .checkLocationSettings(mGoogleApiClient, builder.build());
            // The callback tries the resolution whatever status comes back, and a failed send is
            // only logged.
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    final LocationSettingsStates state = result
                            .getLocationSettingsStates();
                    try {
                        // Show the dialog by calling startResolutionForResult().
                        status.startResolutionForResult(SelecionaPosto.this, REQUEST_LOCATION);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();

                        // Ignore the error.
                    }
                }

            });
            return false;

        } else { // gps habilitado
            // Coarse accuracy with medium horizontal and vertical accuracy, and no altitude,
            // bearing, speed or cost, lets the location manager choose the provider.
            Criteria mCriteria = new Criteria();
            mCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
            mCriteria.setAltitudeRequired(false);
            mCriteria.setBearingRequired(false);
            mCriteria.setSpeedRequired(false);
            mCriteria.setCostAllowed(false);
            mCriteria.setHorizontalAccuracy(Criteria.ACCURACY_MEDIUM);
            mCriteria.setVerticalAccuracy(Criteria.ACCURACY_MEDIUM);

            mLocationManager.requestSingleUpdate(mCriteria, new LocationListener() {

                @Override
                public void onLocationChanged(Location location) {
                    currentUserLocation = location;
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    System.out.println(provider);
                }

                @Override
                public void onProviderEnabled(String provider) {
                    System.out.println(provider);
                }

                @Override
                public void onProviderDisabled(String provider) {
                    // If the provider is disabled, the last known GPS fix is used instead, when
                    // there is one.
                    getLastKnowLocation(mLocationManager);
                    System.out.println(provider);
                }
            }, Looper.getMainLooper());

            return true;
        }

    }

    private void getLastKnowLocation(LocationManager mLocationManager) throws SecurityException {
        // The last known fix is kept only when non-null, so an earlier currentUserLocation
        // survives a missing one.
        Location lastKnownLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastKnownLocation != null) {
            currentUserLocation = lastKnownLocation;
        }
    }


}
