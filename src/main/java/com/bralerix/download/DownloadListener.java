/*
 * Callbacks a Downloader raises as its download changes state; the pause, cancel, failure and
 * success callbacks also pass the Downloader so a listener can reschedule it or drop it.
 */
package com.bralerix.download;

public interface DownloadListener
{
    public void prepared(DownloadInfo loadInfo);

    public void waited(DownloadInfo loadInfo);

    public void processing(DownloadInfo loadInfo);

    public void paused(Downloader downloader, DownloadInfo loadInfo);

    public void canceled(Downloader downloader, DownloadInfo loadInfo);

    public void failed(Downloader downloader, DownloadInfo loadInfo, int failResult);

    public void successed(Downloader downloader, DownloadInfo loadInfo);
}
