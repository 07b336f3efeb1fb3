/*
 * Runs each download on its own new thread, building a fresh Retrofit service for the given
 * baseUrl on every call so different hosts do not interfere. The response is checked first, then
 * its body is streamed through ProgressStream into FileUtil.writeFile, and only a file that exists
 * afterwards leads to onFinish. The one shared mainHandler carries every listener call, so
 * progress posts from the worker thread queue up ahead of the finish or failure post for the same
 * download.
 */
package com.example.electricity.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 通过 DownloadService 下载文件并用 FileUtil 写到本地；进度、完成、失败都回调在主线程
 */
public class DownloadUtil {
    private static DownloadUtil instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadUtil() {
    }

    /**
     * Lazily creates the single instance; synchronized so two threads calling at once cannot each
     * create their own.
     */
    public static synchronized DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    /**
     * Returns at once; all network and disk work happens on the started thread, and the listener
     * hears the outcome later through mainHandler.
     */
    public void downloadFile(String baseUrl, final String fileName, final String savePath, final DownloadListener listener) {
        final DownloadService service = new Retrofit.Builder().baseUrl(baseUrl).build().create(DownloadService.class);
        new Thread() {
            public void run() {
                try {
                    Response<ResponseBody> response = service.downloadWithDynamicUrl(fileName).execute();
                    // A non-success code or a missing body ends the download before any bytes are
                    // read, e.g. a 404 reply reports 下载失败：404 and sends no progress.
                    if (!response.isSuccessful() || response.body() == null) {
                        failed(listener, "下载失败：" + response.code());
                        return;
                    }
                    // Wrapping the body lets each read report the running byte total while
                    // FileUtil writes it; a null or absent file afterwards counts as a save
                    // failure.
                    final File file = FileUtil.writeFile(savePath, new ProgressStream(response.body().byteStream(), listener));
                    if (file == null || !file.exists()) {
                        failed(listener, "文件保存失败");
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(file);
                        }
                    });
                } catch (IOException e) {
                    failed(listener, e.toString());
                }
            }
        }.start();
    }

    /**
     * Posts onFailed to the main thread so failures reach the listener on the same thread as
     * progress and finish.
     */
    private void failed(final DownloadListener listener, final String errorInfo) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(errorInfo);
            }
        });
    }

    //读取时统计已写入的字节数，交给主线程显示进度
    private class ProgressStream extends FilterInputStream {
        private final DownloadListener listener;
        /**
         * Running byte total across all reads of this stream, touched only on the download thread.
         */
        private int written;

        ProgressStream(InputStream in, DownloadListener listener) {
            super(in);
            this.listener = listener;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            // Reports only when bytes arrived: n is -1 at end of stream, and neither that nor a
            // zero-length read posts progress.
            int n = super.read(b, off, len);
            if (n > 0) {
                written += n;
                // Copied into a final local so each posted Runnable reports the total at this
                // read, e.g. reads of 8192 then 4096 bytes post 8192 and then 12288.
                final int progress = written;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(progress);
                    }
                });
            }
            return n;
        }
    }
}
