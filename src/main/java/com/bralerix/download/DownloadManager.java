/*
 * Tracks every Downloader in one pool, keyed by URL, and schedules them. start() puts a downloader
 * into a priority-ordered waiting queue, and fetchRunning moves the queue head into the running
 * list while fewer than runMax (3) run. Each downloader made by fetchDownloader gets a
 * ManagerDownloadListener, whose pause, cancel, failure and success callbacks shrink the running
 * list or drop the downloader, then pull the next one from the queue. DownloadService gets
 * start_flag 1 when a queued download starts and start_flag 2 once the pool is empty. Only
 * insertPreQueue, fetchRunning and notifition are synchronized.
 */
package com.bralerix.download;

import android.content.Context;
import android.content.Intent;

import com.android.inputmethod.latin.settings.DictionaryAdapter;
import com.bralerix.application.IMEApplication;
import com.bralerix.download.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DownloadManager
{
    /**
     * Holds each downloader the manager knows, one per URL; isUseful treats a downloader outside
     * this list as discarded.
     */
    private List<Downloader> downloaderPool = null;
    
    /**
     * Waiting downloaders, highest priority first, kept in that order by insertPreQueue.
     */
    private LinkedList<Downloader> preDownloaders = null;
    
    /**
     * Downloaders started from the queue; fetchRunning keeps its size below runMax before adding.
     */
    private List<Downloader> runDownloaders = null;
    
    private List<DownloadManagerListener> managerListeners = null;
    
    private int runMax = RUN_MAX;
    
    private Context context = null;
    
    private static final int RUN_MAX = 3;
    
    private static DownloadManager instance = null;
    
    protected static final int ACTION_CANCEL = 2;
    
    protected static final int ACTION_PAUSE = 1;
    
    protected static final int ACTION_START = 0;
    
    private DictionaryAdapter dictionaryAdapter;
    
    /**
     * Created lazily on first call; the constructor takes the IMEApplication context,
     * initialises both SQL helpers and starts the downloads left unfinished.
     */
    public static DownloadManager getInstance()
    {
        if(instance == null)
        {
            synchronized (DownloadManager.class)
            {
                if(instance == null)
                {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }
    
    private DownloadManager()
    {
        downloaderPool = new ArrayList<Downloader>();
        preDownloaders = new LinkedList<Downloader>();
        runDownloaders = new ArrayList<Downloader>();
        managerListeners = new ArrayList<DownloadManager.DownloadManagerListener>();
        context = IMEApplication.getContext();
        DownloadSQLHelper.getInstance().init(context);
        SingleDownloadSQLHelper.getInstance().init(context);
        // Downloads that a former run of the app left unfinished go on.
        restartDownload();
    }

    /**
     * Scans the pool in order and returns the first downloader whose info URL equals url, or null
     * for a null or unknown url.
     */
    public Downloader getDownloader(String url)
    {
        Downloader downloader = null;
        if (url != null)
        {
            for (int i = 0; i < downloaderPool.size(); i++)
            {
                if (url.equals(downloaderPool.get(i).getLoadInfo().getUrlStr()))
                {
                    downloader = downloaderPool.get(i);
                    break;
                }
            }
        }
        return downloader;
    }

    /**
     * Returns a new list of pooled downloaders whose DownloadInfo type equals type, empty when
     * none match.
     */
    public List<Downloader> getDownloaderList(int type)
    {
        List<Downloader> downloaders = new ArrayList<Downloader>();
        for (int i = 0; i < downloaderPool.size(); i++)
        {
            if (type == downloaderPool.get(i).getLoadInfo().getType())
            {
                downloaders.add(downloaderPool.get(i));
            }
        }
        return downloaders;
    }
    
    public List<Downloader> getDownloaderList(Class dowanObjClass)
    {
        List<Downloader> downloaders = new ArrayList<Downloader>();
        for (int i = 0; i < downloaderPool.size(); i++)
        {
            Downloader downloader = downloaderPool.get(i);
            try{
              // Compares exact runtime classes, so a subclass of dowanObjClass does not match; a
              // downloader whose lookup throws, for example one with no download object, is
              // skipped.
              if (dowanObjClass == downloader.getLoadInfo().getDownloadObj().getClass())
                 {
                     downloaders.add(downloader);
                 }
            }catch(Exception e){
                
            }
          
        }
        return downloaders;
    }
    
    public void setDictionaryAdapter(DictionaryAdapter dictionaryAdapter)
    {
        this.dictionaryAdapter = dictionaryAdapter;
    }
    
    public DictionaryAdapter getDictionaryAdapter()
    {
        return dictionaryAdapter;
    }
    
    // restart the downloads saved in the database
    public void restartDownload()
    {
        List<DownloadInfo> infos = DownloadSQLHelper.getInstance().getDownloadInfos();
        Logger.e("infos  : " + infos.size());
        if (infos != null)
        {
            for (DownloadInfo downloadInfo : infos)
            {
                // Each saved record reuses or creates the pooled downloader for its URL, copies
                // the stored download object and starts it directly at priority 1, bypassing
                // preDownloaders and runDownloaders, so these runs do not count toward runMax.
                Downloader downloader = fetchDownloader(downloadInfo.getUrlStr(), 
                        downloadInfo.getSavePath());
                downloader.getLoadInfo().setDownloadObj(downloadInfo.getDownloadObj());
                downloader.setPriority(1);
                downloader.start();
            }
        }
        // No list holds null, so this call only sends start_flag 2 to DownloadService when the
        // pool is still empty, for example when nothing was saved.
        trimDownloaders(null);
    }

    public List<Downloader> getDownloaderPool()
    {
        return downloaderPool;
    }

    public Downloader fetchDownloader(String url, String savePath)
    {
        // An existing downloader for the URL is returned as is and savePath is ignored; only a new
        // one gets the manager listener, joins the pool and is announced through downloadstart.
        Downloader downloader = getDownloader(url);
        if (downloader == null)
        {
            downloader = new Downloader(url, savePath);
            downloader.putListener(new ManagerDownloadListener());
            downloaderPool.add(downloader);
            for (int i = 0; i < managerListeners.size(); i++)
            {
                managerListeners.get(i).downloadstart(downloader);
            }
        }
        
        return downloader;
    }

    /**
     * Queues nothing new; it starts at most one waiting downloader per call.
     */
    public final void startAll()
    {
        fetchRunning();
    }

    /**
     * After queuing, the downloader that starts is the queue head, which may be an older one of
     * higher priority.
     */
    public final void start(Downloader downloader)
    {
        insertPreQueue(downloader);
        fetchRunning();
    }

    /**
     * Keeps preDownloaders in descending priority; the new entry goes before the first one whose
     * priority is not higher, so equal priorities run newest first. Example: queue [3, 1],
     * inserting 1 gives [3, 1 (new), 1]. A downloader already queued or running is not queued
     * again.
     */
    private synchronized void insertPreQueue(Downloader downloader)
    {
        if(isUseful(downloader) && !preDownloaders.contains(downloader) && !runDownloaders.contains(downloader))
        {
            int postion = 0;
            for (Downloader item : preDownloaders)
            {
                if (downloader.getPriority() < item.getPriority())
                {
                    postion++;
                    continue;
                }
                break;
            }
            preDownloaders.add(postion, downloader);
        }
    }

    /**
     * Starts only one downloader per call; the other free slots fill as the listener callbacks
     * call this again after each pause, cancel, failure or success. Example: with three running, a
     * new start() leaves the downloader queued until one of the three ends.
     */
    private synchronized void fetchRunning()
    {
        if(preDownloaders.size() > 0 &&
                runDownloaders.size() < runMax)
        {
            Downloader downloader = preDownloaders.removeFirst();
            runDownloaders.add(downloader);
            downloader.start();
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("start_flag", 1);
            context.startService(intent);
        }    
    }

    /**
     * A null downloader gives false, so callers do nothing; a non-null one missing from the pool
     * throws, because trimDownloaders has already dropped it.
     */
    private boolean isUseful(Downloader downloader)
    {
        boolean out = false;
        if(downloader == null)
        {
            out = false;
        }
        else if ((out = downloaderPool.contains(downloader)))
        {
            
        }
        else
        {
            throw new RuntimeException("This downloader was deprecated, you cannot do anything for it!!!!");
        }
        return out;
    }

    /**
     * Observers hear downloadcancel right after Downloader.cancel(); the downloader leaves the
     * lists only when it reports canceled to ManagerDownloadListener.
     */
    public final void cancel(Downloader downloader)
    {
        if(isUseful(downloader))
        {
            downloader.cancel();
            for (int i = 0; i < managerListeners.size(); i++)
            {
                managerListeners.get(i).downloadcancel(downloader);
            }
        }
    }
    
    public final void pause(Downloader downloader)
    {
        if(isUseful(downloader))
        {
            // The running slot is freed later in the paused callback, not here.
            downloader.pause();
        }
    }
    
    /**
     * Removes the downloader from all three lists; a null or unknown one changes nothing. Once the
     * pool is empty, DownloadService receives start_flag 2.
     */
    private void trimDownloaders(Downloader downloader)
    {
        if(runDownloaders.contains(downloader))
        {
            runDownloaders.remove(downloader);
        }
        
        if(downloaderPool.contains(downloader))
        {
            downloaderPool.remove(downloader);
        }
        
        if(preDownloaders.contains(downloader))
        {
            preDownloaders.remove(downloader);
        }

        if (downloaderPool.size() < 1)
        {
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("start_flag", 2);
            context.startService(intent);
        }
    }

    /**
     * Asks each pooled downloader to report its info again, holding the manager lock while it
     * iterates.
     */
    public synchronized void notifition()
    {
        for (Downloader downloader : downloaderPool)
        {
            downloader.notifyInfo();
        }
    }

    /**
     * Attached to each downloader by fetchDownloader; prepared and waited only log, and processing
     * does nothing.
     */
    class ManagerDownloadListener implements DownloadListener
    {
        @Override
        public void prepared(DownloadInfo loadInfo)
        {
            Logger.e(loadInfo);
        }

        @Override
        public void waited(DownloadInfo loadInfo)
        {
            Logger.e(loadInfo);
        }

        @Override
        public void processing(DownloadInfo loadInfo)
        {
        }

        @Override
        public void paused(Downloader downloader, DownloadInfo loadInfo)
        {
            // A paused downloader leaves the running list but stays in the pool, so start() can
            // queue it again while the freed slot goes to the next one in line.
            if(runDownloaders.contains(downloader))
            {
                runDownloaders.remove(downloader);
            }
            fetchRunning();
            Logger.e(loadInfo);
        }

        @Override
        public void canceled(Downloader downloader, DownloadInfo loadInfo)
        {
            trimDownloaders(downloader);
            fetchRunning();
            Logger.e(loadInfo);
        }

        @Override
        public void failed(Downloader downloader, DownloadInfo loadInfo, int failResult)
        {
            // Observers are told while the downloader is still pooled, before trimming; failResult
            // is not passed on.
            for (int i = 0; i < managerListeners.size(); i++)
            {
                managerListeners.get(i).downloadFailed(downloader);
            }
            trimDownloaders(downloader);
            fetchRunning();
        }

        @Override
        public void successed(Downloader downloader, DownloadInfo loadInfo)
        {
            // Observers hear of success before the downloader is trimmed, and the next queued one
            // starts afterwards.
            for (int i = 0; i < managerListeners.size(); i++)
            {
                managerListeners.get(i).downloadSuccess(downloader);
            }
            trimDownloaders(downloader);
            fetchRunning();
            Logger.e(loadInfo);
        }
    }
    
    public void addDownloadManagerListener(DownloadManagerListener listener)
    {
        // Observers are called in the order they were added; the same listener can be added twice.
        managerListeners.add(listener);
    }
    
    public void removeDownloadManagerListener(DownloadManagerListener listener)
    {
        managerListeners.remove(listener);
    }

    public static interface DownloadManagerListener
    {
        public void downloadstart(Downloader downloader);

        public void downloadFailed(Downloader downloader);

        public void downloadSuccess(Downloader downloader);

        public void downloadcancel(Downloader downloader);
    }

    public Context getContext()
    {
        return context;
    }

}
