/*
 * Runs one DownloadRequest: run posts a start notice, calls the downloader on the calling thread
 * and then posts an end notice carrying its integer result. Progress, start and end all reach the
 * DownloadListener through a main-looper Handler, so listener code runs on the main thread.
 * Cancellation goes through the TaskState handed to the downloader.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.callback.DownloadListener;

import app.util.AppHolder;
import app.util.AppLog;
import app.util.TaskState;
import util.ToastUtil;

final class DownloadTask implements Runnable, ProgressListener {

    private final DownloadListener listener;
    private final TaskState controller;
    private final DownloadRequest request;
    private boolean cancelled;
    private final Handler mainHandler;
    private final Downloader downloader;

    private DownloadTask(DownloadListener listener, DownloadRequest request) {
        this.listener = listener;
        this.controller = new TaskState();
        this.request = request;
        mainHandler = new Handler(Looper.getMainLooper());
        // With a proxy config, the configured downloader is wrapped in a ProxyDownloader that also
        // takes the request's user agent.
        if (null == request.getProxyConfig()) {
            downloader = request.getConfig().getDownloader();
        } else {
            downloader = new ProxyDownloader(request.getConfig().getDownloader(), request.getUserAgent(),
                    request.getProxyConfig());
        }
    }

    /**
     * Checks the URL and save path before construction and throws NullPointerException if either
     * is missing; a positive speed limit only shows a toast and the task is still created.
     */
    public static DownloadTask create(DownloadListener listener, DownloadRequest request) {
        if (request.getUrl() == null)
            throw new NullPointerException("DownloadTask : DownloadUrl cannot be null");
        if (request.getSavePath() == null)
            throw new NullPointerException("DownloadTask : DownloadSaveFilePath cannot be null");
        if (request.getSpeedLimit() > 0)
            ToastUtil.show(AppHolder.getInstance().getContext(), "正在使用弱网环境,请在正式版时取消此操作");
        return new DownloadTask(listener, request);
    }

    @Override
    public void onProgress(final String key, final long currentByte, final long totalByte) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(key, currentByte, totalByte);
            }
        });
    }

    public boolean isFinished() {
        return controller.isFinished();
    }

    public boolean getCancelled() {
        return cancelled;
    }

    /**
     * Only stores the flag read by getCancelled; cancel() is what reaches the TaskState the
     * downloader receives.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    private void notifyStart(final String downloadURL) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(downloadURL);
            }
        });
    }

    public void cancel() {
        controller.cancel();
    }

    private void notifyEnd(final String downloadURL, final int errCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEnd(downloadURL, errCode);
            }
        });
    }

    @Override
    public void run() {
        notifyStart(request.getUrl());
        // Blocks this thread until the downloader returns; the result is passed unchanged to
        // onEnd.
        int result = downloader.download(request, controller, this);
        if (AppLog.enabled)
            Log.i("DownloadTask", "onDownloadEnd url:" + request.getUrl() + " result :" + result);
        notifyEnd(request.getUrl(), result);
    }

    @Override
    public String toString() {
        return "DownloadTask{" +
                "mDownloadUrl=" + request.getUrl() +
                '}';
    }
}
