// Stand-in for the Facebook SDK's SharePhotoContent: a post made of photos.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of a post, made with Builder.
 */
public class SharePhotoContent {
    public final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos) {
        this.photos = photos;
    }

    @Override
    public String toString() {
        return "photo post " + photos;
    }

    public static class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(new ArrayList<>(photos));
        }
    }
}
