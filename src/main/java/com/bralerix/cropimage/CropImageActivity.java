/*
 * The activity decodes the picture once into mBitmap, and each rotate tap replaces it with a
 * turned copy, so save() crops the latest turn. Saving sets RESULT_OK only when all three writes
 * finish; an IOException or cancel sets RESULT_CANCELED, and a picture that cannot be decoded ends
 * the activity at once with a toast.
 */
package com.bralerix.cropimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlefen.hermes.keyboard.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at "image-path" to the keyboard's shape (the suggestion strip over the keys),
 * after any quarter turns the user asks for, and writes the whole crop, its strip part and its
 * key part as JPEGs at "save-path", "save-path_top" and "save-path_down".
 */
public class CropImageActivity extends Activity {
    private Bitmap mBitmap;
    private ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropimage);
        mImageView = (ImageView) findViewById(R.id.crop_image);
        // decodeFile gives null for a missing or undecodable path, which the check below handles.
        mBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("image-path"));
        if (mBitmap == null) {
            Toast.makeText(this, R.string.wallpaper_failed_to_crop, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        mImageView.setImageBitmap(mBitmap);
        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // Each tap turns the current bitmap another 90 degrees, which swaps its width and
                // height.
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
                mImageView.setImageBitmap(mBitmap);
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.crop_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    save();
                    setResult(RESULT_OK, new Intent());
                } catch (IOException e) {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
    }

    private void save() throws IOException {
        int stripHeight = getResources().getDimensionPixelSize(R.dimen.suggestions_strip_height);
        int keysHeight = getResources().getDimensionPixelSize(R.dimen.keyboardHeight);
        int width = getResources().getDisplayMetrics().widthPixels;
        // The largest centred part of the picture with the keyboard's width to height ratio.
        float scale = Math.min((float) mBitmap.getWidth() / width, (float) mBitmap.getHeight() / (stripHeight + keysHeight));
        // For example a 2000x1500 picture, a 1080 px wide screen and a 100+500 px keyboard give
        // scale min(1.85, 2.5) = 1.85, so the crop is 2000x1111, centred with its top at y = 194.
        int cropWidth = Math.round(width * scale);
        int cropHeight = Math.round((stripHeight + keysHeight) * scale);
        Bitmap crop = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - cropWidth) / 2,
                (mBitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        // The strip's share of the crop at the same scale, at least one row so the top bitmap is
        // never empty; with the numbers above it is 185 rows, leaving 926 for the keys.
        int topHeight = Math.max(1, Math.round(stripHeight * scale));
        write(crop, "save-path");
        write(Bitmap.createBitmap(crop, 0, 0, cropWidth, topHeight), "save-path_top");
        write(Bitmap.createBitmap(crop, 0, topHeight, cropWidth, cropHeight - topHeight), "save-path_down");
    }

    private void write(Bitmap bitmap, String pathExtra) throws IOException {
        // The target path is the intent extra named by pathExtra.
        FileOutputStream out = new FileOutputStream(getIntent().getStringExtra(pathExtra));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }
}
