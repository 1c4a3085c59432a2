/*
 * Shows the details of one online keyboard theme, whose data comes in the launching intent's
 * "theme_data" bundle: a pager of preview images loaded by URL, plus the author, size and
 * description. One action area applies the theme when its package is installed, or opens its store
 * page when it is not. onResume re-checks installation and sets mIsThemeInstalled, which that
 * click handler reads, so the button is correct after the user returns from the store. A share
 * menu item toggles a popup of share targets. Each target captures the pager as a bitmap, saves it
 * and sends it with store links, but only once a preview image has loaded.
 */
package com.android.inputmethod.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.inputmethod.latin.settings.CustomThemeManager;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.online.domain.BeadsLayout;
import com.ixlefen.hermes.keyboard.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bralerix.inputmethod.event.AnalyseEvent;
import com.bralerix.utils.BitmapUtils;
import com.bralerix.utils.LogForTest;
import com.bralerix.utils.PackageUtil;
import com.bralerix.viewpagerindicator.PageIndicator;

import java.io.File;
import java.util.ArrayList;

public class ThemeOnlineDetailActivity extends Activity {

    private View mTopLayout;
    private SharedPreferences mPrefs;
    private ViewPager mViewPager;
    private PageIndicator mIndicator;
    private ImgPagerAdapter mAdapter;
    private TextView mThemeAuthor;
    private TextView mThemeSize;
    private TextView mThemeDesc;
    private LinearLayout mDownLoadContainer;
    /**
     * Preview image URLs from the "theme_pic_id" extra. The adapter takes its page count and each
     * page's image from this list, so it must be set before the adapter is attached to the pager.
     */
    private ArrayList<String> mPreviewUrls;
    /**
     * Theme package name, or "" when the extra is absent. With "" the action click does nothing.
     * It also builds the theme's store link and tags every analytics event.
     */
    private String mThemePackageName;
    private TextView mThemeTip;
    private ImageView mDownloadTagImg;
    private LinearLayout mFollowUsOnFaceBook;
    /**
     * Fixed file name passed to BitmapUtils.saveBitmap on every share of the pager snapshot.
     */
    private static final String THEME_PREVIEW_IMG_NAME = "theme_detail_img.jpg";
    /**
     * Web store link prefix. Appending a package gives, e.g., MARKET_URL_PRE + "com.example.theme"
     * -> ".../details?id=com.example.theme".
     */
    private static final String MARKET_URL_PRE = "https://play.google.com/store/apps/details?id=";
    private static final String SHARE_TIP_KEYBOARD = "keyboard:";
    private static final String SHARE_TIP_THEME = "theme:";
    /**
     * Leads the shared text, and "theme:" follows it with no space between. The full message is
     * this tip, "theme:", the theme link, a space, "keyboard:", then mImePackageUrl.
     */
    private static final String SHARE_TIP_RPE = "You shall never miss these fascinating themes. No hesitation, come and get all of them for free!";
    /**
     * Indexed by the first three popup items (item1 -> [0], item2 -> [1], item3 -> [2]). The
     * fourth item passes "" instead, which leads to the system chooser in shareImage.
     */
    private String SHARE_APP_PACKAGES[] = {
            "com.facebook.katana",
            "com.twitter.android",
            "com.google.android.apps.plus"
    };
    /**
     * Store web link of this app's own package, built at the end of onCreate and appended to every
     * share message.
     */
    private String mImePackageUrl;
    /**
     * Set true when any preview finishes loading and false when any fails, so whichever callback
     * ran last decides. shareThemeApk refuses to share while it is false.
     */
    private boolean mIsImgLoadedSucc;
    private PopupWindow mPopupWindow;
    private BeadsLayout mBeadsLayout;
    /**
     * Written only in onResume and read by the action click to choose between applying the theme
     * and opening the store.
     */
    private boolean mIsThemeInstalled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_theme_item_details);

        mTopLayout = findViewById(R.id.top_layout);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mViewPager = (ViewPager) findViewById(R.id.theme_details_pager);
        mIndicator = (PageIndicator) findViewById(R.id.theme_details_indicator);
        mThemeAuthor = (TextView) findViewById(R.id.theme_details_author);
        mThemeSize = (TextView) findViewById(R.id.theme_details_size);
        mThemeDesc = (TextView) findViewById(R.id.theme_desc);
        mDownLoadContainer = (LinearLayout) findViewById(R.id.theme_download_container);

        mDownloadTagImg = (ImageView) findViewById(R.id.theme_download_img_tag);
        mFollowUsOnFaceBook = (LinearLayout) findViewById(R.id.theme_detail_follow_us);
        // Tries a profile URI that only a native app handles. If startActivity throws because
        // nothing handles it, the same page is opened through an https URL in a browser, and if
        // that also throws a short "error" toast is shown. The two analytics events are logged
        // only when the first attempt succeeds.
        mFollowUsOnFaceBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/100000000000001"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    AnalyseEvent.LogEvent(view.getContext(), "AppPage", "ThemeDetail About", "About FaceBook");
                    AnalyseEvent.LogEvent(ThemeOnlineDetailActivity.this,"app_theme_detail","theme_detail_like_theme_click",mThemePackageName);
                } catch (Exception e) {
                    try {
                        //if no Facebook application then using browser
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/pages/SampleKeyboard/100000000000001"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e1) {
                        Toast.makeText(ThemeOnlineDetailActivity.this,"error",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        mThemeTip = (TextView) findViewById(R.id.theme_state_tip);
        getActionBar().setHomeButtonEnabled(true);

        Intent intent = getIntent();
        if (null != intent) {
            // Reads every theme field from the nested "theme_data" bundle, not from top-level
            // intent extras.
            Bundle extras = intent.getBundleExtra("theme_data");
            String theme_title = (String) extras.get("theme_name");
            mPreviewUrls = extras.getStringArrayList("theme_pic_id");
            // The "" default keeps later string concatenation and TextUtils.isEmpty checks working
            // when no package is supplied.
            mThemePackageName = extras.getString("theme_package_name", "");

            mAdapter = new ImgPagerAdapter(this);
            getActionBar().setTitle(theme_title);
            mViewPager.setAdapter(mAdapter);
            // An offscreen limit equal to the number of previews keeps every page alive, so
            // swiping never destroys and reloads an image. For example, with 3 previews up to 3
            // pages are kept on each side of the current one.
            mViewPager.setOffscreenPageLimit(mPreviewUrls.size());
            mIndicator.setViewPager(mViewPager);

            String author = extras.getString("author", "Sample Author");
            String theme_size = extras.getString("theme_size", "1MB");
            // The four leading spaces indent the first line of the description text.
            String desc = "    " + extras.getString("theme_package_desc");

            mThemeAuthor.setText(author);
            mThemeSize.setText(theme_size);
            mThemeDesc.setText(desc);
            AnalyseEvent.LogEvent(this, "AppPage", "ThemeOnline", mThemePackageName);
        }

        // Does nothing when the package name is empty. Otherwise it branches on the install state
        // computed by the last onResume.
        mDownLoadContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mThemePackageName)) {
                    if (mIsThemeInstalled) {
                        // Applying stores the package as the APK theme, switches it on and clears
                        // the custom theme colour and background. It then sets Settings.restartIME
                        // and restyles the button at once instead of waiting for the next
                        // onResume.
                        Settings.writeApkThemePackageName(mPrefs, mThemePackageName);
                        Settings.ApkThemeON(ThemeOnlineDetailActivity.this, mPrefs, mThemePackageName);
                        CustomThemeManager.getsInstance().disableCustomThemeColor(PreferenceManager.getDefaultSharedPreferences(ThemeOnlineDetailActivity.this));
                        CustomThemeManager.getsInstance().disableCustomThemeBackground(PreferenceManager.getDefaultSharedPreferences(ThemeOnlineDetailActivity.this));
                        Settings.restartIME = true;
                        AnalyseEvent.LogEvent(ThemeOnlineDetailActivity.this, "detailpager", "Theme", mThemePackageName, mThemePackageName);
                        AnalyseEvent.LogEvent(ThemeOnlineDetailActivity.this,"app_theme_detail","theme_detail_apply",mThemePackageName);
                        Toast.makeText(ThemeOnlineDetailActivity.this, getResources().getString(R.string.set_theme_succsess), Toast.LENGTH_SHORT).show();
                        mThemeTip.setText(R.string.apk_theme_applied);
                        mThemeTip.setTextColor(getResources().getColor(R.color.theme_detail_applied_apply_tip_color));
                        mDownLoadContainer.setBackgroundColor(getResources().getColor(R.color.theme_detail_applied));
                        mDownloadTagImg.setVisibility(View.VISIBLE);
                        mDownloadTagImg.setImageResource(R.drawable.theme_applied_icon);
                    } else {
                        AnalyseEvent.LogEvent(ThemeOnlineDetailActivity.this, "AppPage", "GotoGOOGLE", mThemePackageName);
                        AnalyseEvent.LogEvent(ThemeOnlineDetailActivity.this, "detailpager", "GotoGOOGLE", mThemePackageName, mThemePackageName);
                        AnalyseEvent.LogEvent(ThemeOnlineDetailActivity.this,"app_theme_detail","theme_detail_download",mThemePackageName);
                        // The first attempt pins the intent to the store app's package. If that
                        // app is absent, startActivity throws and the same market: URI is sent to
                        // any handler. If none exists either, the no_market toast appears.
                        // "ThemeDownload" is logged only when the first attempt succeeds.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id="
                                    + mThemePackageName));
                            intent.setPackage("com.android.vending");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            AnalyseEvent.LogEvent(view.getContext(), "AppPage", "ThemeDownload", mThemePackageName);
                        } catch (Exception e) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id="
                                        + mThemePackageName));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e1) {
                                Toast.makeText(ThemeOnlineDetailActivity.this, getResources().getString(R.string.no_market), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

            }
        });
        // The popup is built once here and reused by every share-menu toggle.
        initPopupWindow();
        mImePackageUrl = MARKET_URL_PRE + getPackageName();
    }

    /**
     * Inflates the animated share layout without a parent and registers handlers for its four
     * items, three fixed targets and one chooser. It then wraps the layout in a full-width,
     * content-height popup. A background drawable is set so that, together with outside-touchable,
     * a touch outside the popup dismisses it. The colour "#00ffffff" has zero alpha, so that
     * background is fully transparent.
     */
    private void initPopupWindow() {
        mBeadsLayout = (BeadsLayout) LayoutInflater.from(this).inflate(R.layout.chain_animator_layout, null);
        mBeadsLayout.registItemOnclickListener(R.id.item1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareThemeApk(SHARE_APP_PACKAGES[0]);
                AnalyseEvent.LogEvent(ThemeOnlineDetailActivity.this,"app_theme_detail","theme_detail_facebook_click",mThemePackageName);
            }
        });
        mBeadsLayout.registItemOnclickListener(R.id.item2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareThemeApk(SHARE_APP_PACKAGES[1]);
                AnalyseEvent.LogEvent(ThemeOnlineDetailActivity.this,"app_theme_detail","theme_detail_twitter_click",mThemePackageName);
            }
        });
        mBeadsLayout.registItemOnclickListener(R.id.item3, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareThemeApk(SHARE_APP_PACKAGES[2]);
                AnalyseEvent.LogEvent(ThemeOnlineDetailActivity.this,"app_theme_detail","theme_detail_google_click",mThemePackageName);
            }
        });
        mBeadsLayout.registItemOnclickListener(R.id.item4, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareThemeApk("");
            }
        });
        mPopupWindow = new PopupWindow(mBeadsLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBeadsLayout.setPopupWindow(mPopupWindow);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * Renders whatever the pager currently shows into a bitmap, saves it under
     * THEME_PREVIEW_IMG_NAME and hands the returned path to shareImage. An empty appName is passed
     * through unchanged and selects the chooser there.
     */
    private void shareThemeApk(String appName) {
        if (mIsImgLoadedSucc) {
            String filePath = BitmapUtils.saveBitmap(this, BitmapUtils.convertViewToBitmap(mViewPager), THEME_PREVIEW_IMG_NAME);
            shareImage(appName, filePath);
        } else {
            Toast.makeText(this, "Share failed!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The share popup's window does not outlive the screen.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Runs on first display and again after the user comes back from the store or another app. An
     * installed package that matches the stored APK theme gets the applied look, while an
     * installed package that is not current gets the "to apply" look with the tag icon hidden. A
     * package that is not installed gets the download label and icon. For example, after
     * installing from the store and returning, this sets mIsThemeInstalled to true, so the next
     * click applies the theme.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mThemeTip != null) {
            if (PackageUtil.checkIsPackageInstalled(this, mThemePackageName)) {
                mThemeTip.setTextColor(getResources().getColor(R.color.theme_detail_applied_apply_tip_color));
                // Compares against the stored current APK theme, with "" as the default when none
                // is stored.
                if (Settings.readApkThemePackageName(mPrefs, "").equals(mThemePackageName)) {
                    mDownloadTagImg.setVisibility(View.VISIBLE);
                    mDownloadTagImg.setImageResource(R.drawable.theme_applied_icon);
                    mThemeTip.setText(R.string.apk_theme_applied);
                    mDownLoadContainer.setBackgroundColor(getResources().getColor(R.color.theme_detail_applied));
                } else {
                    mDownloadTagImg.setVisibility(View.GONE);
                    mThemeTip.setText(R.string.apk_theme_to_apply);
                    mDownLoadContainer.setBackgroundColor(getResources().getColor(R.color.theme_detail_to_apply));
                }
                mIsThemeInstalled = true;
            } else {
                mThemeTip.setText(getString(R.string.online_theme_details_download_btn));
                mThemeTip.setTextColor(getResources().getColorStateList(R.color.down_text_color_selector));
                mIsThemeInstalled = false;
                mDownloadTagImg.setVisibility(View.VISIBLE);
                mDownloadTagImg.setImageResource(R.drawable.down_load_icon_selector);
            }
            AnalyseEvent.LogEvent(this, "detailpager", "themedetailshow", mThemePackageName, mThemePackageName);
        }

    }

    /**
     * Home closes the screen. The share item toggles the popup: a tap while it is showing
     * dismisses it, otherwise it is shown at the top of mTopLayout and the layout's expand
     * animation starts after it is on screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandle = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            isHandle = true;
        }else if(item.getItemId() == R.id.share){
            if(mPopupWindow.isShowing()){
                mPopupWindow.dismiss();
            }else{
                mPopupWindow.showAtLocation(mTopLayout, Gravity.TOP, 0, 0);
                mBeadsLayout.startExpandAnimator();
            }
        }
        return isHandle || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the R.id.share item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.theme_detail_menu, menu);

        return true;
    }

    /**
     * Builds an image/jpg SEND intent carrying the file as EXTRA_STREAM and the store-link message
     * as EXTRA_TEXT. If packName is installed, the intent goes straight to that package. An empty
     * packName opens the system chooser, and any other missing target shows a dialog with
     * share_app_dialog_tip. An empty path shows a toast and also closes the activity, while a path
     * that is not an existing file only shows a toast.
     */
    public void shareImage(String packName, String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            Toast.makeText(this, "Share failed", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Intent it = new Intent("android.intent.action.SEND");
        File file = new File(imgPath);
        if (file == null || !file.exists() || !file.isFile()) {
            Toast.makeText(this, "Share failed", Toast.LENGTH_SHORT).show();
            return;
        }
        String type = "image/jpg";
        it.setType(type);
        Uri uri = Uri.fromFile(file);
        it.putExtra(Intent.EXTRA_STREAM, uri);
        // The theme's web store link, e.g. MARKET_URL_PRE + "com.example.theme".
        String appUrlTheme = MARKET_URL_PRE + mThemePackageName;
        String shareMsg = SHARE_TIP_RPE + SHARE_TIP_THEME + appUrlTheme + " " + SHARE_TIP_KEYBOARD
                + mImePackageUrl;
        it.putExtra(Intent.EXTRA_TEXT, shareMsg);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The install check runs before the empty-name test, so the fourth share item only reaches
        // the chooser through the else branch.
        boolean isAppInstalled = PackageUtil.checkIsPackageInstalled(this, packName);
        if (isAppInstalled) {
            it.setPackage(packName);
            startActivity(it);
        } else {
            if (TextUtils.isEmpty(packName)) {
                startActivity(Intent.createChooser(it, "Share"));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.share_app_dialog_tip)).setPositiveButton(getString(R.string.sticker_editor_dialog_ok),null);
                builder.show();
            }
        }
    }

    /**
     * Creates one page per preview URL. Each page's key object is the ImageView itself, which lets
     * isViewFromObject compare by identity.
     */
    private class ImgPagerAdapter extends PagerAdapter {

        private Context mContext;

        public ImgPagerAdapter(Context ctx) {
            this.mContext = ctx;
        }

        @Override
        public int getCount() {
            return mPreviewUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int pos) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View layout = inflater.inflate(R.layout.theme_details_pic_item_page, container, false);
            final ImageView imgView = (ImageView) layout.findViewById(R.id.theme_details_gallery_item_img);
            String url = mPreviewUrls.get(pos);
            ImageLoader imgLoader = ImageLoader.getInstance();
            // The fully transparent background shows the pager behind the image until it loads.
            imgView.setBackgroundColor(Color.parseColor("#00ffffff"));
            // Loads the URL asynchronously into imgView. Only the complete and failed callbacks
            // change state, by updating mIsImgLoadedSucc for the share gate.
            imgLoader.displayImage(url, imgView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mIsImgLoadedSucc = true;
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }


                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    LogForTest.logW("ImageLoad", "onLoadingFailed  " + failReason);
                    super.onLoadingFailed(imageUri, view, failReason);
                    mIsImgLoadedSucc = false;
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                }
            });
            try {
                if (imgView.getParent() == null) {
                    container.addView(imgView);
                } else {
                    ((ViewGroup) imgView.getParent()).removeView(imgView);
                    container.addView(imgView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning the view itself matches the identity check in isViewFromObject and is what
            // destroyItem later removes.
            return imgView;
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object object) {
            // Removes the page's ImageView when the pager drops it. With the offscreen limit equal
            // to the page count, this is rarely reached while swiping.
            if (object instanceof View) container.removeView((View) object);
        }
    }
}
