package com.zalterel.payplay.http.model;

/**
 * Bytes moved so far out of the total of an upload or a download (total -1 when unknown).
 */
public class Progress {
    public long currentSize;
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
