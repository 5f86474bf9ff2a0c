// Stand-in for PictureSelector 2.x's album screen com.luck.picture.lib.PictureSelectorActivity: lets
// the user pick one image with the system picker (ACTION_GET_CONTENT, image/*), copies it into the
// app's files dir, compresses it when asked, and returns it as a LocalMedia list in the result intent.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.luck.picture.lib.tools.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_COMPRESS = "picture.compress";
    static final String EXTRA_MINIMUM_COMPRESS_SIZE = "picture.minimum_compress_size";
    static final String EXTRA_COMPRESS_QUALITY = "picture.compress_quality";
    static final String EXTRA_EXIT_ANIMATION = "picture.exit_animation";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Unlike PictureSelector's album grid, this stub hands picking to the system content
            // picker; the savedInstanceState check keeps a recreated screen from opening it twice.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final Uri uri = data.getData();
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<List<LocalMedia>>() {
            @Override
            public List<LocalMedia> doInBackground() throws IOException {
                // The picked image is first copied into the files dir, so the returned path is a
                // plain file, not the content URI; any copy or compress error ends in onFail and
                // RESULT_CANCELED.
                LocalMedia media = new LocalMedia(copy(uri).getPath(), 0L, false, 1, 0, PictureMimeType.ofImage());
                if (getIntent().getBooleanExtra(EXTRA_COMPRESS, false)) {
                    List<File> out = Luban.with(PictureSelectorActivity.this)
                            .loadMediaData(Collections.singletonList(media))
                            .ignoreBy(getIntent().getIntExtra(EXTRA_MINIMUM_COMPRESS_SIZE, 100))
                            .setCompressQuality(getIntent().getIntExtra(EXTRA_COMPRESS_QUALITY, 80))
                            .setTargetDir(new File(getFilesDir(), "picture_compress").getPath())
                            .get();
                    media.setCompressPath(out.get(0).getPath());
                }
                return new ArrayList<>(Collections.singletonList(media));
            }

            @Override
            public void onSuccess(List<LocalMedia> result) {
                setResult(RESULT_OK, PictureSelector.putIntentResult(result));
                finish();
            }

            @Override
            public void onFail(Throwable t) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private File copy(Uri uri) throws IOException {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File dir = new File(getFilesDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, DateUtils.getCreateFileName("IMG_") + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, getIntent().getIntExtra(EXTRA_EXIT_ANIMATION, 0));
    }
}
