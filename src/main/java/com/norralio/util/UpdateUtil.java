/*
 * Downloads an APK with AsyncHttpClient while a non-cancelable dialog shows the percent done. It
 * then hands the file to the package installer through an ACTION_VIEW intent. The dialog is
 * dismissed on both success and failure, and failure only shows a toast. Each call uses a new
 * client but writes to the same file, so a later download replaces an earlier one.
 */
package com.norralio.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;

/**
 * 下载新版本安装包并打开安装界面
 */
public class UpdateUtil {

    public void update(final Activity activity, String title, String url) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(title);
        progressDialog.setMessage("正在下载新版本...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The folder is created first so FileAsyncHttpResponseHandler can write the file. The file
        // name is appended with no separator, so ALBUM_PATH has to end with one.
        new File(FileUtliClass.ALBUM_PATH).mkdirs();
        File apk = new File(FileUtliClass.ALBUM_PATH + "update.apk");
        new AsyncHttpClient().get(url, new FileAsyncHttpResponseHandler(apk) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if (totalSize > 0) {
                    // Progress is a percent of the known total, e.g. 512 KB of 2048 KB gives 25.
                    // An unknown total (0 or less) leaves the bar unchanged.
                    progressDialog.setProgress((int) (bytesWritten * 100 / totalSize));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                progressDialog.dismiss();
                install(activity, file);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                progressDialog.dismiss();
                Toast.makeText(activity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void install(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(activity, "com.norralio.wisemansociety.fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
