package net.dalrivik.snwbp;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The app's expansion-file download service, which startDownload starts and binds.
 */
public class snwDownloaderService extends DownloaderService {
}
