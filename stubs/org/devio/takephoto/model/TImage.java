/*
 * Stand-in for the TakePhoto library (org.devio.takephoto), which no registry serves:
 * one picked image: its local file and, with compression on, its compressed file.
 */
package org.devio.takephoto.model;

public class TImage {
    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
