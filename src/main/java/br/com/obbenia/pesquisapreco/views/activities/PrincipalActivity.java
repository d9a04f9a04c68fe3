/*
 * Runs the main screen: it checks the app version against values in the default shared
 * preferences, gates photo capture behind a location permission and a location fix, and sends each
 * captured photo through cropping and saving before it opens SelecionaBandeira3Activity with the
 * file path and coordinates. onCreate requests permission, registers the preference listener,
 * starts UpdateUtils when online, compares versions, connects the location client and creates the
 * presenter, which reports back through gotPhotosNotSentCount and gotPhotosSentTodayCount. Screens
 * started for a result come back to onActivityResult, where the request code picks the camera,
 * crop, location-settings or store-update branch. Both version dialogs are kept in the shared
 * alert field, so a visible should-update prompt is not shown twice.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.presentation.PrincipalPresenter;
import br.com.obbenia.pesquisapreco.utils.AppConstants;
import br.com.obbenia.pesquisapreco.utils.ConnectionUtils;
import br.com.obbenia.pesquisapreco.utils.DialogUtils;
import br.com.obbenia.pesquisapreco.utils.PhotoUtil;
import br.com.obbenia.pesquisapreco.utils.Preferences;
import br.com.obbenia.pesquisapreco.utils.UpdateUtils;
import br.com.obbenia.pesquisapreco.utils.ValidationUtils;
import br.com.obbenia.pesquisapreco.views.listeners.PrincipalViewListener;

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
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

public class PrincipalActivity extends AppCompatActivity implements PrincipalViewListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Request codes that onActivityResult tests in turn; they must stay distinct from each other
     * and from the cropper's request code, or a result would run the wrong branch.
     */
    final int REQUEST_PICTURE_CODE = 26;
    final int REQUEST_UPDATE = 29;
    /**
     * hasPermissions requests with LOCATION_PERMISSION_CODE, while checkIfUserGrantedPermissions
     * uses LOCATION_PERMISSION_REQUEST_CODE, the only code onRequestPermissionsResult switches on.
     */
    private static final int LOCATION_PERMISSION_CODE = 789;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 0;
    private PrincipalPresenter presenter;
    private SharedPreferences sharedPrefUpdate;
    @BindView(R.id.textViewVersao)
    TextView tvVersion;
    /**
     * Set from the camera result's "filePath" extra and read later on the UI thread, when the crop
     * screen is started.
     */
    Uri photoUri = null;
    /**
     * Written by the single-update listener or by the last known GPS fix; while it is null, the
     * crop branch sends latitude and longitude of 0.
     */
    Location currentUserLocation;
    /**
     * Holds the most recently created version dialog, so onSharedPreferenceChanged can check
     * whether it is still showing.
     */
    AlertDialog alert;
    GoogleApiClient mGoogleApiClient;
    static final int REQUEST_LOCATION = 28;
    /**
     * Version strings read from preferences; each defaults to currentVersion, so a missing key
     * compares equal and shows no dialog.
     */
    String lastversion;
    String stableVersion;
    String currentVersion;
    UpdateUtils update;

    public static void start(@NonNull Activity context) {
        Intent intent = new Intent(context, PrincipalActivity.class);
        context.startActivity(intent);
    }

    /**
     * setFlags replaces any flags already on the intent; onLogout uses this to clear the task.
     */
    public static void start(@NonNull Activity context, int flags) {
        Intent intent = new Intent(context, PrincipalActivity.class);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal_3);
        ButterKnife.bind(this);

        // Request user permission.
        checkIfUserGrantedPermissions();

        // Registered here and unregistered in onDestroy, so any write to the version keys while
        // the screen exists reaches onSharedPreferenceChanged and can raise a dialog.
        sharedPrefUpdate = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPrefUpdate.registerOnSharedPreferenceChangeListener(this);

        update = new UpdateUtils(this, sharedPrefUpdate);
        // The update task is started only when a connection is present; the instance was just
        // created, so the RUNNING check passes.
        if (ConnectionUtils.isConnected(PrincipalActivity.this) && !update.getStatus().equals(AsyncTask.Status.RUNNING)) {
            update.execute();
        }

        currentVersion = "2.19.0";
        // Missing keys fall back to currentVersion, which makes both comparisons below return 0.
        stableVersion = sharedPrefUpdate.getString(AppConstants.SHARED_PREFERENCE_APP_STABLE_VERSION, currentVersion);
        lastversion = sharedPrefUpdate.getString(AppConstants.SHARED_PREFERENCE_APP_LAST_VERSION, currentVersion);

        // A positive result is treated as the stored version being newer than the running one.
        int versaoStableCompare = ValidationUtils.versionCompare(stableVersion, currentVersion);
        int versaoLastCompare = ValidationUtils.versionCompare(lastversion, currentVersion);

        Log.i("versao stable compare", "" + versaoStableCompare);
        Log.i("versao last compare", "" + versaoLastCompare);

        // The deprecated check wins: with a newer stable version, the should-update prompt is
        // skipped even if lastversion is newer too. For example, a newer stable version gives the
        // deprecated dialog, while an equal stable version with a newer last version gives the
        // should-update dialog.
        if (versaoStableCompare > 0) {
            showAppDeprecatedDialog();
        } else if (versaoLastCompare > 0) {
            showAppShouldUpdateDialog();
        }

        // getCurrentUserLocationByCriteria needs this client for the location settings check; it
        // is disconnected in onDestroy.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        mGoogleApiClient.connect();

        tvVersion.setText("v2.19.0 (84)");
        // The presenter is created after binding, because its callbacks write into the bound
        // views.
        presenter = new PrincipalPresenter(this);
        presenter.onViewCreated();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sharedPrefUpdate.unregisterOnSharedPreferenceChangeListener(this);
        mGoogleApiClient.disconnect();
        presenter.onDestroy();
    }

    @OnClick({R.id.imageButtonSair, R.id.sairTV})
    void onTvExitClick() {
        // Logout runs only from the dialog's positive button.
        DialogUtils.showConfirmDialog(PrincipalActivity.this, getString(R.string.exit), getString(R.string.exit_message), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onLogout();
            }
        });
    }

    /**
     * Clears the access and refresh tokens and returns to the login screen.
     */
    private void onLogout() {
        // Both tokens are overwritten with blank strings, not removed.
        Preferences.saveAccessToken(this, "");
        Preferences.saveRefreshToken(this, "");
        // The clear flags drop this screen from the task, and finish ends it at once, so Back
        // cannot return here after logout.
        LoginActivity.start(this, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
    }

    @OnClick(R.id.imageButtonFotografar)
    public void onNovaPesquisaClicked() {
        // The && short-circuits: with no location permission, hasPermissions starts the request
        // and no location work runs. Capture starts only when GPS is on; otherwise the settings
        // flow calls this method again from onActivityResult.
        if (hasPermissions() && getCurrentUserLocationByCriteria()) {
            presenter.startImageCaptureActivity(REQUEST_PICTURE_CODE);
        }
    }

    private void showAlertCameraFileNotCreated() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PrincipalActivity.this);
        builder.setTitle(("Câmera"))
                .setMessage("Não foi possível iniciar a câmera no momento, o aplicativo será fechado, por favor" +
                        " tente novamente.")
                .setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        PrincipalActivity.this.finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bitmap bitmap = null;
        // Camera branch: the result intent must carry a "filePath" extra, which is parsed into
        // photoUri.
        if (requestCode == REQUEST_PICTURE_CODE && resultCode == RESULT_OK) {
            photoUri = Uri.parse(data.getStringExtra("filePath"));

            // Get device screen width and height
            final ProgressDialog dialog = ProgressDialog.show(PrincipalActivity.this, null, "Processando...", true, false);
            // The runnable only posts back to the UI thread, so the progress dialog stays visible
            // until the crop screen is about to start.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The minimum crop window is 65% of each screen dimension; a 1080x1920
                            // screen gives 702x1248.
                            int width = (int) (getScreenWidth() * 0.65);
                            int height = (int) (getScreenHeight() * 0.65);
                            dialog.dismiss();
                            CropImage.activity(photoUri)
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .setAutoZoomEnabled(false)
                                    .setMinCropWindowSize(width, height)
                                    .setAllowFlipping(false)
                                    .setInitialCropWindowPaddingRatio(0f)
                                    .start(PrincipalActivity.this);
                        }
                    });
                }
            });
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before resultCode is checked; only RESULT_OK continues.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    // If reading fails, the stack trace is printed and bitmap is still null when
                    // it reaches PhotoUtil.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The next screen starts only from the save callback, with the path PhotoUtil
                // reports.
                PhotoUtil.salvarImagemEmDisco(bitmap, new PhotoUtil.SalvarArquivoListener() {
                    @Override
                    public void terminouSalvarArquivo(String caminho) {
                        // Without a fix, the coordinates default to 0, 0.
                        double currentUserLatitude = 0;
                        double currentUserLongitude = 0;
                        if (currentUserLocation != null) {
                            currentUserLatitude = currentUserLocation.getLatitude();
                            currentUserLongitude = currentUserLocation.getLongitude();
                        }
                        Intent intent = new Intent(PrincipalActivity.this, SelecionaBandeira3Activity.class);
                        Bundle b = new Bundle();
                        b.putString("imagePath", caminho);
                        b.putDouble("userLatitude", currentUserLatitude);
                        b.putDouble("userLongitude", currentUserLongitude);
                        b.putString("fotoModelId", "");
                        intent.putExtras(b);

                        startActivity(intent);
                    }

                    @Override
                    public void terminouCarregarArquivo(Bitmap resultadoBitmap) {
                    }
                });
            }
        } else if(requestCode == REQUEST_LOCATION){
            // Location-settings branch: the answer to the resolution dialog started in
            // getCurrentUserLocationByCriteria arrives here.
            Log.i("resultcode ", " " + resultCode);
            Log.i("data ", " " + data);
            // Any result but RESULT_CANCELED retries starting a new survey.
            if(resultCode != RESULT_CANCELED) {
                onNovaPesquisaClicked();
            }
        } else if(requestCode == REQUEST_UPDATE){
            // After the user returns from the store, the stable version is read again; if the
            // running version is still older, the non-cancelable deprecated dialog comes back.
            if(ValidationUtils.versionCompare(currentVersion, sharedPrefUpdate.getString(AppConstants.SHARED_PREFERENCE_APP_STABLE_VERSION, currentVersion)) < 0){
                showAppDeprecatedDialog();
            }
        }
    }

    /**
     * Get the device screen's width.
     *
     * @return Screen's width.
     */
    private int getScreenWidth() {
        // Reads the default display's metrics; the value is in pixels and depends on the current
        // orientation.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;

        return width;
    }

    /**
     * Get the device screen's height.
     *
     * @return Screen's height.
     */
    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;

        return height;
    }

    @SuppressWarnings({"MissingPermission"})
    public boolean getCurrentUserLocationByCriteria() throws SecurityException {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Log.i("method: ", "getCurrentUserLocationByCriteria");
        Log.i("location: ", String.valueOf(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)));
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Coarse accuracy, with no altitude, bearing, speed or cost, keeps the provider choice
            // loose; only the first fix is used.
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setSpeedRequired(false);
            criteria.setCostAllowed(false);
            criteria.setHorizontalAccuracy(Criteria.ACCURACY_MEDIUM);
            criteria.setVerticalAccuracy(Criteria.ACCURACY_MEDIUM);

            LocationListener listener = new LocationListener() {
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
                    // When the provider turns off, the last known GPS fix is used instead.
                    getLastKnowLocation(locationManager);
                    System.out.println(provider);
                }
            };
            // The main looper makes the listener callbacks run on the UI thread, where
            // currentUserLocation is also read.
            locationManager.requestSingleUpdate(criteria, listener, Looper.getMainLooper());
            return true;
        } else {
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            // The callback starts resolution with the returned status; the answer comes back under
            // REQUEST_LOCATION, where anything but cancel calls onNovaPesquisaClicked again.
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    result.getLocationSettingsStates();
                    try {
                        status.startResolutionForResult(PrincipalActivity.this, REQUEST_LOCATION);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Reached only by the settings branch; the GPS branch has already returned true.
        return false;
    }

    @SuppressWarnings({"MissingPermission"})
    private void getLastKnowLocation(LocationManager lm) throws SecurityException {
        // A null last known fix leaves currentUserLocation unchanged.
        Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            currentUserLocation = location;
        }
    }

    /**
     * Either fine or coarse location is enough; both are requested only when neither is granted,
     * and the caller gets false for that tap.
     */
    public boolean hasPermissions() {
        // For SDK 23 and up, we have to ask the user to grant permission!
        if (!hasCoarseLocationPermission() && !hasFineLocationPermission()) {
            final String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            // Requests a permission to the device.
            ActivityCompat.requestPermissions(this, perms, LOCATION_PERMISSION_CODE);
            return false;
        }

        return true;
    }

    private boolean hasFineLocationPermission() {
        return ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasCoarseLocationPermission() {
        return ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @OnClick(R.id.imageButtonGallery)
    public void onGaleriaClicked() {
        startActivity(new Intent(this, GaleriaActivity.class));
    }

    @OnClick(R.id.imageButtonCadastro)
    public void onCadastroClicked() {
        // Opens AlterarCadastroActivity only when a connection is present; otherwise a
        // dismiss-only dialog explains that internet is needed.
        if (ConnectionUtils.isConnected(this)) {
            startActivity(new Intent(this, AlterarCadastroActivity.class));
        } else {
            DialogUtils.showNeutralDialog(this, "", "É necessária uma conexão de internet para continuar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        }
    }

    @OnClick(R.id.imageButtonHistorico)
    public void onHistoryClicked() {
        Intent intent = new Intent(this, HistoryActivity.class);

        startActivity(intent);
    }

    /**
     * Sets the text for the textViewImagensGaleria. If there are photos still not
     * synced then the text value is the number of photos. 0 otherwise.
     *
     * @param qtdPhotoNotSent Number of photos currently not sent to the server.
     */
    @Override
    public void gotPhotosNotSentCount(int qtdPhotoNotSent) {
        TextView imagensGaleria = findViewById(R.id.textViewImagensGaleria);
        // For example, 1 gives "1 IMAGEM", 3 gives "3 IMAGENS", and 0 or any negative count gives
        // "0 IMAGENS".
        if (qtdPhotoNotSent == 1) {
            imagensGaleria.setText(String.valueOf(qtdPhotoNotSent) + " IMAGEM");
        } else if (qtdPhotoNotSent > 1) {
            imagensGaleria.setText(qtdPhotoNotSent + " IMAGENS");
        } else {
            imagensGaleria.setText("0 IMAGENS");
        }
    }

    /**
     * Sets the text for the textViewImagensEnviadas. If there are photos sent
     * today then the text value is the number of it. 0 otherwise.
     *
     * @param qtdPhotoSentToday Number of photos sent today to the server.
     */
    @Override
    public void gotPhotosSentTodayCount(int qtdPhotoSentToday) {
        TextView imagensEnviadas = findViewById(R.id.textViewImagensEnviadas);
        // For example, 1 gives "1 FOTO ENVIADA HOJE", 5 gives "5 FOTOS ENVIADAS HOJE", and 0 or
        // less gives "0 FOTOS ENVIADAS HOJE".
        if (qtdPhotoSentToday == 1) {
            imagensEnviadas.setText(String.valueOf(qtdPhotoSentToday) + " FOTO ENVIADA HOJE");
        } else if (qtdPhotoSentToday > 1) {
            imagensEnviadas.setText(qtdPhotoSentToday + " FOTOS ENVIADAS HOJE");
        } else {
            imagensEnviadas.setText("0 FOTOS ENVIADAS HOJE");
        }
    }

    /**
     * Not implemented.
     *
     * @param userDomain The user's domain.
     */
    @Override
    public void gotCurrentUser(String userDomain) {
    }

    @Override
    public void onError(String errorMessage) {
        // The dialog has no buttons, so it is dismissed by tapping outside it or by Back.
        AlertDialog.Builder builder = new AlertDialog.Builder(PrincipalActivity.this);
        builder.setMessage(errorMessage).setCancelable(true).show();
    }

    /**
     * Checks only fine location. When a rationale should be shown, the method only prints to
     * standard output and does not request, so the permission is asked for again at the next
     * capture tap through hasPermissions.
     */
    private void checkIfUserGrantedPermissions() {
        // Verificando se usuário permitiu o uso desse recurso em alguma outra ocasião
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Verifica se é necessário fornecer uma explicação ao usuário do uso do recurso em questão
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                System.out.println("Explicação para por que usamos a localização neste aplicativo.");
            } else {

                // Solicita a permissão
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        LOCATION_PERMISSION_REQUEST_CODE);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // No request code leads to any action here; the next capture tap checks permissions again.
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0) {
                }
                return;
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the two version keys matter; the values are read again from sharedPrefUpdate, with
        // currentVersion as the default.
        if (key.equals(AppConstants.SHARED_PREFERENCE_APP_LAST_VERSION) || key.equals(AppConstants.SHARED_PREFERENCE_APP_STABLE_VERSION)) {
            lastversion = sharedPrefUpdate.getString(AppConstants.SHARED_PREFERENCE_APP_LAST_VERSION, currentVersion);
            stableVersion = sharedPrefUpdate.getString(AppConstants.SHARED_PREFERENCE_APP_STABLE_VERSION, currentVersion);

            // The arguments are in reverse order compared with onCreate, so < 0 here means the
            // same as > 0 there: the stored version is newer.
            if (ValidationUtils.versionCompare(currentVersion, stableVersion) < 0) {
                showAppDeprecatedDialog();
            } else if (ValidationUtils.versionCompare(currentVersion, lastversion) < 0) {
                // The deprecated dialog is always shown, but the should-update dialog is skipped
                // while the one in alert is still visible.
                if (alert != null) {
                    if (!alert.isShowing()) {
                        showAppShouldUpdateDialog();
                    }
                } else {
                    showAppShouldUpdateDialog();
                }
            }
        }
    }

    public void showAppDeprecatedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PrincipalActivity.this);
        builder.setMessage(getString(R.string.error_app_deprecated))
                .setCancelable(false)
                .setPositiveButton("Atualizar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        String storeUrl = sharedPrefUpdate.getString(AppConstants.SHARED_PREFERENCE_STORE_URL, getString(R.string.store_url));

                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://" + storeUrl.trim()));
                        // Started for a result so that returning from the store reruns the
                        // stable-version check in onActivityResult.
                        startActivityForResult(intent, REQUEST_UPDATE);
                    }
                })
                .setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        PrincipalActivity.this.finish();
                        dialog.cancel();
                    }
                });
        alert = builder.create();
        alert.show();
    }

    /**
     * Cancelable version prompt: "Atualizar" opens the same store link as the deprecated dialog,
     * and "Agora não" only dismisses it.
     */
    public void showAppShouldUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PrincipalActivity.this);
        builder.setMessage(getString(R.string.error_app_should_update))
                .setCancelable(true)
                .setPositiveButton("Atualizar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String storeUrl = sharedPrefUpdate.getString(AppConstants.SHARED_PREFERENCE_STORE_URL, getString(R.string.store_url));

                        dialog.dismiss();
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://" + storeUrl.trim()));
                        startActivityForResult(intent, REQUEST_UPDATE);
                    }
                })
                .setNegativeButton("Agora não", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // This replaces the alert reference, so onSharedPreferenceChanged checks the most recent
        // dialog.
        alert = builder.create();
        alert.show();
    }

}
