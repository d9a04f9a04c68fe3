/*
 * Shows a live camera preview and returns a JPEG taken on a button tap to the calling activity.
 * onCreate sets the button and instruction texts from intent extras, creates a photo file and its
 * FileProvider uri, then adds a CameraPreview under the capture button. The camera is opened in
 * onResume and released in onPause, so it is held only while the screen is in front; if the file
 * cannot be created, onCreate returns with no preview and the lifecycle methods skip all camera
 * work. The picture's bytes go back in the result intent under "photoByte" and the activity
 * finishes. The presenter feeds location updates into onUserLocationUpdated and is told to stop
 * them in onDestroy.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.presentation.CapturaDeImagemPresenter;
import br.com.obbenia.pesquisapreco.utils.CameraPreview;
import br.com.obbenia.pesquisapreco.utils.PhotoUtil;
import br.com.obbenia.pesquisapreco.views.listeners.CapturaDeImagemViewListener;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;

public class CapturaDeImagemActivity extends AppCompatActivity implements CapturaDeImagemViewListener {
    private final static String TAG = "CapturaDeImagemActivity";
    FirebaseCrashlytics crashlytics;
    Context context;
    Activity activity;
    ImageButton takePhotoIB;
    CapturaDeImagemPresenter presenter;
    Toolbar toolbar;
    TextView cameraTV;
    Button cameraButton;
    Camera camera;
    CameraPreview preview;

    private File photoFile;
    private LatLng userLocation;
    Uri photoUri;

    public CapturaDeImagemActivity() {
        this.userLocation = null;
        this.photoUri = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.activity = this;
        setContentView(R.layout.activity_captura_de_imagem);
        crashlytics = FirebaseCrashlytics.getInstance();

        this.takePhotoIB = findViewById(R.id.imageButtonTirarFoto);
        toolbar = findViewById(R.id.toolbarCaptura);
        cameraButton = findViewById(R.id.button2);
        cameraTV = findViewById(R.id.textViewCamera);
        // A missing extra gives null, and setText(null) leaves the view empty.
        String s = getIntent().getStringExtra("buttonNumber");
        String r = getIntent().getStringExtra("instrucao");
        cameraButton.setText(s);
        cameraTV.setText(r);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The presenter gets this activity as its listener; it is built before the file step so
        // onDestroy always finds it.
        this.presenter = new CapturaDeImagemPresenter(this);
        this.photoFile = null;
        try {
            photoFile = PhotoUtil.createImageFile("CAMERA");
        } catch (IOException e) {
            e.printStackTrace();
            crashlytics.recordException(e);
            // Returning here leaves preview null, which onResume, onPause and onDestroy check
            // before touching the camera.
            return;
        }

        // getUriForFile throws IllegalArgumentException unless a provider with this authority is
        // declared and its paths cover photoFile.
        photoUri = FileProvider.getUriForFile(this,
                "com.example.android.fileprovider",
                photoFile);

        preview = new CameraPreview(this);
        ((FrameLayout) findViewById(R.id.cameraFrameLayout)).addView(preview);
        preview.setKeepScreenOn(true);
        // The preview was added after the button in the same FrameLayout, so the button is raised
        // again to stay tappable.
        takePhotoIB.bringToFront();

        takePhotoIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the JPEG callback is given; shutter and raw images are not requested. With
                // no open camera the tap does nothing.
                if (camera != null) {
                    camera.takePicture(null, null, jpegCallback);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without a preview (the photo file could not be created) no camera is opened.
        if (preview == null) {
            return;
        }
        preview.setVisibility(View.VISIBLE);
        if (Camera.getNumberOfCameras() > 0) {
            try {
                // Camera 0 is the first camera on the device; open throws RuntimeException when it
                // is in use or cannot be reached, which shows a toast instead of crashing.
                camera = Camera.open(0);
                camera.startPreview();
                preview.setCamera(camera);
                takePhotoIB.bringToFront();
            } catch (RuntimeException e) {
                Toast.makeText(context,getString(R.string.camera_not_found), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onPause() {
        if (preview != null) {
            preview.setVisibility(View.GONE);
        }
        // Steps run in order: stop the preview, detach it, release the camera and null the field,
        // so later taps and onDestroy see no camera.
        if (camera != null) {
            camera.stopPreview();
            preview.setCamera(null);
            camera.release();
            camera = null;
        }
        if (preview != null) {
            preview.destroyDrawingCache();
            preview.setCamera(null);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates are stopped here because the presenter otherwise keeps sending them to
        // this finished activity.
        presenter.removeLocationUpdates();
        if (preview != null) {
            preview.setVisibility(View.GONE);
        }
        if (camera != null) {
            camera.stopPreview();
            preview.setCamera(null);
            camera.release();
            camera = null;
        }
        if (preview != null) {
            preview.destroyDrawingCache();
            preview.setCamera(null);
        }
    }

    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Log.d(TAG, "onPictureTaken - jpeg");
            Intent intent = new Intent();
            intent.putExtra("photoByte", data);
            setResult(Activity.RESULT_OK,intent);
            killActivity();
        }
    };

    /**
     * Finishing first, then clearing the preview callback on the camera that is still open, so no
     * more frames are delivered while the activity closes.
     */
    private void killActivity() {
        this.finish();
        camera.setPreviewCallback(null);
    }

    @Override
    public void onUserLocationUpdated(LatLng locationUpdated) {
        // Each update replaces the previous position.
        this.userLocation = locationUpdated;
    }
}
