/*
 * Shows a GIF preview dialog that first displays a small bitmap read from the app assets and then
 * replaces it with the full image once its local path is known. onCreate calls init, which wires
 * the buttons, starts ImageLoader and sizes the window. ImageLoader shows the spinner and
 * thumbnail on the UI thread, then resolves path through BitmapUtils on a worker thread. In
 * onPostExecute it hands that path to Glide and enables the confirm button. Dismissing the dialog
 * cancels the task.
 */
package com.android.inputmethod.latin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixlefen.hermes.keyboard.R;
import com.bralerix.utils.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;

public class MyDialog extends Dialog {
    private Context mContext;
    private TextView tvConfirm;
    private TextView tvCancel;
    private ImageView imageView;
    private ImageLoader imageLoader;
    private String path;
    private String url;
    private ImageView imgView;
    private ProgressBar progressBar;
    private String smallPath;
    /**
     * Self reference used by the inner task to retitle the dialog; the dismiss listener clears it.
     */
    MyDialog mDialog = this;
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {

        void doConfirm();
        void doCancel();
    }

    public MyDialog(Context context, String url, String path) {
        super(context, R.style.dialog_dim);
        this.url = url;
        this.mContext = context;
        this.smallPath  = path;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gif_preview);
        // path starts empty so that onPostExecute leaves the view alone unless the worker step
        // stored a result.
        path = "";
        init();
    }

    public void init() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_gif_preview, null);
        // Replaces the content set in onCreate, so the view fields found below belong to this
        // second inflation.
        setContentView(view);
        setTitle("Share Gif");

        tvConfirm = (TextView) view.findViewById(R.id.confirm);
        tvCancel = (TextView) view.findViewById(R.id.cancel);
        imgView =(ImageView)view.findViewById(R.id.my_image_view);
        // The spinner of the view shown, which replaces the one set in onCreate.
        progressBar = (ProgressBar)view.findViewById(R.id.img_loader_progressbar);

        tvConfirm.setOnClickListener(new clickListener());
        tvCancel.setOnClickListener(new clickListener());
        // Must follow setOnClickListener, which makes a view clickable again; confirm stays inert
        // until onPostExecute re-enables it after the full image loads.
        tvConfirm.setClickable(false);
        imageLoader = new ImageLoader();
        imageLoader.execute();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        // Widens the window to 80% of the screen width, for example 864 px on a 1080 px display.
        lp.width = (int) (d.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A load still running ends in onCancelled, so onPostExecute never meets a null mDialog.
                cancelTask();
                mDialog = null;
            }
        });
    }

    /**
     * cancel(true) may interrupt the worker thread while getBitmapPath is running.
     */
    public void cancelTask() {
        imageLoader.cancel(true);
    }

    /**
     * Must be called before the user taps either button, since onClick forwards to this listener
     * without a null check.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {

        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.confirm:
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.cancel:
                    clickListenerInterface.doCancel();
                    break;
                default:
                    break;
            }
        }
    };

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Leaves the current image in place when no thumbnail can be loaded.
     */
    public void showSmall(){
        Bitmap bitmap = getSmallBitmap();
        if (bitmap != null) {
            imgView.setImageBitmap(bitmap);
        }
    }

    private class ImageLoader extends AsyncTask<Void, Integer, Void> {
        private final static String TAG = "AsyncTask";

        @Override
        protected void onPreExecute() {
            Log.v(TAG, "run............");
            progressBar.setVisibility(View.VISIBLE);
            showSmall();
            mDialog.setTitle("Loading...");

        }

        @Override
        protected Void doInBackground(Void... arg) {
            // Runs off the UI thread; the result is only stored in the shared path field, which
            // onPostExecute reads back on the UI thread.
            path = BitmapUtils.getBitmapPath(url, mContext);
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.v(TAG, "pro............");
        }

        protected void onPostExecute(Void result) {
            if( path != "") {

                Log.v(TAG, "exit............");
                Log.v(TAG, path);
                Log.v(TAG, String.valueOf(System.currentTimeMillis()));
                // The thumbnail is decoded again as Glide's placeholder, so the small image stays
                // visible until the full one is ready.
                Glide.with(mContext).load(path).placeholder(new BitmapDrawable(getSmallBitmap())).into(imgView);
                Log.v(TAG, String.valueOf(System.currentTimeMillis()));
                progressBar.setVisibility(View.INVISIBLE);
                tvConfirm.setClickable(true);
                mDialog.setTitle("Share Gifs");
                // ARGB value with full alpha, marking the confirm text as active.
                int blue=0xff369BFF;
                tvConfirm.setTextColor(blue);
            }
        }
    }

    /**
     * Decodes the asset named by smallPath. It returns null when the path is null or empty, when
     * opening fails, or when decoding gives nothing, and it closes the stream whenever it was
     * opened.
     */
    public Bitmap getSmallBitmap() {
        Bitmap bitmap = null;
        AssetManager am = mContext.getAssets();

        InputStream is = null;
        if ( smallPath != null && smallPath != "") {
            try {
                is = am.open(smallPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (is != null) {
                bitmap = BitmapFactory.decodeStream(is);
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.v("bitmap:", "NULL");
            return null;
        }

        return bitmap;
    }

}
