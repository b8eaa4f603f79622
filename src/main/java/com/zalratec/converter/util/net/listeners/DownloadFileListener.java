/*
 * Extends the base listener with download progress, as an int and as byte counts.
 */
package com.zalratec.converter.util.net.listeners;

public interface DownloadFileListener extends CommonResponseListener{

    void onProgress(int progress);

    void onSizeProgress(long downLoadSize, long totalSize);

}
