/* Stand-in for a Facebook photo share (last photo added). */
package com.facebook.share.model;

public class SharePhotoContent extends ShareContent {
    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        /**
         * Keeps only the last photo, whereas the SDK keeps a list.
         */
        public Builder addPhoto(SharePhoto photo) {
            content.url = photo.url;
            content.caption = photo.caption;
            return this;
        }

        public SharePhotoContent build() {
            return content;
        }
    }
}
