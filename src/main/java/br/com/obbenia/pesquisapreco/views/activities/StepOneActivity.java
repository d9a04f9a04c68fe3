/*
 * Runs a back-camera capture screen that is opened for a result. onCreate asks for camera and
 * storage permissions, and onRequestPermissionsResult calls startImageCaptureActivity only when
 * both are granted; otherwise the screen closes. That method waits for the camera provider, binds
 * a preview and an image-capture use case to this activity's lifecycle, and wires the capture,
 * zoom and flash buttons. A shot is written to a file obtained from PhotoUtil, and on success
 * deliverResults returns its URI with RESULT_OK. The flash choice lives in modoFlash and is pushed
 * into the capture use case when the flash button cycles and again before every shot.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.utils.PhotoUtil;

import com.google.android.gms.common.util.concurrent.HandlerExecutor;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class StepOneActivity extends AppCompatActivity{

    /**
     * Upper bound the plus button checks before adding 0.5 to the zoom ratio. The check runs
     * before the step, so from 1.0 the ratio goes 1.0 → 1.5 → 2.0, and further presses leave it
     * unchanged.
     */
    float ZOOM_MAXIMO = 2;

    /**
     * Matched in onRequestPermissionsResult; a permission response carrying any other code is
     * ignored.
     */
    private int REQUEST_CODE_PERMISSIONS = 101;
    /**
     * Both entries must be granted, since allPermissionsGranted checks each one before the camera
     * is started.
     */
    private final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private Preview preview;
    private PreviewView previewView;
    /**
     * Obtained in onCreate and read only inside the listener registered by
     * startImageCaptureActivity, after it has completed.
     */
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    ImageCapture imageCapture;

    /**
     * Live zoom state of the bound camera, set only after binding succeeds; the zoom buttons read
     * both the current and the minimum ratio from it.
     */
    LiveData<ZoomState> zoomState;
    private ProcessCameraProvider cameraProvider;
    private Camera camera;
    private CameraSelector cameraSelector;

    /**
     * Target file of the current shot. savePhotoToDevicesStorage replaces it before each capture,
     * and deliverResults turns it into the returned URI.
     */
    File photoFile;
    FirebaseCrashlytics crashlytics;

    CameraControl cameraControl;
    private CameraInfo cameraInfo;
    int requestCode;
    Uri photoUri = null;
    /**
     * This value goes straight to ImageCapture.setFlashMode. It starts off, to match the flash-off
     * icon set in onCreate.
     */
    int modoFlash = ImageCapture.FLASH_MODE_OFF;
    boolean cameraCalled = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_one);
        Bundle b = getIntent().getExtras();
        previewView = findViewById(R.id.preview_view);
        crashlytics = FirebaseCrashlytics.getInstance();
        View flash = findViewById(R.id.buttonFlash);
        flash.setBackgroundResource(R.drawable.baseline_flash_off_black_18);
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The launching intent must carry extras, because they are read here without a null check.
        requestCode = b.getInt("requestCode");

        // This request is the only route to camera setup; binding waits for the answer in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(StepOneActivity.this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Once cameraCalled is true, any return to the foreground closes the screen.
        if(cameraCalled)
            finish();
    }


    public void startImageCaptureActivity(int requestCode) {
        // The listener runs on the main executor after the provider future completes, so binding
        // and all button wiring happen on the UI thread.
        cameraProviderFuture.addListener(() -> {

            try {
                // The future has already completed when this runs, so get() returns without
                // waiting.
                cameraProvider = cameraProviderFuture.get();
                preview = new Preview.Builder()
                        .build();

                imageCapture = new ImageCapture.Builder()
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                        .setFlashMode(modoFlash)
                        .build();

                cameraSelector = new CameraSelector.Builder()
                        .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                        .build();

                // Binding to this activity lets CameraX open and close the camera together with
                // the activity's lifecycle.
                camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
                cameraControl = camera.getCameraControl();
                cameraInfo = camera.getCameraInfo();
                zoomState = cameraInfo.getZoomState();
                // The surface provider is attached after binding because it needs the bound
                // camera's info.
                preview.setSurfaceProvider(previewView.createSurfaceProvider(camera.getCameraInfo()));

            } catch (InterruptedException | ExecutionException e) {
                // A provider failure is shown in a dismissible dialog, and execution continues to
                // the button wiring below.
                new AlertDialog.Builder(StepOneActivity.this)
                        .setMessage("Erro A:" + e.getMessage())
                        .setCancelable(true)
                        .show();
            }

                findViewById(R.id.imgCapture).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Reapplies the current flash choice immediately before each shot.
                                imageCapture.setFlashMode(modoFlash);
                                // Must run before the output options are built, because they read
                                // photoFile.
                                savePhotoToDevicesStorage();

                                ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();

                                // Callbacks are delivered on the main looper, so the Toast and
                                // finish calls they make run on the UI thread.
                                imageCapture.takePicture(
                                        outputFileOptions,
                                        new HandlerExecutor(Looper.getMainLooper()),
                                        new ImageCapture.OnImageSavedCallback() {
                                            @Override
                                            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                                                Toast.makeText(getBaseContext(), "Imagem capturada com sucesso!", Toast.LENGTH_LONG).show();
                                                deliverResults();
                                            }

                                            @Override
                                            public void onError(@NonNull ImageCaptureException error) {
                                                String erro = "Erro: "+error.getMessage();
                                                Toast.makeText(getBaseContext(),erro, Toast.LENGTH_LONG).show();
                                                // The stack trace is printed only when the error
                                                // wraps a cause; the screen stays open, so the user
                                                // can shoot again.
                                                if (error.getCause() != null) {
                                                    error.printStackTrace();
                                                }
                                            }
                                        }
                                );

                            }

                        }
                    );

                    findViewById(R.id.buttonPlus).setOnClickListener(v -> {

                        if(zoomState.getValue().getZoomRatio() < ZOOM_MAXIMO){
                            cameraControl.setZoomRatio(zoomState.getValue().getZoomRatio() + 0.5F);
                        }

                        // setZoomRatio applies asynchronously, so the ratio read here can still be
                        // the value from before this press.
                        String zoom = "Zoom X"+zoomState.getValue().getZoomRatio();
                        Toast.makeText(getBaseContext(), zoom, Toast.LENGTH_LONG).show();

                    });

                    findViewById(R.id.buttonMinus).setOnClickListener(v -> {
                        // Lowers the ratio by 0.5 only while it is above the camera's reported
                        // minimum.
                        if(zoomState.getValue().getZoomRatio() > zoomState.getValue().getMinZoomRatio()){
                            cameraControl.setZoomRatio(zoomState.getValue().getZoomRatio() - 0.5F);
                        }

                        String zoom = "Zoom X"+zoomState.getValue().getZoomRatio();
                        Toast.makeText(getBaseContext(), zoom, Toast.LENGTH_LONG).show();
                    });

                    findViewById(R.id.buttonFlash).setOnClickListener(v -> {
                        // Cycles off → on → auto → off, updating the icon and the
                        // capture use case together.
                        if (modoFlash == ImageCapture.FLASH_MODE_OFF) {
                            v.setBackgroundResource(R.drawable.baseline_flash_on_black_18);
                            Toast.makeText(getBaseContext(), "Flash Ativado", Toast.LENGTH_LONG).show();
                            modoFlash = ImageCapture.FLASH_MODE_ON;
                            imageCapture.setFlashMode(modoFlash);
                        } else if (modoFlash == ImageCapture.FLASH_MODE_ON) {
                            v.setBackgroundResource(R.drawable.baseline_flash_auto_black_18);
                            Toast.makeText(getBaseContext(), "Flash Automático", Toast.LENGTH_LONG).show();
                            modoFlash = ImageCapture.FLASH_MODE_AUTO;
                            imageCapture.setFlashMode(modoFlash);
                        } else {
                            v.setBackgroundResource(R.drawable.baseline_flash_off_black_18);
                            Toast.makeText(getBaseContext(), "Flash Desativado", Toast.LENGTH_LONG).show();
                            modoFlash = ImageCapture.FLASH_MODE_OFF;
                            imageCapture.setFlashMode(modoFlash);
                        }

                    });

        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Asks PhotoUtil for the file of the next shot. If that fails, the exception goes to
     * Crashlytics and photoFile keeps whatever it held before.
     */
    final void savePhotoToDevicesStorage(){
        try {
            String tipoFoto = "CAMERA";
            photoFile = PhotoUtil.createImageFile(tipoFoto);
        } catch (Exception e) {
            crashlytics.recordException(e);
        }
    }

    /**
     * Sends the shot back as a file URI string under "filePath" with RESULT_OK, then closes so the
     * caller's result callback receives it.
     */
    void deliverResults(){
            photoUri = Uri.fromFile(photoFile);
            Intent data = new Intent();
            data.putExtra("filePath", photoUri.toString());
            setResult(RESULT_OK, data);
            finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // RESULT_CANCELED tells the caller that no photo was taken.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The request code parameter shadows the field; the granted state is read afresh through
        // checkSelfPermission rather than from grantResults.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (allPermissionsGranted()) {
                startImageCaptureActivity(requestCode);
            } else {
                Toast.makeText(this,
                        "Permissions not granted by the user.",
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Returns false at the first permission that is not granted, and true only when every entry in
     * REQUIRED_PERMISSIONS is granted.
     */
    private boolean allPermissionsGranted() {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }



}
