/*
 * Shows the user's saved custom keyboard themes in a grid, with a leading add cell that starts
 * photo selection, and lets each saved theme be applied, edited or deleted. onCreate loads stored
 * wallpaper paths and colours from the default shared preferences into static Settings fields.
 * onResume builds an adapter and reloads the theme list from CustomThemeManager, and onPause
 * detaches and drops that adapter. The adapter maps grid position 0 to the add cell and position n
 * to mData item n-1, both in getView and in the scroll callback that fills preview images.
 * onActivityResult passes a pick or camera result on to a crop activity and then to the theme
 * editor, and the static mTimeStamp links those two results.
 */
package com.android.inputmethod.latin.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.inputmethod.latin.utils.WallpaperSettingUtils;
import com.ixlefen.hermes.keyboard.R;
import com.bralerix.cropimage.CropImageActivity;
import com.bralerix.ikeyboarduirestruct.InnerUtils.AnimatorUtil;
import com.bralerix.inputmethod.event.AnalyseEvent;
import com.bralerix.inputmethod.event.MyAnalyseEvent;
import com.bralerix.theme.OnThemeScanFinishListener;
import com.bralerix.theme.ThemeManager;
import com.bralerix.utils.BitmapCache;
import com.bralerix.utils.DeviceUtils;
import com.bralerix.utils.GooglePlay;
import com.bralerix.utils.ScrollListenerImpl;

import java.util.LinkedList;
import java.util.List;

public class WallPaperCustomFragment extends Fragment implements OnThemeScanFinishListener {
    private GridView mGridView;
    /**
     * Starts empty, so getCount returns 1 (just the add cell) until loadCustomData replaces the
     * list in onResume.
     */
    private List<CustomThemeItem> mData = new LinkedList<CustomThemeItem>();
    /**
     * Default shared preferences, set in onCreate; readCustomThemeInfo reads from it, and the
     * enable and disable calls in the click listeners write to it through CustomThemeManager.
     */
    private SharedPreferences mPre;
    /**
     * Request code for the crop step. The crop activity is started from the host activity, so its
     * result reaches this fragment's onActivityResult only when the host activity passes it on.
     */
    private static final int CROP_IN_MAIN_ACTIVITY = 1000;
    /**
     * Position 0 is TYPE_EMPTY (the add cell) and every later position is TYPE_ITEM;
     * getViewTypeCount returns 2 to match these two values.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;
    private CustomThemeGridEntryAdapter mAdapter;
    /**
     * Once mData holds this many items, the add cell only shows a toast; for example, with 19
     * saved themes no photo selection starts.
     */
    private static final int MAX_SKIN_NUM = 19 ;//custom skin dialog max photo number


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPre = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Runs before onCreateView, so the static Settings paths that getView compares against
        // item timestamps are already filled when the grid first binds.
        readCustomThemeInfo();
    }

    /**
     * Copies five stored values into static Settings fields that are shared across the process;
     * the colour-changed flag defaults to true and the other reads default to null.
     */
    private void readCustomThemeInfo() {
        Settings.WallpaperPath_Down = Settings.readWallpaperPath(mPre,Settings.WALLPAPER_DOWN,null);
        Settings.WallpaperPath_Top = Settings.readWallpaperPath(mPre,Settings.WALLPAPER_TOP,null);
        Settings.CUSTOM_THEME_TEXT_COLOR = Settings.readCustomThemeTextColor(mPre,null);
        Settings.WallpaperPath = Settings.readWallpaperPath(mPre,Settings.WALLPAPER,null);
        Settings.THEME_COLOR_CHANGED = Settings.readCustomThemeColorChanged(mPre,true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_theme_layout,null);
        mGridView = (GridView) view.findViewById(R.id.custom_thme_grid);
        return view;
    }

    /**
     * getCustomItemsFromFile may return null, and null is replaced by an empty list so getCount
     * and mData.get never work on a null reference.
     */
    private void loadCustomData() {
        mData = CustomThemeManager.getsInstance().getCustomItemsFromFile(getActivity());
        if (mData == null) {
            mData = new LinkedList<CustomThemeItem>();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter constructor installs the scroll listener on mGridView, so the adapter must
        // be built after onCreateView has assigned the grid.
        if (mAdapter == null) {
            mAdapter = new CustomThemeGridEntryAdapter();
        }
        mGridView.setAdapter(mAdapter);
        // The adapter is attached before the list is reloaded; the notify call that follows makes
        // the grid redraw from the new mData.
        loadCustomData();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the adapter means the next onResume builds a fresh one with a fresh scroll
        // listener; while paused, onThemeScanFinish and updateGridView do nothing.
        mGridView.setAdapter(null);
        mAdapter = null;
    }

    @Override
    public void onThemeScanFinish() {
        // A scan can finish while the fragment is paused and mAdapter is null, so the refresh is
        // skipped in that case.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Serves mData.size()+1 cells: one add cell first, then one cell per saved theme in list
     * order.
     */
    private class CustomThemeGridEntryAdapter extends BaseAdapter {

        public CustomThemeGridEntryAdapter() {
            if (mGridView != null) {
                // The callback receives a range of visible grid positions and loads preview
                // bitmaps for those cells into their image views.
                mGridView.setOnScrollListener(new ScrollListenerImpl(new ScrollListenerImpl.IScrollListenerImplCallBack() {
                    @Override
                    public void loadBitmaps(int firstVisibleItem, int visibleItemCount) {
                        String previewAbsFilePath;
                        CustomThemeItem customThemeItem;
                        String timeStamp;
                        String color;
                        // Position 0 is the add cell and has no preview; for example,
                        // firstVisibleItem 0 with visibleItemCount 6 loads positions 1 to 5, which
                        // are mData items 0 to 4.
                        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                            if (i != 0) {
                                try {
                                    customThemeItem = mData.get(i - 1);
                                    timeStamp = customThemeItem.getTimeStamp();
                                    color = customThemeItem.getTextcolor();
                                    // The temp save directory plus the item's relative preview
                                    // path gives the same key that getView passes to
                                    // setImageForImageView, so a bitmap cached here appears at
                                    // once when the cell is bound again.
                                    previewAbsFilePath = WallpaperSettingUtils.getTempSaveDir() + customThemeItem.getPreviewPhotoPath();
                                    // Tries the cache first and decodes the file only on a miss;
                                    // only a non-null decoded bitmap is added to the cache.
                                    Bitmap bitmap = BitmapCache.getInstance().getBitmapFromLruCache(previewAbsFilePath);
                                    if (bitmap == null) {
                                        bitmap = BitmapFactory.decodeFile(previewAbsFilePath);
                                        if (bitmap != null) {
                                            BitmapCache.getInstance().addBitmapToLruCache(previewAbsFilePath, bitmap);
                                        }
                                    }
                                    if (bitmap != null) {
                                        // getView tags each preview ImageView with its position,
                                        // so this lookup finds the image only in a cell currently
                                        // bound to position i.
                                        ImageView imageView = (ImageView) mGridView.findViewWithTag(i);
                                        if (imageView != null && bitmap != null) {
                                            imageView.setImageBitmap(bitmap);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception, for example an index beyond the current
                                    // mData, ends the whole loop, so the remaining visible
                                    // positions keep whatever image they had.
                                    e.printStackTrace();
                                    return;
                                }
                            }
                        }
                    }

                }));
            }
        }
        @Override
        public int getItemViewType(int position) {
            if(position == 0) {
                return TYPE_EMPTY;
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            //Add a mData item as the first item ,used for add new theme startActivity
            return mData.size()+1;
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no backing item, so callers get null for position 0.
            if(position ==0)
            {
                return null;
            }
            else
            {
                return mData.get(position-1);
            }
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, so it shifts when an earlier theme is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view keeps the visibility and listeners from its last binding, so each
            // branch below sets every child it relies on again.
            if(convertView ==null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_grid_theme_item_layout,null);
            }
            // Final copy so the preview click listener can find the check mark inside this same
            // cell.
            final View fakeView = convertView;
            View add_custom_img = convertView.findViewById(R.id.add_custom_theme);
            ImageView img = (ImageView) convertView.findViewById(R.id.custom_thme_grid_img);
            // Lets the scroll callback find this image by position later.
            img.setTag(position);
            ImageView editImg = (ImageView) convertView.findViewById(R.id.edit_custom_item);
            ImageView deletImg = (ImageView) convertView.findViewById(R.id.delete_custom_item);
            ImageView checkImg = (ImageView) convertView.findViewById(R.id.griditem_check_custom_theme);
            final View maskView = convertView.findViewById(R.id.mask_view);
            if (getItemViewType(position) == TYPE_EMPTY) {
                editImg.setVisibility(View.GONE);
                deletImg.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
                checkImg.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                add_custom_img.setVisibility(View.VISIBLE);
                add_custom_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyseEvent.LogEvent(getActivity(), "AppPage", "custom_page", "select_wall_paper_btn");
                        // Checks the limit against the list loaded at the last onResume.
                        if(mData !=null && mData.size()>= MAX_SKIN_NUM ){
                            Toast.makeText(getActivity(),"The skin-custom quantity reaches the superior limit!",Toast.LENGTH_LONG).show();
                        } else {
                            // Photo selection starts from the host activity; onActivityResult
                            // below handles the REQUEST_PICK_PHOTO and REQUEST_TAKE_PHOTO result
                            // codes.
                            WallpaperSettingUtils.selectPhotoSource(WallPaperCustomFragment.this.getActivity());
                            MyAnalyseEvent.LogEvent(getActivity(), "app_theme_customized", "customize", position + "");
                            AnalyseEvent.LogEvent(getActivity(), "app_theme_customized", "customize_icon", position + "");
                            AnalyseEvent.LogEvent(getActivity(), "app_theme_customized", "customize_icon_user", DeviceUtils.getUID(getActivity()));
                        }
                    }
                });
            } else {
                editImg.setVisibility(View.VISIBLE);
                deletImg.setVisibility(View.VISIBLE);
                img.setVisibility(View.VISIBLE);
                add_custom_img.setVisibility(View.GONE);

                final String color;
                // Position n shows mData item n-1, matching getItem and the scroll callback.
                final CustomThemeItem customThemeItem = mData.get(position-1);
                final int colorProgress;
                final int themeIndex;
                final String themeName;
                final String themePackageName ;
                final boolean themeColorChanged;
                final String timeStamp = customThemeItem.getTimeStamp();
                color = customThemeItem.getTextcolor();
                colorProgress = customThemeItem.getProgress();
                themeIndex = customThemeItem.getThemePreassembleIndex();
                themeName = customThemeItem.getThemeChooseName();
                themePackageName = customThemeItem.getThemePackageName();
                themeColorChanged = customThemeItem.isThemeColorChange();
                // The install status is checked again each time the cell is bound, so the mask
                // follows installs and removals on the next redraw.
                int status = ThemeManager.getInstance(getActivity()).checkThemeStatus(themePackageName);
                // Theme apk is no longer installed: show a mask offering to reinstall it
                if (!TextUtils.isEmpty(themePackageName) && status != ThemeManager.THEME_STATE_INSTALLED
                        && status != ThemeManager.THEME_STATE_USED) {
                    maskView.setVisibility(View.VISIBLE);
                    maskView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showThemeApkDeletedDialog(themePackageName);
                        }
                    });
                } else {
                    maskView.setVisibility(View.GONE);
                }
                // The check mark marks the active theme: it shows when either stored wallpaper
                // path contains this item's timestamp, for example a path ending in temp_12345.jpg
                // for timestamp 12345.
                if (Settings.WallpaperPath_Down != null) {
                    if(Settings.WallpaperPath.contains(timeStamp) || Settings.WallpaperPath_Down.contains(timeStamp)) {
                        checkImg.setVisibility(View.VISIBLE);
                    } else {
                        checkImg.setVisibility(View.GONE);
                    }
                } else  {
                    checkImg.setVisibility(View.GONE);
                }
                editImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the item's own values to the editor. When themeName is null,
                        // fixed values are sent instead: index 2, "L-Style", an empty package and
                        // colour-changed true.
                        Intent intent = new Intent(getActivity(),CustomThemeActivity.class);
                        intent.putExtra("timestamp_to_edit",timeStamp);
                        intent.putExtra("color_to_edit",color);
                        intent.putExtra("color_progress",colorProgress);
                        if (themeName == null) {
                            intent.putExtra("theme_index",2);
                            intent.putExtra("theme_name","L-Style");
                            intent.putExtra("theme_package", "");
                            intent.putExtra("theme_color_changed", true);
                        } else {
                            intent.putExtra("theme_index", themeIndex);
                            intent.putExtra("theme_name", themeName);
                            intent.putExtra("theme_package", themePackageName);
                            intent.putExtra("theme_color_changed", themeColorChanged);
                        }
                        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                        // CustomThemeActivity in the task instead of stacking a new copy on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        AnalyseEvent.LogEvent(getActivity(),"AppPage", "custom_page", themePackageName);
                    }
                });
                deletImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Removes the item's stored data by timestamp; notifyDataSetChanged
                            // then redraws the grid from the mData list currently held.
                            CustomThemeManager.getsInstance().deleteCustomThemeItemByTimeStamp(WallPaperCustomFragment.this.getActivity(),timeStamp);
                            notifyDataSetChanged();
                            if (Settings.WallpaperPath != null && Settings.WallpaperPath_Down != null) {
                                // When the deleted theme is the active one, the custom background
                                // and colour are switched off and the default theme is loaded, so
                                // the keyboard does not keep using deleted files.
                                if(Settings.WallpaperPath.contains(timeStamp) || Settings.WallpaperPath_Down.contains(timeStamp)) {
                                    CustomThemeManager.getsInstance().disableCustomThemeBackground(mPre);
                                    CustomThemeManager.getsInstance().disableCustomThemeColor(mPre);
                                    CustomThemeManager.getsInstance().loadDefaultTheme(getActivity());
                                }
                                // Runs whenever both stored paths are non-null, even when the
                                // deleted theme was not the active one.
                                ThemeManager.getInstance(getActivity()).updateBatchOtherFragment(WallPaperCustomFragment.this);
                            }
                        }
                    });
                // Only a cached bitmap or the loading placeholder is set here; the scroll callback
                // decodes missing previews from disk.
                String previewAbsFilePath = WallpaperSettingUtils.getTempSaveDir() + customThemeItem.getPreviewPhotoPath();
                setImageForImageView(previewAbsFilePath, img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the item's files are still available, the theme is applied through
                        // the parent fragment's activity, so this fragment must be nested inside a
                        // parent fragment. Otherwise custom styling is switched off, the default
                        // theme is loaded and a toast reports it.
                        boolean isAvailable = CustomThemeManager.getsInstance().checkAndDeleteFilesByTimeStamp( getActivity(),customThemeItem.getTimeStamp(),true);
                        if(isAvailable) {
                            Context context = getParentFragment().getActivity();
                            if(context !=null) {
                                CustomThemeManager.getsInstance().enableCustomThemeBackgroundAndColor(context,mPre,customThemeItem);
                            }
                        } else {
                            CustomThemeManager.getsInstance().disableCustomThemeBackground(mPre);
                            CustomThemeManager.getsInstance().disableCustomThemeColor(mPre);
                            CustomThemeManager.getsInstance().loadDefaultTheme(getActivity());
                            Toast.makeText(getActivity(),getActivity().getResources().getText(R.string.wallpaper_disabled),Toast.LENGTH_LONG).show();
                        }
                        notifyDataSetChanged();

                        // Plays the heartbeat animation on this cell's check mark, found through
                        // the fakeView copy of the bound view.
                        View tagView = fakeView.findViewById(R.id.griditem_check_custom_theme);
                        AnimatorUtil.startHeartBeat(tagView);

                        // Tells the other fragments handled by ThemeManager to refresh, passing
                        // 500L as an extra argument.
                        ThemeManager.getInstance(getActivity()).updateBatchOtherFragment(WallPaperCustomFragment.this, 500L);
                        MyAnalyseEvent.LogEvent(getActivity(), "app_theme_customized", "apply", position + "");
                        AnalyseEvent.LogEvent(getActivity(), "app_theme_customized", "theme_customized_customize", position + "");
                    }
                });
            }
            return convertView;
        }

    }

    /**
     * Offers a dialog for a theme whose package is no longer installed: the positive button passes
     * the package name to GooglePlay.gotoGooglePlay, and the negative button has no listener, so
     * it only closes the dialog.
     */
    private void showThemeApkDeletedDialog(final String themePackageName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.apk_delete_alertdialog, null);
        builder.setTitle("Custom theme")
                .setView(v)
                .setPositiveButton(
                        getActivity().getResources().getString(R.string.sticker_editor_dialog_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                GooglePlay.gotoGooglePlay(getActivity(), themePackageName);
                            }
                        })
                .setNegativeButton(
                        getActivity().getResources().getString(R.string.sticker_editor_dialog_cancel),
                        null)
                .show();
    }
    /**
     * Public hook to redraw the grid; it does nothing while the fragment is paused, because
     * mAdapter is then null.
     */
    public  void updateGridView() {
        if(mAdapter !=null) {
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Reads only from the cache and never decodes, so it is cheap inside getView; on a miss it
     * shows the loading drawable until the scroll callback sets the real preview.
     */
    private void setImageForImageView(String key, ImageView imageView) {
        Bitmap bitmap = BitmapCache.getInstance().getBitmapFromLruCache(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.loading);
        }
    }


    /**
     * Static, so the value outlives this fragment instance. It is set when a pick or camera result
     * arrives and read when the crop result arrives, which tells the editor which timestamp names
     * the new files.
     */
    private static String mTimeStamp;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK ) {
            // A picked photo's result carries the image's Uri in data. If the Uri cannot be
            // resolved to a file path, its own path is used instead.
            if (requestCode == WallpaperSettingUtils.REQUEST_PICK_PHOTO) {
                // A fresh timestamp T names three crop outputs: temp_top_T.jpg, temp_down_T.jpg
                // and temp_T.jpg in the temp save directory.
                mTimeStamp = System.currentTimeMillis() + "";
                if (data != null) {
                    Uri uri = data.getData();
                    Intent intent = new Intent(getActivity(), CropImageActivity.class);
                    if (WallpaperSettingUtils.getRealPathFromURI(getActivity(), uri) != null) {
                        intent.putExtra("image-path", WallpaperSettingUtils.getRealPathFromURI(getActivity(), uri));
                    } else {
                        intent.putExtra("image-path", uri.getPath());
                    }
                    intent.putExtra("save-path_top", WallpaperSettingUtils.getTempSaveDir() + "temp_top_" + mTimeStamp + ".jpg");
                    intent.putExtra("save-path_down", WallpaperSettingUtils.getTempSaveDir() + "temp_down_" + mTimeStamp + ".jpg");
                    intent.putExtra("save-path", WallpaperSettingUtils.getTempSaveDir() + "temp_" + mTimeStamp + ".jpg");
                    // Starts the crop from the host activity with CROP_IN_MAIN_ACTIVITY, so the
                    // crop branch below runs only if the host activity passes that result on.
                    getActivity().startActivityForResult(intent, CROP_IN_MAIN_ACTIVITY);
                }
            } else if (requestCode == WallpaperSettingUtils.REQUEST_TAKE_PHOTO) {
                mTimeStamp = System.currentTimeMillis() + "";
                // A camera result has no data to read. The image is taken from the camera save file.
                Uri uri = Uri.fromFile(WallpaperSettingUtils.getCameraSaveFile());
                Intent intent = new Intent(getActivity(), CropImageActivity.class);
                intent.putExtra("image-path", uri.getPath());
                intent.putExtra("save-path_top", WallpaperSettingUtils.getTempSaveDir() + "temp_top_" + mTimeStamp + ".jpg");
                intent.putExtra("save-path_down", WallpaperSettingUtils.getTempSaveDir() + "temp_down_" + mTimeStamp + ".jpg");
                intent.putExtra("save-path", WallpaperSettingUtils.getTempSaveDir() + "temp_" + mTimeStamp + ".jpg");
                getActivity().startActivityForResult(intent, CROP_IN_MAIN_ACTIVITY);
            } else if (requestCode == CROP_IN_MAIN_ACTIVITY) {
                // Opens the editor for the new files with fixed starting values. Unlike the edit
                // button's fallback, it sends colour-changed false, an empty colour and progress
                // 0.
                if (data != null) {
                    Intent intent = new Intent(getActivity(), CustomThemeActivity.class);
                    intent.putExtra("timestamp_to_edit", mTimeStamp);
                    intent.putExtra("color_to_edit", "");
                    intent.putExtra("color_progress", 0);
                    intent.putExtra("theme_index", 2);
                    intent.putExtra("theme_name", "L-Style");
                    intent.putExtra("theme_package", "");
                    intent.putExtra("theme_color_changed", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    AnalyseEvent.LogEvent(getActivity(), "AppPage", "WallpaperOn");
                }
            }
        } else  {
            // Any result other than RESULT_OK shows the crop-failed toast, including a cancelled
            // pick or camera step. Exceptions are swallowed, for example getResources throwing
            // when the fragment is no longer attached.
            try{
                Toast.makeText(getActivity(),getResources().getText(R.string.wallpaper_failed_to_crop),Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }
        }
    }

}
