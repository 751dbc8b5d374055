// Stand-in for the LikeButton library's LikeButton (the library is not served here): a plain
// toggle drawn as a solid dot, red when liked and grey when not, with no animation. A click flips
// the state and tells the OnLikeListener.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LikeButton extends ImageView implements View.OnClickListener {
    private static final int LIKED_COLOR = Color.RED;
    private static final int UNLIKED_COLOR = Color.GRAY;

    private boolean liked;
    private OnLikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        // Layout attributes are ignored here, unlike the library, which reads its icon and size
        // settings from them.
        super(context, attrs);
        setScaleType(ScaleType.CENTER_INSIDE);
        setOnClickListener(this);
        updateDrawable();
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        updateDrawable();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public void onClick(View view) {
        setLiked(!liked);
        if (likeListener != null) {
            if (liked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
    }

    private void updateDrawable() {
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.setIntrinsicWidth(size);
        dot.setIntrinsicHeight(size);
        dot.getPaint().setColor(liked ? LIKED_COLOR : UNLIKED_COLOR);
        setImageDrawable(dot);
    }
}
