// Stand-in for the Facebook SDK's ShareOpenGraphContent: an Open Graph story to post.
package com.facebook.share.model;

/**
 * The action of a story and the name of the object its preview shows, made with Builder.
 */
public class ShareOpenGraphContent {
    public final String previewPropertyName;
    public final ShareOpenGraphAction action;

    private ShareOpenGraphContent(String previewPropertyName, ShareOpenGraphAction action) {
        this.previewPropertyName = previewPropertyName;
        this.action = action;
    }

    @Override
    public String toString() {
        return "story preview \"" + previewPropertyName + "\", action " + action;
    }

    public static class Builder {
        private String previewPropertyName;
        private ShareOpenGraphAction action;

        public Builder setPreviewPropertyName(String previewPropertyName) {
            this.previewPropertyName = previewPropertyName;
            return this;
        }

        public Builder setAction(ShareOpenGraphAction action) {
            this.action = action;
            return this;
        }

        public ShareOpenGraphContent build() {
            return new ShareOpenGraphContent(previewPropertyName, action);
        }
    }
}
