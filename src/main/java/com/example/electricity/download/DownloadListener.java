/*
 * Callback contract for a file download: progress updates, then either the finished file or an
 * error message.
 */
package com.example.electricity.download;

import java.io.File;

public interface DownloadListener {

    /**
     * 下载成功
     */
    void onFinish(File file);

    /**
     * 下载进度
     */
    void onProgress(int progress);

    /**
     * 下载失败
     */
    void onFailed(String errorInfo);

}
