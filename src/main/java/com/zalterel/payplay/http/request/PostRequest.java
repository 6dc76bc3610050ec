/*
 * Collects a POST body in one of three forms, and builds the OkHttp body only when execute calls
 * builder, so the setters may be called in any order. A body given to upRequestBody is used as it
 * is. Otherwise files or the multipart flag give a multipart form, and without them the non-null
 * fields become a URL-encoded form. The chosen body is wrapped in ProgressBody, which counts the
 * bytes as they are written and posts each running total through OkGo.
 */
package com.zalterel.payplay.http.request;

import com.zalterel.payplay.http.OkGo;
import com.zalterel.payplay.http.callback.Callback;
import com.zalterel.payplay.http.model.HttpParams;
import com.zalterel.payplay.http.model.Progress;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A POST request: either the raw body given to upRequestBody, or the form fields and files given
 * to params (multipart when asked for or when it carries files). Upload progress goes to the
 * callback's uploadProgress.
 */
public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {
    private RequestBody requestBody;
    private boolean multipart;
    /**
     * Both maps keep insertion order, so fields and files go out in the order they were added. A
     * later value for the same key replaces the earlier one but keeps its original position.
     */
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upRequestBody(RequestBody body) {
        requestBody = body;
        return this;
    }

    public PostRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    public PostRequest<T> params(Map<String, String> params) {
        fields.putAll(params);
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        files.put(key, file);
        return this;
    }

    /**
     * Adds the files of params to the ones already set. A file under a key that is already present
     * replaces the old one.
     */
    public PostRequest<T> params(HttpParams params) {
        files.putAll(params.files);
        return this;
    }

    @Override
    okhttp3.Request.Builder builder(Callback<T> callback) {
        RequestBody body = requestBody;
        // Example: with no raw body, multipart false and one file, the body is multipart. With no
        // raw body, multipart false and no files, it is a URL-encoded form.
        if (body == null && (multipart || !files.isEmpty())) {
            MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> field : fields.entrySet()) {
                // Fields with a null value are skipped instead of being sent as empty parts.
                if (field.getValue() != null) parts.addFormDataPart(field.getKey(), field.getValue());
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                // Each file part uses the file's own name as its filename and a generic binary
                // content type.
                parts.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
            }
            body = parts.build();
        } else if (body == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (field.getValue() != null) form.add(field.getKey(), field.getValue());
            }
            body = form.build();
        }
        return new okhttp3.Request.Builder().post(new ProgressBody(body, callback));
    }

    /** Passes the body through, reporting the bytes written to the callback. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final Callback<?> callback;

        ProgressBody(RequestBody body, Callback<?> callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The total is read once, before writing starts. When the wrapped body reports -1,
            // every Progress carries -1 as its total.
            final long total = contentLength();
            // A new counting sink is made on every writeTo, so each write of the body counts from
            // zero.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // A new Progress is made for each write because the posted lambda runs later
                    // and must not see the counter move on. Example: writes of 8192 and then 1808
                    // bytes with a total of 10000 report 8192/10000 and then 10000/10000.
                    final Progress progress = new Progress(written, total);
                    OkGo.getInstance().post(() -> callback.uploadProgress(progress));
                }
            });
            body.writeTo(counting);
            // Flushing pushes the bytes still held in the counting buffer through write. This way
            // the sink gets every byte and the last progress report goes out.
            counting.flush();
        }
    }
}
