package com.alsavio.fitnessfamily;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.alsavio.fitnessfamily.GreatAbsPro";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "GreatAbsPro";
    public static final int VERSION_CODE = 31;
    public static final String VERSION_NAME = "1.8";
    public static final String APP_NAME = "Great Abs pro";
    public static final int USER_VOICE_TOPIC_ID = 129097;
    public static final boolean IS_RUN = false;
    public static final boolean IS_GREAT = true;
    public static final boolean IS_STRENGTH = false;
    public static final boolean IS_LOCKED = true;
    public static final Boolean IS_INSTALLED_FROM_AMAZON_STORE = false;
}
