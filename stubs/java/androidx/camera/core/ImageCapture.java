// Stand-in for CameraX's androidx.camera.core.ImageCapture: there is no camera, so takePicture writes
// a generated picture (a JPEG of a plain figure on a backdrop, different per lens) to the file the
// OutputFileOptions name and reports on the given executor. Flash, rotation and capture mode are kept
// and ignored. Taking a picture while not bound to a lens reports an error, as CameraX does.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int FLASH_MODE_AUTO = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_INVALID_CAMERA = 4;

    private final int flashMode;
    private final int targetRotation;
    private final int captureMode;

    private ImageCapture(int flashMode, int targetRotation, int captureMode) {
        this.flashMode = flashMode;
        this.targetRotation = targetRotation;
        this.captureMode = captureMode;
    }

    public void takePicture(final OutputFileOptions options, Executor executor, final OnImageSavedCallback callback) {
        final Integer lens = getBoundLensFacing();
        executor.execute(() -> {
            if (lens == null) {
                callback.onError(new ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null));
                return;
            }
            try {
                writePicture(options.file, lens);
                callback.onImageSaved(new OutputFileResults());
            } catch (IOException e) {
                callback.onError(new ImageCaptureException(ERROR_FILE_IO, "Failed to write " + options.file, e));
            }
        });
    }

    private static void writePicture(File file, int lens) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(960, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(lens == CameraSelector.LENS_FACING_FRONT ? Color.rgb(200, 215, 230) : Color.rgb(215, 225, 200));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(90, 70, 60));
        canvas.drawCircle(480, 480, 180, paint);
        canvas.drawRect(240, 700, 720, 1280, paint);
        try (OutputStream os = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                throw new IOException("JPEG encoding failed");
            }
        } finally {
            bitmap.recycle();
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    /**
     * Empty here; CameraX's results offer getSavedUri().
     */
    public static final class OutputFileResults {
    }

    /**
     * Holds only a File here; CameraX also builds options for a ContentResolver or an
     * OutputStream.
     */
    public static final class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class Builder {
        /**
         * Unset fields stay 0 here. CameraX defaults flash to FLASH_MODE_OFF and capture mode to
         * CAPTURE_MODE_MINIMIZE_LATENCY.
         */
        private int flashMode;
        private int targetRotation;
        private int captureMode;

        public Builder setFlashMode(int flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.targetRotation = rotation;
            return this;
        }

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(flashMode, targetRotation, captureMode);
        }
    }
}
