/*
 * Reports Progress updates and, on success, a string result.
 */
package com.zalterel.payplay.callback;

import com.zalterel.payplay.http.model.Progress;

public interface UpProgressListener {
    void onSuccess(String str);

    void onProgress(Progress progress);
}
