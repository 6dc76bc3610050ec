/*
 * Streams a download to disk on the network thread: picks a file name from the URL, copies the
 * body in 8 KB chunks, and posts each running total to downloadProgress on the main thread before
 * returning the finished file as the body.
 */
package com.zalterel.payplay.http.callback;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.zalterel.payplay.http.OkGo;
import com.zalterel.payplay.http.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * A callback whose body is the downloaded file, saved under the app's external downloads folder
 * with the name the URL ends in; progress is reported as it is written.
 */
public abstract class FileCallback extends Callback<File> {

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = OkGo.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        String name = Uri.parse(response.request().url().toString()).getLastPathSegment();
        // getName keeps only the final part, so a segment holding separators cannot reach outside
        // the downloads folder.
        if (name != null) name = new File(name).getName();
        // An empty name, "." or ".." falls back to "download"; a URL ending in /files/app.apk is
        // saved as app.apk.
        File file = new File(dir, TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name) ? "download" : name);
        ResponseBody body = response.body();
        // contentLength is -1 when the server sends no length, so each Progress may then carry a
        // total of -1.
        final long total = body.contentLength();
        long current = 0;
        byte[] buffer = new byte[8192];
        // Both streams close when the copy ends or fails; a file of the same name is overwritten.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                // A new Progress per chunk lets the posted lambda report that chunk's total, not a
                // later one.
                final Progress progress = new Progress(current, total);
                OkGo.getInstance().post(() -> downloadProgress(progress));
            }
        }
        return file;
    }
}
