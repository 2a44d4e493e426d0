package com.alsavio.fitnessfamily.Helpers;

import android.content.Context;

import com.alsavio.fitnessfamily.BuildConfig;
import com.alsavio.fitnessfamily.R;
import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.UserVoice;

/**
 * Sets up the UserVoice feedback screen with this app's site and topic.
 */
public class UserVoiceUtils
{
	public static void initializeUserVoice(Context context)
	{
		Config config = new Config(context.getString(R.string.user_voice_site));
		config.setTopicID(BuildConfig.USER_VOICE_TOPIC_ID);
		UserVoice.init(config, context);
	}
}
