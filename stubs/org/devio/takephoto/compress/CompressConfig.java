/*
 * Stand-in for the TakePhoto library (org.devio.takephoto), which no registry serves:
 * turns compression of picked images on (see TakePhotoImpl).
 */
package org.devio.takephoto.compress;

public class CompressConfig {
    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig();
    }
}
