/*
 * Downloads the file at a GHVersionInfo's sdkUpdateUrl on an OkHttp background thread and writes
 * it into the app's external files directory. After each chunk read, a whole-number percentage,
 * the file's absolute path and the same info object go to a GHDownloadCallback. A final call with
 * isDone true follows only when the byte count matches the server's length. Callbacks are posted
 * through a main-looper Handler, so listeners run on the UI thread, and every error routed through
 * onError is also sent to GHHttpError.postHttpError.
 */
package com.gh.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gh.sdk.dto.GHVersionInfo;
import com.gh.sdk.util.GHFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GHDownload {
    private Handler handler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;
    private GHHttpError mGHHttpError;
    public GHDownload(Context ctx) {
        this.client = GHOkhttp.getOkhttp();
        mGHHttpError=new GHHttpError(ctx);
    }
    /**
     * 断点下载
     * @param mContext
     * @param info 版本信息
     * @param isBreakpoint 是否断点下载
     * @param ghDownloadCallback
     */
    public void downloadBreakpoint(final Context mContext, final GHVersionInfo info,final boolean isBreakpoint,
                                   final GHDownloadCallback ghDownloadCallback) {
        // A null or empty URL fails fast: the error is reported with that same value as the url,
        // and no request is made.
        if (TextUtils.isEmpty(info.getSdkUpdateUrl())) {
            onError(info.getSdkUpdateUrl(),"SdkUpdateUrl is null",info,ghDownloadCallback);
            return;
        }

        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(info.getSdkUpdateUrl());
        // The header always names byte 0 as the start, so both modes request the whole file.
        if(isBreakpoint){
            requestBuilder.addHeader("Range", "bytes=0-");
        }
        Request request = requestBuilder.build();
        GHOkhttp.getOkhttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                onError(call.request().url().toString(),e.getMessage(),info,ghDownloadCallback);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    RandomAccessFile fos = null;
                    InputStream is = null;
                    //断点下载指定从哪个字节开始读取数据
                    long allSize = 0;
                    try {
                        byte[] buf = new byte[2048];
                        int len = 0;
                        // OkHttp gives -1 here when the length is unknown; in that case the
                        // completion check below never passes.
                        long fileSize = response.body().contentLength();
                        is = response.body().byteStream();
                        File file = new File(mContext.getExternalFilesDir(null), GHFile.getFileName(info.getSdkUpdateUrl()));
                        fos = new RandomAccessFile(file,"rw");
                        // With allSize still 0, seeking to 0 and truncating to length 0 discards
                        // anything already in the file, so each run rewrites it from the
                        // beginning.
                        fos.seek(allSize);
                        fos.setLength(allSize);

                        String distanceString = null;
                        while ((len = is.read(buf)) > 0) {
                            fos.write(buf, 0, len);
                            allSize += len;
                            // Fraction of bytes received, formatted with pattern 0 as a whole
                            // percent: 1024 of 4096 bytes gives 0.25, then 25.0, then the string
                            // 25.
                            double distance = (double)allSize / fileSize;
                            DecimalFormat df = new DecimalFormat("0");
                            distanceString = df.format(distance*100);
                            onSuccess(distanceString,false,file.getAbsolutePath(),info,ghDownloadCallback);
                        }

                        // 下载完成判断
                        if (fileSize > 0 && allSize == fileSize) {
                            // Fires only when a known positive length was received in full, and
                            // carries the last chunk's percentage, normally 100.
                            onSuccess(distanceString,true,file.getAbsolutePath(),info,ghDownloadCallback);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        onError(call.request().url().toString(),e.getMessage(),info,ghDownloadCallback);
                    } finally {
                        // Closing both in finally releases the stream and the file handle even
                        // after a read or write failure; an exception from close propagates out of
                        // onResponse.
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    }
                }else {
                    // A non-success response is closed here because its body is never read; its
                    // status message is then reported as the error.
                    response.close();
                    onError(call.request().url().toString(),response.message(),info,ghDownloadCallback);
                }
            }
        });
    }

    public void onSuccess(final String progress,final boolean isDone,final String filePath,final GHVersionInfo info, final GHDownloadCallback ghDownloadCallback){
        if (ghDownloadCallback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ghDownloadCallback.onDownload(progress,isDone,filePath,info);
                }
            });
        }
    }

    public void onError(final String url, final String msg, final GHVersionInfo info, final GHDownloadCallback ghDownloadCallback){
        if (ghDownloadCallback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ghDownloadCallback.onDownloadError(url,msg,info);
                }
            });
        }
        // Runs even when the callback is null, so every error also reaches postHttpError with type
        // 0 and a body holding only the url.
        GHHttpBody ghHttpBody=new GHHttpBody();
        ghHttpBody.setUrl(url);

        mGHHttpError.postHttpError(0,ghHttpBody,msg);
    }

    public interface GHDownloadCallback {
        void onDownload(String progress, boolean isDone, String filePath,GHVersionInfo info);
        void onDownloadError(String url,String msg,GHVersionInfo info);
    }

}
