/*
 * Fills a GridView with theme previews, taking the count, cache keys, check marks and click
 * handling from ApkThemeUtils. getView only reads the shared BitmapCache and shows a loading
 * drawable on a miss. It tags each preview ImageView with its position. The scroll callback later
 * decodes the bitmaps for the visible positions, caches them and finds each cell by that tag to
 * swap the bitmap in. A click turns off the custom theme settings, applies the theme, logs
 * analytics, animates the check mark and asks ThemeManager to refresh the other fragment after 500
 * ms.
 */
package com.bralerix.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.inputmethod.latin.settings.CustomThemeManager;
import com.android.inputmethod.latin.settings.ThemePersonalFragment;
import com.ixlefen.hermes.keyboard.R;
import com.bralerix.ikeyboarduirestruct.InnerUtils.AnimatorUtil;
import com.bralerix.inputmethod.event.AnalyseEvent;
import com.bralerix.inputmethod.event.MyAnalyseEvent;
import com.bralerix.utils.BitmapCache;
import com.bralerix.utils.ScrollListenerImpl;

public class ThemeAdapter extends BaseAdapter{
    private final Context mContext;
    private final ApkThemeUtils mApk;
    private final GridView mGridView;
    private final ThemePersonalFragment mTF;

    public ThemeAdapter(Context context, ThemePersonalFragment themeFragment, GridView gridview){
        mContext = context;
        mGridView = gridview;
        mTF = themeFragment;

        mApk = new ApkThemeUtils(context);

        // This scroll callback is the only place in the adapter where bitmaps are decoded, so a
        // cell keeps the loading drawable until the callback covers its position.
        mGridView.setOnScrollListener(new ScrollListenerImpl(new ScrollListenerImpl.IScrollListenerImplCallBack() {
            public void loadBitmaps(int firstVisibleItem, int visibleItemCount) {
                try {
                    int startIndex = firstVisibleItem;
                    // endIndex is exclusive: a first visible item of 4 with 6 visible covers
                    // positions 4 through 9.
                    int endIndex = startIndex + visibleItemCount;
                    for(int i=startIndex;i<endIndex;i++){
                        String lruKey = mApk.getLruCacheKey(i);
                        // A null key skips the position, and its cell keeps whatever image getView
                        // gave it.
                        if(lruKey != null){
                            Bitmap bitmap = BitmapCache.getInstance().getBitmapFromLruCache(lruKey);
                            if(bitmap == null){
                                bitmap = mApk.decodeBitmap(i);
                                // The bitmap is stored under the same key that getView reads, so a
                                // later rebind of this position shows it without decoding again.
                                BitmapCache.getInstance().addBitmapToLruCache(lruKey, bitmap);
                            }
                            if(bitmap != null) {
                                // Finds the cell by the Integer tag set in getView; the result is
                                // null when no attached cell holds that position, and then the
                                // bitmap is only cached.
                                ImageView imageView = (ImageView) mGridView.findViewWithTag(i);
                                if (imageView != null && bitmap != null) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        }
                    }
                }catch(Exception ex){
                    // One failing position ends the whole pass, so later positions in the range
                    // are not loaded until the next callback; the exception is only printed.
                    ex.printStackTrace();
                }
            }
        }));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Rebinds the visible cells, which reruns getView and so refreshes the check marks and the
     * cached images.
     */
    public void update(){
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return mApk.getCount();
    }

    /**
     * The adapter keeps no item objects, so the item and its id are both the position itself.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {

        View v;
        // A recycled cell is reused as it is; its image, text, tag and click listener are all
        // overwritten below.
        if(view == null){
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated without a parent, so no root is attached at inflation time.
            v = inflater.inflate(R.layout.griditem_theme_personal, null);
        }else{
            v = view;
        }

        ImageView img = (ImageView)v.findViewById(R.id.img_griditem_theme_personal);
        TextView txt = (TextView)v.findViewById(R.id.txt_griditem_theme_personal);
        ImageView checkView = (ImageView)v.findViewById(R.id.griditem_check_theme_personal);

        // A recycled cell is set back to visible whatever state it carried.
        v.setVisibility(View.VISIBLE);

        String lruKey = mApk.getLruCacheKey(position);
        // Reads only the cache: a hit shows the bitmap, and a miss shows the loading drawable
        // until the scroll callback fills it.
        setImageForImageView(lruKey,img);

        mApk.setCheckViewAndText(position,checkView,txt);

        // The tag is overwritten on every bind, so a recycled ImageView answers only to its
        // current position in findViewWithTag.
        img.setTag(position);

        v.setClickable(true);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the image's tag, which is rewritten on each bind
                // together with this listener, so it matches the captured position used below.
                Integer tag = (Integer)view.findViewById(R.id.img_griditem_theme_personal).getTag();
                // Both custom theme settings are turned off in the default shared preferences
                // before clickThemeItem applies the chosen theme.
                CustomThemeManager.getsInstance().disableCustomThemeColor(PreferenceManager.getDefaultSharedPreferences(mContext));
                CustomThemeManager.getsInstance().disableCustomThemeBackground(PreferenceManager.getDefaultSharedPreferences(mContext));

                mApk.clickThemeItem(tag, ThemeAdapter.this);

                //统计
                AnalyseEvent.LogEvent(mContext, "Theme", "LocalThemeGlobalIndex", "" + tag );
                // The theme name is looked up by the same position and sent in two analytics
                // events.
                AnalyseEvent.LogEvent(mContext, "app_theme_local", "theme_local_apply", "" + ThemeManager.getInstance(mContext).getThemeName(position));
                MyAnalyseEvent.LogEvent(mContext, "app_theme_local", "apply", "" + ThemeManager.getInstance(mContext).getThemeName(position));
                //心跳动画
                AnimatorUtil.startHeartBeat(view.findViewById(R.id.griditem_check_theme_personal));
                //延时更新
                ThemeManager.getInstance(mContext).updateBatchOtherFragmentAndDisableCustomTheme(mTF, 500L);
            }
        });
        return v;
    }

    /**
     * No decoding happens here; a cache miss falls back to the loading drawable.
     */
    private void setImageForImageView(String lruKey, ImageView img) {
        Bitmap bitmap = BitmapCache.getInstance().getBitmapFromLruCache(lruKey);
        if(bitmap != null){
            img.setImageBitmap(bitmap);
            return;
        }
        img.setImageResource(R.drawable.loading);
    }
}
