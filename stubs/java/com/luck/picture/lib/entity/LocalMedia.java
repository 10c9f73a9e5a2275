// Stand-in for the picture selector library's LocalMedia (no registry serves it): one chosen or shown picture
// or video. path (getRealPath gives the same) is the local copy of a picked item, or the address of one already on the server;
// compressPath is set only on a picked item that was compressed; cutPath holds a cut image, or a video's cover.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String compressPath;
    private String cutPath;
    private String mimeType;

    // duration and chooseModel (the kind) aren't kept: nothing reads them, the kind comes from mimeType
    public LocalMedia(String path, long duration, int chooseModel, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public LocalMedia(String path, long duration, int chooseModel, String mimeType, String cutPath) {
        this(path, duration, chooseModel, mimeType);
        this.cutPath = cutPath;
    }

    public LocalMedia(String path, String compressPath, String cutPath, long duration, int chooseModel, String mimeType) {
        this(path, duration, chooseModel, mimeType);
        this.compressPath = compressPath;
        this.cutPath = cutPath;
    }

    public String getPath() {
        return path;
    }

    /** 选中的项目 path 已是本地文件，故与 getPath 相同 */
    public String getRealPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isCompressed() {
        return compressPath != null && compressPath.length() > 0;
    }
}
