/* Stand-in for the PictureSelector library's LocalMedia: one picked item, its local file path and its compressed copy (if any). */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String compressPath;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getCompressPath() { return compressPath; }
    public void setCompressPath(String compressPath) { this.compressPath = compressPath; }
}
