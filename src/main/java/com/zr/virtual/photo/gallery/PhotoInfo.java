/*
 * Holds a photo's file path with its width and height, with no checks.
 */
package com.zr.virtual.photo.gallery;

public class PhotoInfo {
    public String filePath;
    public int width;
    public int height;
}
