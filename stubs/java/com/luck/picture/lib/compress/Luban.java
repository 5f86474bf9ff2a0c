// Stand-in for PictureSelector 2.x's own com.luck.picture.lib.compress.Luban: compresses picked media
// synchronously (get()) with the same routine as the top.zibin Luban stand-in. The source is the cut
// path when there is one, else the path; isCamera and setFocusAlpha are kept and ignored (output is JPEG).
package com.luck.picture.lib.compress;

import android.content.Context;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private List<LocalMedia> media = new ArrayList<>();
        private int ignoreBy = 100;
        private boolean camera;
        private int quality = 80;
        private String targetDir;
        private boolean focusAlpha;
        private String newFileName;

        Builder(Context context) {
            this.context = context;
        }

        public Builder loadMediaData(List<LocalMedia> media) {
            this.media = media;
            return this;
        }

        public Builder ignoreBy(int size) {
            this.ignoreBy = size;
            return this;
        }

        public Builder isCamera(boolean camera) {
            this.camera = camera;
            return this;
        }

        public Builder setCompressQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        /**
         * Kept and never read: output is always JPEG in this stub, whereas Luban can keep a PNG's
         * alpha when this is set.
         */
        public Builder setFocusAlpha(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        public Builder setNewCompressFileName(String newFileName) {
            this.newFileName = newFileName;
            return this;
        }

        public List<File> get() throws IOException {
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "picture_compress");
            List<File> files = new ArrayList<>();
            for (LocalMedia m : media) {
                String src = TextUtils.isEmpty(m.getCutPath()) ? m.getPath() : m.getCutPath();
                String name = newFileName != null && media.size() == 1 ? newFileName
                        : DateUtils.getCreateFileName("IMG_CMP_") + "_" + files.size() + ".jpeg";
                files.add(top.zibin.luban.Luban.compress(new File(src), dir, name, quality, ignoreBy));
            }
            return files;
        }
    }
}
