/*
 * Stand-in for the cropper's crop screen (see CropImage). It shows the image and, on "Cortar",
 * cuts out the crop window: the whole image inset by the padding ratio, but never smaller than
 * the minimum window. The cropped JPEG goes to the cache folder and its uri back to the caller.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private Bitmap image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (InputStream in = getContentResolver().openInputStream((Uri) getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE))) {
            image = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(image);
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button crop = new Button(this);
        crop.setText("Cortar");
        crop.setOnClickListener(view -> crop());
        layout.addView(crop);
        setContentView(layout);
    }

    private void crop() {
        Intent request = getIntent();
        float padding = request.getFloatExtra(CropImage.EXTRA_PADDING_RATIO, 0.1f);
        int width = cropSize(image.getWidth(), padding, request.getIntExtra(CropImage.EXTRA_MIN_WIDTH, 0));
        int height = cropSize(image.getHeight(), padding, request.getIntExtra(CropImage.EXTRA_MIN_HEIGHT, 0));
        // Always cuts the fixed centred window, e.g. 800 px at offset 100 from a 1000 px side with
        // padding 0.1, where the library lets the user move and resize it first.
        Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
        finish();
    }

    private static int cropSize(int full, float padding, int minimum) {
        int inset = Math.round(full * (1 - 2 * padding));
        return Math.max(1, Math.min(full, Math.max(inset, minimum)));
    }
}
