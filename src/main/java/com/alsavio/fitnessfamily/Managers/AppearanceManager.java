package com.alsavio.fitnessfamily.Managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alsavio.fitnessfamily.DataModel.WorkoutInfo;
import com.alsavio.fitnessfamily.Helpers.FitnessApplication;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.R;
import com.alsavio.fitnessfamily.Views.BadgeView;

import java.io.ByteArrayOutputStream;

/**
 * Looks of the app: screen size, fonts, badge images, share bitmaps and the texts and drawables
 * picked by name.
 */
public class AppearanceManager {
    public enum BadgeSize {
        BadgeSizeMedium,
        BadgeSizeLarge
    }

    public enum FontsType {
        FontTypeRegular,
        FontTypeLight,
        FontTypeBold
    }

    private static final int BADGE_SIZE_MEDIUM_DP = 100;
    private static final int BADGE_SIZE_LARGE_DP = 160;
    private static final float DISABLED_BADGE_ALPHA = 0.3f;

    private static AppearanceManager instance;

    private ArrayMap<String, Typeface> typefaceMap;

    public static AppearanceManager sharedInstance() {
        if (instance == null) {
            instance = new AppearanceManager();
        }
        return instance;
    }

    /**
     * Width and height of the whole display, system bars included.
     */
    public int[] getRealScreenSize() {
        WindowManager windowManager = (WindowManager) FitnessApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealSize(size);
        } else {
            windowManager.getDefaultDisplay().getSize(size);
        }
        return new int[]{size.x, size.y};
    }

    public Typeface getTypefaceForFontType(FontsType fontType) {
        if (typefaceMap == null) {
            typefaceMap = FitnessUtils.getTypefaceMap();
        }
        switch (fontType) {
            case FontTypeLight:
                return typefaceMap.get("Light");
            case FontTypeBold:
                return typefaceMap.get("Bold");
            default:
                return typefaceMap.get("Regular");
        }
    }

    /**
     * A FrameLayout whose first child is the workout's badge image at the size's dp, dimmed when
     * disabled.
     */
    public FrameLayout combinedBadgeImgForWorkoutID(Context context, WorkoutInfo workout, boolean isDisabled, BadgeSize badgeSize) {
        int sizePx = FitnessUtils.dpToPix(badgeSize == BadgeSize.BadgeSizeLarge ? BADGE_SIZE_LARGE_DP : BADGE_SIZE_MEDIUM_DP);
        FrameLayout container = new FrameLayout(context);
        ImageView badgeImage = new ImageView(context);
        badgeImage.setImageResource(getResourceIdFromName("badge_" + workout.badgeID));
        badgeImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (isDisabled) {
            badgeImage.setAlpha(DISABLED_BADGE_ALPHA);
        }
        container.addView(badgeImage, new FrameLayout.LayoutParams(sizePx, sizePx));
        return container;
    }

    public void changeBadgeSizeToMatchLargeBadge(BadgeView badgeView) {
        int sizePx = FitnessUtils.dpToPix(BADGE_SIZE_LARGE_DP);
        FrameLayout container = badgeView.getImageContainer();
        ImageView badgeImage = (ImageView) container.getChildAt(0);
        badgeImage.getLayoutParams().width = sizePx;
        badgeImage.getLayoutParams().height = sizePx;
        badgeImage.requestLayout();
    }

    /**
     * Scales the bitmap, then encodes it once in the given format and quality and decodes it with
     * the given sample size, as a share file would hold it.
     */
    public Bitmap createScaledBitmap(Bitmap bitmap, int width, int height, int inSampleSize, Bitmap.CompressFormat format, int quality) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        scaled.compress(format, quality, stream);
        byte[] bytes = stream.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    public String getCertificateEmailSubject() {
        return FitnessUtils.stringForResourceId(R.string.certificate_email_subject);
    }

    public String getCertificateEmailBody() {
        return FitnessUtils.stringForResourceId(R.string.certificate_email_body);
    }

    /**
     * The title and line shown after the last workout of the workout's level, null when there
     * are none.
     */
    public String[] getLastCompletionLinesForWorkout(WorkoutInfo workout) {
        String[] lines = FitnessUtils.getStringArrayFromResForName("last_completion_lines_level_" + workout.workoutLevelID);
        return lines.length == 0 ? null : lines;
    }

    /**
     * The drawable id of the lowercased name (resource files hold no capitals), 0 when none.
     */
    public int getResourceIdFromName(String name) {
        Context context = FitnessApplication.getContext();
        return context.getResources().getIdentifier(name.toLowerCase(), "drawable", context.getPackageName());
    }
}
