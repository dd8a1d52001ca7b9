// Stand-in for Android-Image-Cropper's CropImageView (not served): loads an image URI and crops its centre
// to the aspect ratio asked, handing both results to the listeners on the main thread.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends FrameLayout {
    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSetImageUriCompleteListener setImageUriCompleteListener;
    private OnCropImageCompleteListener cropImageCompleteListener;
    private Bitmap bitmap;
    private Uri imageUri;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixedAspectRatio;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public enum ScaleType {
        FIT_CENTER
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Uri uri;
        private final Bitmap bitmap;
        private final Exception error;

        public CropResult(Uri uri, Bitmap bitmap, Exception error) {
            this.uri = uri;
            this.bitmap = bitmap;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }
    }

    public void resetCropRect() {
    }

    /**
     * Ignored here, unlike the library's zoom cap.
     */
    public void setMaxZoom(int maxZoom) {
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    public void setScaleType(ScaleType scaleType) {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        setImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropImageCompleteListener = listener;
    }

    /**
     * Decodes the whole stream on a plain thread with no EXIF rotation, while the library decodes
     * a sampled bitmap and rotates it by EXIF.
     */
    public void setImageUriAsync(Uri uri) {
        imageUri = uri;
        new Thread(() -> {
            Exception error = null;
            Bitmap loaded = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                loaded = BitmapFactory.decodeStream(in);
                if (loaded == null) error = new IllegalArgumentException("Failed to load sampled bitmap: " + uri);
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = loaded;
            final Exception failure = error;
            handler.post(() -> {
                bitmap = result;
                imageView.setImageBitmap(result);
                if (setImageUriCompleteListener != null) {
                    setImageUriCompleteListener.onSetImageUriComplete(this, uri, failure);
                }
            });
        }).start();
    }

    /**
     * Crops on the calling thread and has no crop window: it cuts the largest centred region of
     * the set aspect ratio, or keeps the whole image when the ratio is not fixed, while the
     * library cuts the user's crop window.
     */
    public void getCroppedImageAsync() {
        CropResult result;
        if (bitmap == null) {
            result = new CropResult(imageUri, null, new IllegalStateException("No image is set"));
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (fixedAspectRatio) {
                if (width * aspectRatioY > height * aspectRatioX) width = height * aspectRatioX / aspectRatioY;
                else height = width * aspectRatioY / aspectRatioX;
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            result = new CropResult(imageUri, cropped, null);
        }
        final CropResult done = result;
        handler.post(() -> {
            if (cropImageCompleteListener != null) cropImageCompleteListener.onCropImageComplete(this, done);
        });
    }
}
