// Stand-in for PictureSelector 2.x's com.luck.picture.lib.entity.LocalMedia: one picked image with its
// original, cropped, Android Q and compressed paths. Serializable so it travels in the result intent.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Serializable in this stub, whereas PictureSelector's LocalMedia is Parcelable; only the paths
 * have getters here.
 */
public class LocalMedia implements Serializable {
    private String path;
    private long duration;
    private boolean checked;
    private int position;
    private int num;
    private int chooseModel;
    private String cutPath;
    private String androidQToPath;
    private String compressPath;

    public LocalMedia(String path, long duration, boolean isChecked, int position, int num, int chooseModel) {
        this.path = path;
        this.duration = duration;
        this.checked = isChecked;
        this.position = position;
        this.num = num;
        this.chooseModel = chooseModel;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getAndroidQToPath() {
        return androidQToPath;
    }

    public void setAndroidQToPath(String androidQToPath) {
        this.androidQToPath = androidQToPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
