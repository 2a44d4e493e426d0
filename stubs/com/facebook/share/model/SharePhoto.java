// Stand-in for the Facebook SDK's SharePhoto: one photo to share, as a bitmap or an image URI.
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A photo of a post, made with Builder.
 */
public class SharePhoto {
    public final Bitmap bitmap;
    public final Uri imageUrl;

    private SharePhoto(Builder builder) {
        bitmap = builder.bitmap;
        imageUrl = builder.imageUrl;
    }

    @Override
    public String toString() {
        if (bitmap != null) {
            return "photo bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight();
        }
        return "photo " + imageUrl;
    }

    public static class Builder {
        private Bitmap bitmap;
        private Uri imageUrl;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
