// Stand-in for Twitter's TweetComposer: logs the tweet it would compose and keeps it.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

/**
 * The tweet composer. Nothing is tweeted: the last composed tweet is kept in lastTweetText and
 * lastTweetImage.
 */
public class TweetComposer {
    private static final String TAG = "StandIn.Twitter";

    public static String lastTweetText;
    public static Uri lastTweetImage;

    public static class Builder {
        private final Context context;
        private String text;
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public void show() {
            Log.i(TAG, context.getClass().getSimpleName() + " would tweet \"" + text + "\" with image " + image);
            lastTweetText = text;
            lastTweetImage = image;
        }
    }
}
