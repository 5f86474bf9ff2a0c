// Stand-in for PictureSelector 2.x's com.luck.picture.lib.PictureSelectionModel: the option chain.
// The picker honours the window animations and the compress options (isCompress, minimumCompressSize,
// compressQuality); the album look, camera button, crop, orientation and engine options are kept and
// ignored, and one image is picked (the callers only ask for SINGLE).
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int chooseMode;
    private int themeStyleId;
    private boolean weChatStyle;
    private boolean camera;
    private boolean zoomAnim;
    private boolean enableCrop;
    private PictureWindowAnimationStyle windowAnimationStyle;
    private int cutOutQuality;
    private boolean freeStyleCropEnabled;
    private boolean scaleEnabled;
    private boolean rotateEnabled;
    private boolean dragFrame;
    private int aspectRatioX;
    private int aspectRatioY;
    private boolean compress;
    private boolean compressFocusAlpha;
    private int minimumCompressSize = 100;
    private int compressQuality = 80;
    private boolean synOrAsy;
    private int requestedOrientation;
    private int selectionMode;
    private ImageEngine imageEngine;

    PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        this.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel isWeChatStyle(boolean weChatStyle) {
        this.weChatStyle = weChatStyle;
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        this.camera = camera;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        this.zoomAnim = zoomAnim;
        return this;
    }

    /**
     * Stored and never read: this stub does not crop, whereas PictureSelector opens its crop
     * screen after the pick when crop is on.
     */
    public PictureSelectionModel isEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel setPictureWindowAnimationStyle(PictureWindowAnimationStyle style) {
        this.windowAnimationStyle = style;
        return this;
    }

    public PictureSelectionModel cutOutQuality(int cutOutQuality) {
        this.cutOutQuality = cutOutQuality;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        this.freeStyleCropEnabled = enabled;
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enabled) {
        this.rotateEnabled = enabled;
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean dragFrame) {
        this.dragFrame = dragFrame;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        this.aspectRatioX = x;
        this.aspectRatioY = y;
        return this;
    }

    public PictureSelectionModel isCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel compressFocusAlpha(boolean focusAlpha) {
        this.compressFocusAlpha = focusAlpha;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        this.minimumCompressSize = kb;
        return this;
    }

    public PictureSelectionModel compressQuality(int quality) {
        this.compressQuality = quality;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        this.synOrAsy = synOrAsy;
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int orientation) {
        this.requestedOrientation = orientation;
        return this;
    }

    /**
     * Stored and never read: the stub picker always returns one image, unlike PictureSelector,
     * whose MULTIPLE mode allows several.
     */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    /**
     * Only the compress options and the window animations reach the picker; theme, camera button,
     * orientation and engine are dropped here, unlike PictureSelector, which passes them on to its
     * album screen.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(selector.activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_COMPRESS, compress)
                .putExtra(PictureSelectorActivity.EXTRA_MINIMUM_COMPRESS_SIZE, minimumCompressSize)
                .putExtra(PictureSelectorActivity.EXTRA_COMPRESS_QUALITY, compressQuality);
        if (windowAnimationStyle != null) {
            intent.putExtra(PictureSelectorActivity.EXTRA_EXIT_ANIMATION, windowAnimationStyle.activityExitAnimation);
        }
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(intent, requestCode);
        } else {
            selector.activity.startActivityForResult(intent, requestCode);
        }
        if (windowAnimationStyle != null) {
            selector.activity.overridePendingTransition(windowAnimationStyle.activityEnterAnimation, 0);
        }
    }
}
