/*
 * Shows a drawable resource, optionally with a small red dot painted over its top-right corner.
 * The dot state is saved in default preferences under "red_dot_" plus the version code and
 * defaults to true, so a new version code brings the dot back. The XML constructor takes its image
 * from the redDotImage attribute. Code-built instances draw nothing until setImageSource is
 * called. Each setter saves the state and then redraws.
 */
package com.bralerix.ikeyboarduirestruct.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixlefen.hermes.keyboard.R;
import com.bralerix.utils.CommonUtils;

public class RedDotImageView extends ImageView {

    private int mImageSource;

    private boolean isDisPlayRedDot;

    private static final int RADIUS = 4;

    private int mVersionCode;

    private SharedPreferences mSharedPreferences;

    private static final String RED_DOT_KEY = "red_dot_";

    public RedDotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RedDotImageView, 0, 0);
        // Without the attribute the source is 0 and no image is drawn.
        mImageSource = a.getResourceId(R.styleable.RedDotImageView_redDotImage, 0);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the version-specific flag and draws only when an image attribute was given; the
        // typed array is recycled on both branches.
        if(mImageSource!=0&&mSharedPreferences!=null){
            mVersionCode = CommonUtils.getVersionCode(context);
            isDisPlayRedDot = mSharedPreferences.getBoolean(RED_DOT_KEY + mVersionCode, true);
            drawImage();
            a.recycle();
        }else{
            a.recycle();
        }
    }

    public RedDotImageView(Context context) {
        super(context);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        isDisPlayRedDot = mSharedPreferences.getBoolean(RED_DOT_KEY + mVersionCode, true);
    }

    private void drawImage() {
        if (isDisPlayRedDot) {
            // draw the source image with a red dot in its top right corner
            Bitmap imageSourceBitmap = BitmapFactory.decodeResource(getResources(), mImageSource);
            // The composite keeps the source size, so the dot is drawn inside the image rather
            // than enlarging it.
            Bitmap result = Bitmap.createBitmap(imageSourceBitmap.getWidth(),
                    imageSourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(getResources().getColor(R.color.red));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawBitmap(imageSourceBitmap, 0, 0, paint);
            // The centre sits at (width - 4, 4) with radius 4, so the dot touches the top and
            // right edges; for a 48-pixel-wide icon the centre is (44, 4).
            canvas.drawCircle(imageSourceBitmap.getWidth() - RADIUS, RADIUS, RADIUS, paint);
            setImageBitmap(result);
        } else {
            setImageResource(mImageSource);
        }
        // CENTER shows the bitmap unscaled, which keeps the dot at its pixel size.
        this.setScaleType(ScaleType.CENTER);
    }


    public void setImageSource(int imageSource) {
        mImageSource = imageSource;
        drawImage();
    }

    public void setDisplayRedDotInVisibility() {
        isDisPlayRedDot = false;
        mSharedPreferences.edit().putBoolean(RED_DOT_KEY + mVersionCode, false).apply();
        drawImage();
    }

    public void setDisplayRedDotVisibility() {
        isDisPlayRedDot = true;
        mSharedPreferences.edit().putBoolean(RED_DOT_KEY + mVersionCode, true).apply();
        drawImage();
    }

    public void setDisPlayRedDot(boolean isDisplay) {
        isDisPlayRedDot = isDisplay;
        mSharedPreferences.edit().putBoolean(RED_DOT_KEY + mVersionCode, isDisplay).apply();
        drawImage();
    }
}
