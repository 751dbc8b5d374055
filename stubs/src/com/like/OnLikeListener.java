// Stand-in for the LikeButton library's OnLikeListener (the library is not served here): told
// when a LikeButton is toggled on or off by a click.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
