// Stand-in for Glide's RequestBuilder: fetches the URL, decodes it and delivers it, or the error drawable.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.InputStream;
import java.net.URL;

public class RequestBuilder<T> {
    private final Context context;
    private final String url;
    private int errorId;

    RequestBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        // The options are ignored here, whereas Glide applies them to caching.
        return this;
    }

    public RequestBuilder<T> error(int drawableId) {
        this.errorId = drawableId;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <Y extends Target<T>> Y into(Y target) {
        Handler main = new Handler(Looper.getMainLooper());
        // Each call starts its own thread with no cache and no way to cancel, unlike Glide.
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                bitmap = null;
            }
            final Bitmap loaded = bitmap;
            main.post(() -> {
                if (loaded != null) {
                    target.onResourceReady((T) new BitmapDrawable(context.getResources(), loaded), null);
                } else {
                    target.onLoadFailed(errorId == 0 ? null : context.getDrawable(errorId));
                }
            });
        }).start();
        return target;
    }
}
