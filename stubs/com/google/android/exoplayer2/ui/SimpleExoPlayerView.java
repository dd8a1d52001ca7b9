// Stand-in for ExoPlayer 2.9 (only later, incompatible versions are served): the view that shows the player and tells when its controls show or hide.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {
    private SimpleExoPlayer player;
    private ControllerVisibilityListener visibilityListener;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setOnClickListener(v -> {
            // A click only ever reports VISIBLE; ExoPlayer's view toggles its controls.
            if (visibilityListener != null) visibilityListener.onVisibilityChange(VISIBLE);
        });
    }

    public interface ControllerVisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setControllerVisibilityListener(ControllerVisibilityListener listener) {
        visibilityListener = listener;
    }
}
