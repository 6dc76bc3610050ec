package com.zalterel.payplay.http.model;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * Files to send as the parts of a multipart request, by part name.
 */
public class HttpParams {
    public final LinkedHashMap<String, File> files = new LinkedHashMap<>();

    public void put(String key, File file) {
        files.put(key, file);
    }
}
