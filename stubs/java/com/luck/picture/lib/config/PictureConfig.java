// Stand-in for the picture selector library's PictureConfig (no registry serves it): the constants its callers use.
package com.luck.picture.lib.config;

public final class PictureConfig {
    // 结果回调的 requestCode
    public static final int CHOOSE_REQUEST = 188;
    // 选择模式
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    // 媒体类型，与 PictureMimeType.getMimeType 的结果一致
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
}
