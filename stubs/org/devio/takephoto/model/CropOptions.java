/*
 * Stand-in for the TakePhoto library (org.devio.takephoto), which no registry serves:
 * how a picked image is cropped; this stand-in keeps the whole image.
 */
package org.devio.takephoto.model;

public class CropOptions {
}
