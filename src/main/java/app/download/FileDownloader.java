/*
 * Downloads a remote file into a local File with Retrofit and OkHttp, then reports the outcome to
 * a DownloadListener. downloadToFile stores the book, target file and listener, resets the retry
 * count and prepares a call; start then enqueues that call, but only while the device is
 * connected. A response whose Content-type is not an accepted media type counts as an error,
 * except that text/html can be re-sent after 3 s on the main looper, up to five times, when the
 * retryDownload resource is true. An accepted, successful body is streamed to the file on the
 * RxJava io scheduler; the book's format is then set and saved before the listener is told. The
 * fields are state shared by downloadToFile, start and the callback, so downloadToFile must run
 * before start, and each call replaces the target, listener and book of the previous one.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.books.DownloadedBook;
import app.books.DownloadedBooksDao;

import js.NetworkUtils;

import fs.AppLog;

import app.settings.AppPreferences;

import es.velvitro.parana.R;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import velvitro.reader.utils.network.download.DownloadService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import app.web.HttpClientFactory;

import utils.DeviceUtils;

/**
 * downloadToFile only prepares the call; start() is what enqueues it and drives retries, file
 * writing and the listener.
 */
public class FileDownloader {
    private static final String TAG = "FileDownloader";
    private final AppPreferences preferences;
    /**
     * Built from the constructor's config and added to the OkHttp client in createClient, so it
     * sees every request this instance sends.
     */
    private final DownloadInterceptor interceptor;
    /**
     * Set to true by downloadToFile and not cleared in this class; only the content-type check in
     * onResponse reads it.
     */
    private boolean downloading;
    private Call<ResponseBody> call;
    private File targetFile;
    private DownloadListener listener;
    private DownloadedBook item;
    /**
     * True from enqueue until handleError runs or a written body reaches onBodyWritten; callers
     * read it through isInProgress.
     */
    private boolean inProgress;
    /**
     * Counts text/html re-sends. downloadToFile resets it to 0, retry increments it, and
     * onResponse allows a re-send only while it is below 5.
     */
    private int retryCount;
    /**
     * Built once by createClient and reused for every later service this instance creates.
     */
    private OkHttpClient httpClient;
    private Retrofit retrofit;

    public FileDownloader(DownloadRequestConfig config) {
        this.downloading = false;
        // Resolved from Koin; used only to record the URLs of failed streams in onFailure.
        this.preferences = (AppPreferences) org.koin.java.KoinJavaComponent.inject(AppPreferences.class).getValue();
        interceptor = new DownloadInterceptor(config);
    }

    /**
     * Returns null when DeviceUtils rejects the URL or Retrofit rejects the derived base URL;
     * downloadToFile then leaves call unchanged.
     */
    private DownloadService createService(String baseUrl) {
        if (DeviceUtils.isValidUrl(baseUrl)) {
            Uri uri = Uri.parse(baseUrl);
            // Keeps only the scheme and host, so the path, query and any port are dropped. The
            // full URL is passed to the call instead, so the base URL only has to parse.
            baseUrl = uri.getScheme().concat("://").concat(uri.getHost());
            try {
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(createClient())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build();
                return retrofit.create(DownloadService.class);
            } catch (IllegalArgumentException ex) {
                return null;
            }
        }
        return null;
    }

    private OkHttpClient createClient() {
        if (httpClient == null) {
            HttpClientFactory webFactory = org.koin.java.KoinJavaComponent.get(HttpClientFactory.class);
            // Each timeout is 3600 s, one hour, so a slow large file is not cut off.
            httpClient = webFactory.newBuilder()
                    .addInterceptor(interceptor)
                    .retryOnConnectionFailure(true)
                    .connectTimeout(3600L, TimeUnit.SECONDS)
                    .readTimeout(3600L, TimeUnit.SECONDS)
                    .writeTimeout(3600L, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    public void downloadToFile(DownloadedBook book, String url, File target, DownloadListener callback) {
        AppLog.debug(TAG, "downloadToFile: " + url);

        AppLog.logUrl(url);
        item = book;
        targetFile = target;
        listener = callback;
        downloading = true;
        retryCount = 0;
        DownloadService service = createService(url);
        if (service != null) {
            call = service.download("", url);
        }
    }

    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * The early return after enqueue means listener.onError with an empty Throwable is reached
     * only when the device is offline or no call was prepared. The listener must already be set by
     * downloadToFile.
     */
    public void start() {
        if (NetworkUtils.isConnected()) {
            if (call != null) {
                inProgress = true;
                call.enqueue(new Callback<ResponseBody>() {

                    // Passes this same callback, so the cloned request reports back to these
                    // handlers.
                    private void retryCall(Call<ResponseBody> call) {
                        retry(call, this);
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        AppLog.logResponse(response.raw());
                        final String contentType = response.headers().get("Content-type");
                        // A response is rejected only when a Content-type header exists and
                        // contains none of the accepted parts. For example, "text/html;
                        // charset=utf-8" is rejected and "application/pdf" is accepted. A missing
                        // header goes to the success branch.
                        if (downloading && contentType != null && !contentType.contains("epub+zip")
                                && !contentType.contains("pdf")
                                && !contentType.contains("octet-stream")
                                && !contentType.contains("audio/")
                                && !contentType.contains("video/")) {

                            Context context = (Context) org.koin.java.KoinJavaComponent.inject(Context.class).getValue();
                            if ((context.getResources().getBoolean(R.bool.retryDownload))
                                    && contentType.contains("text/html") && retryCount < 5) {
                                new Handler(Looper.getMainLooper()).postDelayed(() -> retryCall(call), 3000);
                            } else {
                                try {
                                    // The error body's text becomes the message; it is empty when
                                    // there is no error body.
                                    handleError(new Throwable(response.errorBody() != null ?
                                            response.errorBody().string() : ""));
                                } catch (IOException ex) {
                                    // the error body could not be read
                                    handleError(ex);
                                }
                            }
                        } else {
                            if (response.isSuccessful()) {
                                // writeBody runs on the io scheduler, and its boolean result goes
                                // to onBodyWritten. A thrown error is routed to onWriteError.
                                rx.Observable.fromCallable(() -> writeBody(response)).flatMap(result -> onBodyWritten(contentType, result)).
                                        subscribeOn(rx.schedulers.Schedulers.io()).onErrorResumeNext(t -> onWriteError(t)).subscribe();
                            } else {
                                try {
                                    handleError(new Throwable(response.code() + " : " + response.errorBody().string()));
                                } catch (IOException e) {
                                    // the error body could not be read
                                    handleError(e);
                                }
                            }
                        }
                    }

                    // Maps the type to a format. A type containing "epub+zip" gives "EPUB", one
                    // containing "pdf" gives "PDF", and any other gives an empty string;
                    // "audio/mpeg", for example, gives "". The book is saved before the listener
                    // hears of it. When the write failed, handleError has already cleared
                    // inProgress and told the listener.
                    private rx.Observable<Object> onBodyWritten(String contentType, Boolean result) {
                        if (result) {
                            if (item != null && contentType != null) {
                                String mediaType = "";
                                if (contentType.contains("epub+zip")) {
                                    mediaType = "EPUB";
                                } else if (contentType.contains("pdf")) {
                                    mediaType = "PDF";
                                }
                                item.setFormat(mediaType);
                                DownloadedBooksDao downloadedBooks = new DownloadedBooksDao();
                                downloadedBooks.save(item);
                            }
                            listener.onDownloaded(item);
                            inProgress = false;
                        }
                        return null;
                    }

                    private Boolean writeBody(Response<ResponseBody> response) throws Exception {
                        return writeToFile(targetFile, response.body());
                    }

                    // Reports the error through handleError, so the subscription finishes without
                    // an unhandled error.
                    private rx.Observable<Object> onWriteError(Throwable t) {
                        handleError(t);
                        return rx.Observable.just(null, null);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        // A URL carrying "streamId=" is stored in preferences before the error is
                        // reported.
                        if (call.request().url().toString().contains("streamId=")) {
                            preferences.setFailedStreamUrl(call.request().url().toString());
                        }
                        handleError(t);

                    }
                });
                return;
            }
        }
        listener.onError(new Throwable());
    }

    /**
     * inProgress is cleared in every case. The listener and the log are skipped when the call was
     * cancelled.
     */
    private void handleError(Throwable t) {
        inProgress = false;
        if (!call.isCanceled()) {
            AppLog.logError(call.request().url().toString(), t);
            listener.onError(t);
        }
    }

    /**
     * A Retrofit Call can be executed only once, so each re-send enqueues a clone. The count rises
     * before sending.
     */
    private void retry(Call<ResponseBody> call, Callback<ResponseBody> callback) {
        retryCount += 1;
        call.clone().enqueue(callback);
    }

    /**
     * Creates missing parent directories, then overwrites the target in 4096-byte chunks. Returns
     * true after a full copy. On an IOException or OutOfMemoryError it reports through handleError
     * and returns false.
     */
    private boolean writeToFile(File target, ResponseBody body) {
        try {
            if (target.getParentFile() != null && !target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }
            try (InputStream input = body.byteStream()) {
                try (OutputStream output = new FileOutputStream(target)) {
                    byte[] data = new byte[4096];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                    input.close();
                }
                return true;
            } catch (IOException | OutOfMemoryError ex) {
                handleError(ex);
            }
        } catch (OutOfMemoryError ex) {
            handleError(ex);
        }
        return false;
    }
}
