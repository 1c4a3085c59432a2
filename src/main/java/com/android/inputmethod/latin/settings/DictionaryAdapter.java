/*
 * Backs the dictionary list: each row index selects a name, an icon, a download URL and a save
 * file name from parallel arrays. Each row shows whether its dictionary is available, downloading,
 * failed or downloadable. The adapter registers itself as listener on each download it starts, and
 * every callback calls notifyDataSetChanged so getView re-reads the downloader's status. A click
 * starts a download when the dictionary is neither available nor downloaded and no downloader
 * exists, or else cancels the existing one. downloadLocalDictionary marks one row so its next
 * getView starts the download without a click.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.utils.WallpaperSettingUtils;
import com.ixlefen.hermes.keyboard.R;
import com.bralerix.download.DownloadInfo;
import com.bralerix.download.DownloadListener;
import com.bralerix.download.DownloadManager;
import com.bralerix.download.DownloadStatus;
import com.bralerix.download.Downloader;
import com.bralerix.inputmethod.event.AnalyseEvent;
import com.bralerix.utils.LogForTest;

import java.util.ArrayList;
import java.util.List;

public class DictionaryAdapter extends BaseAdapter implements DownloadListener {
    private static final String TAG = DictionaryAdapter.class.getSimpleName();
    
    private Context mContext;

    private String mDict[];

    InputMethodLanguageSetting inputMethodLanguageSetting;

    /**
     * Row icons, indexed by list position like dicDownloadUrls and savePath; all three hold 24
     * entries, so the mDict length returned by getCount must not exceed 24 or getView indexes past
     * them.
     */
    private int languageIcons[] = {
            R.drawable.dict_deutsch,
            R.drawable.dict_english,
            R.drawable.dict_french,
            R.drawable.dict_italian,
            R.drawable.dict_russian,
            R.drawable.dict_brazil,
            R.drawable.dict_spanish,
            R.drawable.dict_arabic,
            R.drawable.dict_portuguese,
            R.drawable.dict_cs,
            R.drawable.dict_da,
            R.drawable.dict_el,
            R.drawable.dict_fi,
            R.drawable.dict_hr,
            R.drawable.dict_iw,
            R.drawable.dict_lt,
            R.drawable.dict_lv,
            R.drawable.dict_nb,
            R.drawable.dict_ni,
            R.drawable.dict_pi,
            R.drawable.dict_si,
            R.drawable.dict_sr,
            R.drawable.dict_sv,
            R.drawable.dict_tr
    };

    /**
     * Download URL per position; getView, failed and successed match a downloader to its row by
     * exact string equality with these entries, so a changed entry stops the row from seeing its
     * downloader.
     */
    private String []dicDownloadUrls = {
            "https://s3.amazonaws.com/zidian/main_de.mp3",
            "https://s3.amazonaws.com/zidian/main_en.mp3",
            "https://s3.amazonaws.com/zidian/main_fr.mp3",
            "https://s3.amazonaws.com/zidian/main_it.mp3",
            "https://s3.amazonaws.com/zidian/main_ru.mp3",
            "https://s3.amazonaws.com/zidian/main_pt_br.mp3",
            "https://s3.amazonaws.com/zidian/main_es.mp3",
            "https://s3.amazonaws.com/zidian/main_ar.mp3",
            "https://s3.amazonaws.com/zidian/main_pt_pt.mp3",
            "https://s3.amazonaws.com/zidian/main_cs.mp3",
            "https://s3.amazonaws.com/zidian/main_da.mp3",
            "https://s3.amazonaws.com/zidian/main_el.mp3",
            "https://s3.amazonaws.com/zidian/main_fi.mp3",
            "https://s3.amazonaws.com/zidian/main_hr.mp3",
            "https://s3.amazonaws.com/zidian/main_iw.mp3",
            "https://s3.amazonaws.com/zidian/main_lt.mp3",
            "https://s3.amazonaws.com/zidian/main_lv.mp3",
            "https://s3.amazonaws.com/zidian/main_nb.mp3",
            "https://s3.amazonaws.com/zidian/main_nl.mp3",
            "https://s3.amazonaws.com/zidian/main_pl.mp3",
            "https://s3.amazonaws.com/zidian/main_sl.mp3",
            "https://s3.amazonaws.com/zidian/main_sr.mp3",
            "https://s3.amazonaws.com/zidian/main_sv.mp3",
            "https://s3.amazonaws.com/zidian/main_tr.mp3"
    };
    
    /**
     * Rows whose last download failed, each held once; getView consults it only when no downloader
     * exists for the row, and a click on the row removes it.
     */
    private List<Integer> mFailedPosition = new ArrayList<Integer>();

    private boolean mDictIsAvailable[];
    
    /**
     * Both flag fields point to the array given to the constructor or attach, so successed setting
     * mDictDownloaded[i] also sets mDictIsAvailable[i] and the caller's element.
     */
    private boolean mDictDownloaded[];

    private String[] mPackageName;

    private final static int itemType1 = 0;

    private final static int itemType2 = 1;

    private boolean isGoGooglePlay;
    
    /**
     * Row whose download should start on its next getView, or -1 for none; downloadLocalDictionary
     * sets it, and binding that row resets it to -1 whether or not a download started.
     */
    private int isGoToDownload = -1;
    
    /**
     * isAvailable is kept by reference, not copied, so the activity refreshing its elements in
     * onResume changes what getView reads.
     */
    public DictionaryAdapter(Context context, boolean isAvailable[], String dict[], String[] packageName) {
        super();
        mContext = context;
        mDictIsAvailable = isAvailable;
        mDictDownloaded = isAvailable;
        mPackageName = packageName;
        isGoGooglePlay = false;
        mDict = dict;
    }
    
    private String emojiDownloadUrls[] = {
        "https://s3.amazonaws.com/zidian/main_e_en.mp3",
        "https://s3.amazonaws.com/zidian/main_e_fr.mp3 "
    };

    /** 在下载列表中定位字典的保存路径*/
    private String savePath[] = {
            "main_de.mp3",
            "main_en.mp3",
            "main_fr.mp3",
            "main_it.mp3",
            "main_ru.mp3",
            "main_pt_br.mp3",
            "main_es.mp3",
            "main_ar.mp3",
            "main_pt_pt.mp3",
            "main_cs.mp3",
            "main_da.mp3",
            "main_el.mp3",
            "main_fi.mp3",
            "main_hr.mp3",
            "main_iw.mp3",
            "main_lt.mp3",
            "main_lv.mp3",
            "main_nb.mp3",
            "main_nl.mp3",
            "main_pl.mp3",
            "main_sl.mp3",
            "main_sr.mp3",
            "main_sv.mp3",
            "main_tr.mp3"
    };
    
    /**标记当前语言的词典，在下次显示该条目时下载*/
    public void downloadLocalDictionary() {
        // Without a running LatinIME instance nothing is marked.
        if(LatinIME.mLatinIME != null) {
            // Only the first two characters are used, so the locale must have at least two. For
            // example, "pt_PT" gives "pt", which first matches main_pt_br.mp3 at index 5, because
            // the search stops at the first file name that starts with main_ and it.
            String locale = LatinIME.mLatinIME.getLocale().substring(0,2);
            LogForTest.logW("downloadLocalDictionary locale " + locale);
            // If no file name matches, isGoToDownload keeps its previous value.
            for(int i = 0;i < savePath.length ; i++) {
                if(savePath[i].startsWith("main_" + locale)) {
                    isGoToDownload = i;
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mDict.length;
    }

    /**
     * Each listener callback only triggers a rebind; getView reads the actual state from the
     * downloader itself.
     */
    @Override
    public void prepared(DownloadInfo loadInfo) {
        notifyDataSetChanged();
    }

    @Override
    public void waited(DownloadInfo loadInfo) {
        notifyDataSetChanged();
    }

    @Override
    public void processing(DownloadInfo loadInfo) {
        notifyDataSetChanged();
    }

    @Override
    public void paused(Downloader downloader, DownloadInfo loadInfo) {
        notifyDataSetChanged();
    }

    @Override
    public void canceled(Downloader downloader, DownloadInfo loadInfo) {
        notifyDataSetChanged();
    }

    @Override
    public void failed(Downloader downloader, DownloadInfo loadInfo, int failReasonCode) {
        // Maps the URL back to its row; a URL not in dicDownloadUrls records nothing but still
        // refreshes the list.
        for(int i = 0;i < dicDownloadUrls.length; i++) {
            if(dicDownloadUrls[i].equals(loadInfo.getUrlStr())) {
                if(!mFailedPosition.contains(i)) {
                    mFailedPosition.add(i);
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void successed(Downloader downloader, DownloadInfo loadInfo) {
        for(int i = 0;i < dicDownloadUrls.length; i++) {
            if(dicDownloadUrls[i].equals(loadInfo.getUrlStr())) {
                mDictDownloaded[i] = true;
                if(mFailedPosition.contains(i)) {
                    // indexOf turns the row number into a list index, because remove with an int
                    // removes by index: removing row 5 from the list [5] by remove(5) would throw
                    // instead of removing it.
                    mFailedPosition.remove(mFailedPosition.indexOf(i));
                }
                break;
            }
        }
        // The flag is written and suggestions are reinitialised even when the URL matched no row.
        Settings.writeDictionaryHadDownloaded(mContext, true);
        if(LatinIME.mLatinIME != null) {
            LatinIME.mLatinIME.initSuggest();
            LogForTest.logW("Download success initSuggest");
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null result sends the row to the failed-list and availability checks below instead of
        // the status switch.
        final Downloader tDownloader = DownloadManager.getInstance().getDownloader(dicDownloadUrls[position]);
        ViewHolder holder;
        // Views are found once per inflated row and reused through the row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =
                    LayoutInflater.from(mContext).inflate(R.layout.dict_setting_item, null);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.dict_language_icon);
            holder.mDictName = (TextView) convertView.findViewById(R.id.dict_setting_item_name);
            holder.mCheckView = (ImageButton) convertView.findViewById(R.id.dict_setting_item_check);
            holder.mProgressBar =(ProgressBar)convertView.findViewById(R.id.dict_download_progressbar);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mDictName.setText(mDict[position]);
        holder.mDictName.setSingleLine();
        holder.mIcon.setImageResource(languageIcons[position]);

        if(tDownloader != null) {
            // Prepared, waiting and paused show the delete icon with an empty bar, processing shows
            // the actual percentage, cancelled the download icon, succeeded the ok icon and failed
            // the failed icon. Other values leave whatever the recycled row last showed.
            switch(tDownloader.getLoadInfo().getStatus()) {
                case DownloadStatus.PREPARE:
                case DownloadStatus.WAIT:
                case DownloadStatus.PAUSE:
                    holder.mCheckView.setBackgroundResource(R.drawable.dict_delete_bg);
                    holder.mCheckView.setImageResource(R.drawable.dict_delete);
                    holder.mProgressBar.setVisibility(View.VISIBLE);
                    holder.mProgressBar.setProgress(0);
                    break;
                case DownloadStatus.PROCESS:
                    holder.mCheckView.setBackgroundResource(R.drawable.dict_delete_bg);
                    holder.mCheckView.setImageResource(R.drawable.dict_delete);
                    holder.mProgressBar.setVisibility(View.VISIBLE);
                    holder.mProgressBar.setProgress(tDownloader.getLoadInfo().getPercent());
                    break;
                case DownloadStatus.CANCEL:
                    holder.mCheckView.setBackgroundResource(R.drawable.dict_download_bg);
                    holder.mCheckView.setImageResource(R.drawable.dict_download);
                    holder.mProgressBar.setVisibility(View.INVISIBLE);
                    break;
                case DownloadStatus.SUCC:
                    holder.mCheckView.setBackgroundResource(R.drawable.dict_ok_bg);
                    holder.mCheckView.setImageResource(R.drawable.dict_ok);
                    holder.mProgressBar.setVisibility(View.INVISIBLE);
                    break;
                case DownloadStatus.FAIL:
                    holder.mCheckView.setBackgroundResource(R.drawable.dict_failed_bg);
                    holder.mCheckView.setImageResource(R.drawable.dict_failed);
                    holder.mProgressBar.setVisibility(View.INVISIBLE);
                    break;
            }
        } else if(mFailedPosition.contains(position)) {
            holder.mCheckView.setBackgroundResource(R.drawable.dict_failed_bg);
            holder.mCheckView.setImageResource(R.drawable.dict_failed);
            holder.mProgressBar.setVisibility(View.INVISIBLE);
        } else if(!mDictIsAvailable[position] && !mDictDownloaded[position]) {
            holder.mCheckView.setBackgroundResource(R.drawable.dict_download_bg);
            holder.mCheckView.setImageResource(R.drawable.dict_download);
            holder.mProgressBar.setVisibility(View.INVISIBLE);
        } else {
            holder.mCheckView.setBackgroundResource(R.drawable.dict_ok_bg);
            holder.mCheckView.setImageResource(R.drawable.dict_ok);
            holder.mProgressBar.setVisibility(View.INVISIBLE);
        }

        // The automatic start runs only when the marked row is bound, so a marked row that never
        // comes into view never starts downloading.
        if(isGoToDownload == position) {
            Downloader tempDownloader = DownloadManager.getInstance().getDownloader(dicDownloadUrls[position]); 
            if(!mDictIsAvailable[position] && !mDictDownloaded[position]&& tempDownloader == null) {
                // The save path is the temp directory plus the row's file name, for example
                // main_en.mp3 for position 1.
                String finalSavePath = WallpaperSettingUtils.getTempSaveDir() + savePath[position];
                Downloader downloader = DownloadManager.getInstance().fetchDownloader(dicDownloadUrls[position], finalSavePath);
                downloader.setPriority(1);
                // Unlike a click-started download, this one sets load type 1 and shows a toast.
                downloader.getLoadInfo().setType(1);
                downloader.putListener(this);
                DownloadManager.getInstance().start(downloader);
                Toast.makeText(mContext, holder.mDictName.getText().toString() + " is downloading,please wait", Toast.LENGTH_SHORT).show();
            }
            isGoToDownload = -1; 
        }
        // A new listener is set on each bind so it captures this call's position, since recycled
        // row views move between positions.
        holder.mCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Downloader tempDownloader = DownloadManager.getInstance().getDownloader(dicDownloadUrls[position]);
                // Starts only when the dictionary is absent and no downloader exists; any existing
                // downloader, whatever its status, is cancelled instead, and an available row with
                // no downloader is left alone.
                if (!mDictIsAvailable[position] && !mDictDownloaded[position]&& tempDownloader == null) {
                    String finalSavePath = WallpaperSettingUtils.getTempSaveDir() + savePath[position];
                    Downloader downloader = DownloadManager.getInstance().fetchDownloader(dicDownloadUrls[position], finalSavePath);
                    downloader.setPriority(1);
                    downloader.putListener(DictionaryAdapter.this);
                    DownloadManager.getInstance().start(downloader);

                    AnalyseEvent.LogEvent(mContext, "app_setting_dictionary", "setting_dictionary_download", mDict[position]);
                } else if(tempDownloader != null){
                    DownloadManager.getInstance().cancel(tempDownloader);
                    
                    AnalyseEvent.LogEvent(mContext, "app_setting_dictionary", "setting_dictionary_cancel", mDict[position]);
                }
                
                // Any click clears a recorded failure, so once no downloader exists the row falls
                // back to the availability check.
                if(mFailedPosition != null && mFailedPosition.contains(position)) {
                    mFailedPosition.remove(mFailedPosition.indexOf(position));
                }
            }
        });


        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // The boxed position serves as the item; rows carry no other data object.
        return position;
    }

    /**
     * Caches one row's views and is stored as that row view's tag.
     */
    private class ViewHolder {
        public ImageView mIcon;
        public TextView mDictLanguage;
        public TextView mDictName;
        public ImageButton mCheckView;
        public ProgressBar mProgressBar;
        private boolean isDownloading;
    }

    /**
     * Only rebinds; DictionaryActivity calls it from onResume after refreshing the shared
     * availability array in place.
     */
    public void backFromGooglePlay() {
        notifyDataSetChanged();
    }

    /**
     * A later page hands over its context and the availability it computed; a page being
     * destroyed hands over the application context, so its activity is not kept.
     */
    public void attach(Context context, boolean isAvailable[]) {
        mContext = context;
        mDictIsAvailable = isAvailable;
        // As in the constructor, both flag fields alias the given array, so earlier successed
        // marks are replaced by its values.
        mDictDownloaded = isAvailable;
        notifyDataSetChanged();
    }
}
