package app.download;

import app.books.DownloadedBook;

/**
 * Hears how a FileDownloader's download ends.
 */
public interface DownloadListener {
    void onDownloaded(DownloadedBook book);

    void onError(Throwable error);
}
