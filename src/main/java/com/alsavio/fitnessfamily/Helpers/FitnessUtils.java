/*
 * Static helpers shared across the app for fonts, resource lookup by name, JSON-style map parsing,
 * unit conversion, preferences, dialogs and social sharing. Most methods reach the application
 * context through FitnessApplication.getContext(), and several read shared state from the
 * DataManager singleton (appSettings and currentWorkoutPlan), so that state must be loaded before
 * they run. Share flows pick a text by app type in getShareTextContentForWorkoutInfo, append
 * getCrossPlatformDownloadLink, and hand both to the Facebook, Twitter composer or email builders.
 * Share images come from getBitmapForShareBadgeImage or getMapViewForShare, are written to a file
 * by getUriForShareBadgeImageFile, and can later be removed with deleteTempImageFromUriIfPossible.
 * Name-based lookups go through getResourceId, which normalizes the name before asking the
 * platform for an identifier.
 */
package com.alsavio.fitnessfamily.Helpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;

import com.alsavio.fitnessfamily.DataModel.ActivityData;
import com.alsavio.fitnessfamily.DataModel.AppSettings;
import com.alsavio.fitnessfamily.DataModel.FitnessClubAppInfo;
import com.alsavio.fitnessfamily.DataModel.HistoryData;
import com.alsavio.fitnessfamily.DataModel.LevelData;
import com.alsavio.fitnessfamily.DataModel.WorkoutInfo;
import com.alsavio.fitnessfamily.DataModel.WorkoutPlan;
import com.alsavio.fitnessfamily.Managers.AppearanceManager;
import com.alsavio.fitnessfamily.Managers.DataManager;
import com.alsavio.fitnessfamily.Managers.RunningManager;
import com.alsavio.fitnessfamily.Managers.StrengthTrainingManager;
import com.alsavio.fitnessfamily.Managers.gpsmanager.GPSManager;
import com.alsavio.fitnessfamily.R;
import com.alsavio.fitnessfamily.Views.AppProgressDialog;
import com.alsavio.fitnessfamily.Views.BadgeView;
import com.alsavio.fitnessfamily.Views.DialogHowTo;
import com.alsavio.fitnessfamily.Views.DialogMotivate;
import com.alsavio.fitnessfamily.Views.GeneralDialog;
import com.alsavio.fitnessfamily.Views.MapShareView;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class FitnessUtils
{
	/**
	 * Builds a new map on each call and loads four Typeface objects from assets under the keys
	 * Regular, Light, Semi_Bold and Bold; callers that need fonts often should keep the result
	 * rather than call this repeatedly. Typeface.createFromAsset throws a RuntimeException if an
	 * asset file is absent.
	 */
	public static ArrayMap<String, Typeface> getTypefaceMap()
	{
		ArrayMap<String, Typeface> fonts = new ArrayMap<>();
		fonts.put("Regular", Typeface.createFromAsset(FitnessApplication.getContext().getAssets(), "titillium_regular.otf"));
		fonts.put("Light", Typeface.createFromAsset(FitnessApplication.getContext().getAssets(), "titillium_light.otf"));
		fonts.put("Semi_Bold", Typeface.createFromAsset(FitnessApplication.getContext().getAssets(), "titillium_semibold.otf"));
		fonts.put("Bold", Typeface.createFromAsset(FitnessApplication.getContext().getAssets(), "titillium_bold.otf"));

		return fonts;
	}

	/**
	 * Formats a seconds count as minutes:seconds, with minutes not wrapped into hours and any
	 * fraction dropped by the int cast. Example: 125.7 becomes 125, giving 2 minutes and 5
	 * seconds, so "2:05"; 3725 gives "62:05".
	 */
	public static String formattedTimeLeftForTime(double time)
	{
		int totalSeconds = (int) time;
		// Integer division already truncates, so Math.floor has no further effect here; the same
		// holds for the seconds line, where the modulo 3600 before modulo 60 leaves the same
		// result as modulo 60 alone.
		int minutes = (int) Math.floor(totalSeconds / 60);
		int seconds = (int) Math.floor((totalSeconds % 3600) % 60);

		String timeStr = "";
		timeStr += minutes;
		timeStr += ":";
		// ensure 09 is shown instead of 9
		timeStr += ((seconds < 10) ? "0" : "");
		timeStr += seconds;

		return timeStr;
	}

	/**
	 * Returns milliseconds from now until the given date: positive for a future date, negative for
	 * a past one, and 0 when the date is null.
	 */
	public static long timeIntervalSinceNow(Date date)
	{
		long interval = 0;
		if (date != null)
		{
			Date now = new Date();
			interval = date.getTime() - now.getTime();
		}

		return interval;
	}

	/**
	 * Integer division truncates toward zero, so -1500 ms becomes -1 and 999 ms becomes 0.
	 */
	public static long secondsSinceNow(Date date)
	{
		long time = timeIntervalSinceNow(date);
		return time / 1000;
	}

	/**
	 * True when the workout is the final entry of the current level's workout list, not of the
	 * whole plan. The level is found by matching levelID to appSettings.currentLevelID; a level
	 * with that ID must exist in currentWorkoutPlan and have at least one workout, since the
	 * result is read from its last element.
	 */
	public static boolean isLastInProgramForWorkout(WorkoutInfo workout)
	{
		AppSettings settings = DataManager.sharedInstance().appSettings;
		int currentLevelID = settings.currentLevelID;

		int idOfLastWorkoutInLevel = 0;
		LevelData currentLevel = null;
		// No break, so if several levels share the ID the last match is the one used.
		for (LevelData level : DataManager.sharedInstance().currentWorkoutPlan.levelsArray)
		{
			if (level.levelID.intValue() == currentLevelID)
			{
				currentLevel = level;
			}
		}

		idOfLastWorkoutInLevel = currentLevel.workoutsArray.get(currentLevel.workoutsArray.size() - 1).workoutID.intValue();

		if (workout.workoutID.intValue() == idOfLastWorkoutInLevel)
		{
			return true;
		}
		return false;
	}

	//region common resources
	public static Resources getResources()
	{
		// Uses the application context, so resources are resolved with the app configuration
		// rather than a particular activity's theme.
		return FitnessApplication.getContext().getResources();
	}

	public static
	@ColorInt
	int getColor(int resourcesID)
	{
		// ContextCompat resolves the color in a way that works across platform versions; the
		// result is a packed ARGB int.
		return ContextCompat.getColor(FitnessApplication.getContext(), resourcesID);
	}


    public static Drawable getDrawable(int resourcesID)
    {
        return ContextCompat.getDrawable(FitnessApplication.getContext(), resourcesID);
    }
	//endregion

	//region file resources methods
	private static int getResourceId(String resourceType, String resourceName)
	{
		String resName = resourceName.replaceAll("[+ ]", "_");
		resName = resName.toLowerCase();
		return FitnessApplication.getContext().getResources().getIdentifier(resName, resourceType, FitnessApplication.getContext().getPackageName());
	}

	/**
	 * Looks up a raw resource by normalized name; a missing resource is logged and reported as -1
	 * rather than the platform's 0, so callers must test for -1.
	 */
	public static int resourceIdForFileName(String fileName)
	{
		int resID = getResourceId("raw", fileName);
		if (resID <= 0)
		{
			Log.i("File", "NOT FOUND ID FOR FILE NAME: : " + fileName);
			resID = -1;
		}

		return resID;
	}

	/**
	 * Same lookup as resourceIdForFileName but with a locale prefix prepended, so the prefixed
	 * name must exist as its own raw resource; a missing one is logged under the unprefixed name
	 * and returned as -1.
	 */
	public static int resourceIdForSoundFileName(String fileName)
	{
		String soundFilePrefix = getSoundFilePrefixForLocal();
		int resID = getResourceId("raw", soundFilePrefix + fileName);
		if (resID <= 0)
		{
			Log.i("File", "NOT FOUND ID FOR FILE NAME: : " + fileName);
			resID = -1;
		}

		return resID;
	}

	/**
	 * Returns "ru_" only when the device country code is RU and getBundleId equals Run5K ignoring
	 * case; otherwise the prefix is empty and the base sound file is used.
	 */
	private static String getSoundFilePrefixForLocal()
	{
		Locale locale = Locale.getDefault();
		String countryCode = locale.getCountry().toLowerCase();
		String soundFilePrefix = "";
		if ("ru".equals(countryCode) && "Run5K".equalsIgnoreCase(FitnessUtils.getBundleId()))
			soundFilePrefix = "ru_";

		return soundFilePrefix;
	}

	/**
	 * True only when both conditions used by getSoundFilePrefixForLocal hold, so it mirrors
	 * whether a prefixed sound set is selected.
	 */
	public static boolean isDeviceLocaleSupported()
	{
		Locale locale = Locale.getDefault();
		String countryCode = locale.getCountry().toLowerCase();
		if (!"ru".equals(countryCode) || !"Run5K".equalsIgnoreCase(FitnessUtils.getBundleId()))
			return false;

		return true;
	}

	public static String stringForResourceId(int id)
	{
		return FitnessApplication.getContext().getResources().getString(id);
	}

	/**
	 * Returns an empty string, never null, when no string resource matches the normalized name, so
	 * callers can concatenate or call string methods without a null check.
	 */
	public static String getStringFromResForName(String name)
	{
		String localString = "";
		int resID = getResourceId("string", name);
		if (resID != 0)
		{
			localString = stringForResourceId(resID);
		}
		return localString;
	}

	/**
	 * Returns an empty array, never null, when no array resource matches, so a for-each over the
	 * result simply does nothing.
	 */
	public static String[] getStringArrayFromResForName(String name)
	{
		String[] localArray = {};
		int resID = getResourceId("array", name);
		if (resID != 0)
		{
			localArray = FitnessApplication.getContext().getResources().getStringArray(resID);
		}
		return localArray;
	}

	/**
	 * Unlike getResourceId this passes the name through without normalizing, so it must already be
	 * a valid lowercase resource name. Returns an android.resource URI string for the raw file, or
	 * null when the resource does not exist.
	 */
	public static String rawPathForFileName(String fileName)
	{
		String strFilePath = null;
		int resID = FitnessApplication.getContext().getResources().getIdentifier(fileName, "raw", FitnessApplication.getContext().getPackageName());
		if (resID > 0)
		{
			strFilePath = "android.resource://" + FitnessApplication.getContext().getPackageName() + "/raw/" + fileName;
			Log.i("File", "LOADING FILE : " + fileName);
		}
		else
		{
			Log.i("File", "PATH NOT FOUND FOR FILE NAME: : " + fileName);
		}

		return strFilePath;
	}
	//endregion common resources

	//region validation methods

	public static Boolean isValidMapAndHasValue(Map item)
	{
		Boolean valid = true;
		if (item != null && item.size() > 0 && (item instanceof Map))
		{

		}
		else
		{
			valid = false;
		}

		return valid;
	}

	/**
	 * True only for a non-null list with at least one element.
	 */
	public static Boolean isValidArrayListAndHasValue(ArrayList item)
	{
		Boolean valid = true;
		if (item != null && item.size() > 0 && (item instanceof ArrayList))
		{

		}
		else
		{
			valid = false;
		}

		return valid;
	}

	/**
	 * True only for a non-null String of length one or more; any other object type, including a
	 * Number, is rejected.
	 */
	public static Boolean isValidStringAndHasValue(Object item)
	{
		Boolean valid = true;
		if (item == null || !(item instanceof String) || ((String) item).isEmpty())
		{
			valid = false;
		}

		return valid;
	}

	/**
	 * Accepts any Number subclass (Integer, Double, Long and so on) and rejects null and every
	 * non-numeric object.
	 */
	public static Boolean isValidNumber(Object item)
	{
		Boolean valid = true;
		if (item == null || !(item instanceof Number))
		{
			valid = false;
		}

		return valid;
	}

	/**
	 * Returns the value for the key only when it is a Number; a null map gives null silently, and
	 * a missing or non-numeric value gives null with a log entry only when isMandatory is true.
	 */
	public static Number parseNumberWithKey(String keyToParse, Map fromData, boolean isMandatory)
	{
		Number value = null;
		if (fromData == null)
		{
			value = null;
		}
		else
		{
			Object temp = fromData.get(keyToParse);
			if (isValidNumber(temp))
			{
				value = (Number) temp;
			}
			else
			{
				if (isMandatory)
				{
					FitnessUtils.logMissingValueOfKey(keyToParse);
				}
			}
		}

		return value;
	}

	/**
	 * Same contract as parseNumberWithKey but for strings; an empty string counts as missing and
	 * yields null.
	 */
	public static String parseStringWithKey(String keyToParse, Map fromData, boolean isMandatory)
	{
		String value = null;
		if (fromData == null)
		{
			value = null;
		}
		else
		{
			Object temp = fromData.get(keyToParse);
			if (isValidStringAndHasValue(temp))
			{
				value = (String) temp;
			}
			else
			{
				if (isMandatory)
				{
					FitnessUtils.logMissingValueOfKey(keyToParse);
				}
			}
		}

		return value;
	}

	/**
	 * Unlike the number and string parsers this checks only for null, then casts; a value of
	 * another type throws ClassCastException, and an empty list is returned as-is rather than
	 * treated as missing.
	 */
	public static ArrayList parseArrayWithKey(String keyToParse, Map fromData, boolean isMandatory)
	{
		ArrayList value = null;
		if (fromData == null)
		{
			value = null;
		}
		else
		{
			Object temp = fromData.get(keyToParse);
			if (temp == null)
			{
				value = null;
				if (isMandatory)
				{
					FitnessUtils.logMissingValueOfKey(keyToParse);
				}
			}
			else
			{
				value = (ArrayList) temp;
			}
		}

		return value;
	}

	/**
	 * Logs through the project Log helper with an empty tag and a fixed marker in front of the key
	 * name, so missing-key entries can be searched for in the log.
	 */
	public static void logMissingValueOfKey(String key)
	{
		Log.i("", "\ud83d\udc1e Missing " + key);
	}


	// endregion

	public static String UrlSchemeIDFromBundleId(String bundleID)
	{
		String app_id = bundleID;

		if (app_id.equals("5KForever"))
		{
			app_id = "FiveKForever";
		}
		else if (app_id.equals("10KForever"))
		{
			app_id = "TenKForever";
		}
		return app_id;
	}

	/**
	 * Builds the full package name by appending the bundle ID to the fixed family prefix and
	 * checks for it with PackageManager; NameNotFoundException means not installed.
	 */
	public static boolean isAppInstalled(String bundle)
	{
		String packageName = "com.alsavio.fitnessfamily." + bundle;
		PackageManager pm = FitnessApplication.getContext().getPackageManager();
		boolean appInstalled = false;
		try
		{
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			appInstalled = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			appInstalled = false;
		}
		return appInstalled;
	}

	/**
	 * Returns a fixed identifier, so every comparison against getBundleId in this class resolves
	 * against GreatAbsPro.
	 */
	public static String getBundleId()
	{
		return "GreatAbsPro";
	}

	/**
	 * The return type is inferred from the assignment target; if the found view is of another
	 * type, the ClassCastException appears at the caller's assignment rather than here. Returns
	 * null when no view has the ID.
	 */
	public static <T extends View> T findView(View v, int id)
	{
		return v.findViewById(id);
	}

	public static <T extends View> T findView(Activity activity, int id)
	{
		return activity.findViewById(id);
	}

	/**
	 * Scales by densityDpi / 160, the platform's baseline density, and truncates. Example: 10 dp
	 * on a 480 dpi screen gives 10 * 3 = 30 px.
	 */
	public static int dpToPix(int dp)
	{
		Resources r = FitnessApplication.getContext().getResources();
		DisplayMetrics displayMetrics = r.getDisplayMetrics();
		return (int) (dp * (displayMetrics.densityDpi / 160f));
	}

	/**
	 * Inverse of dpToPix, also truncating. Example: 45 px on a 480 dpi screen gives 45 / 3 = 15
	 * dp; 46 px also gives 15.
	 */
	public static int pixToDp(int pixels)
	{
		Resources r = FitnessApplication.getContext().getResources();
		DisplayMetrics displayMetrics = r.getDisplayMetrics();

		return (int) (pixels / (displayMetrics.densityDpi / 160f));
	}

	/**
	 * Builds the localized "on" prefix, then month abbreviation, day with two digits, a comma and
	 * the four-digit year. Month text follows the device locale through DateFormat.
	 */
	public static String getCompletionDateAsString(Date date)
	{
		StringBuilder sb = new StringBuilder();
		String stringMonth = (String) DateFormat.format("MMM", date); // Jun
		String year = (String) DateFormat.format("yyyy", date); // 2013
		String day = (String) DateFormat.format("dd", date); // 20

		sb.append(FitnessUtils.stringForResourceId(R.string.badge_dialog_on)).append(" ").append(stringMonth).append(" ").append(day).append(", ").append(year);
		return sb.toString();
	}

	/**
	 * Builds a mailto SENDTO intent so only email apps answer, wrapped in a chooser. A null
	 * recipient becomes an empty address; the message is parsed as HTML so anchors become links
	 * and plain newlines collapse into spaces. CC is passed as a single string and the attachment
	 * is added only when a URI is given.
	 */
	public static Intent getEmailIntent(String to, String subject, String message, String cc, Uri extraStream)
	{
		to = to == null ? "" : to;

		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));
		emailIntent.putExtra(Intent.EXTRA_CC, cc);

		if (extraStream != null)
		{
			emailIntent.putExtra(Intent.EXTRA_STREAM, extraStream);
		}
		return Intent.createChooser(emailIntent, "Send email...");
	}

	/**
	 * Builds the store web address from the fixed package prefix plus FitnessConsts.BUNDLE_ID,
	 * which is read separately from getBundleId.
	 */
	public static String getGooglePlayLinkForPlusOneButton()
	{
		String urlPrefix = "https://play.google.com/store/apps/details?id=";
		return urlPrefix + "com.alsavio.fitnessfamily." + FitnessConsts.BUNDLE_ID;
	}

	/**
	 * Picks one of four resource strings from two flags: metric and long gives km, metric and
	 * short gives km_short, imperial and long gives miles, imperial and short gives miles_short.
	 */
	public static String getDistanceUnitSuffix(boolean longVersion)
	{
		boolean isMetric = FitnessUtils.isDistanceUnitMetric();

		if (isMetric && longVersion)
		{
			return stringForResourceId(R.string.km);
		}
		else if (isMetric)
		{
			return stringForResourceId(R.string.km_short);
		}
		else if (longVersion)
		{
			return stringForResourceId(R.string.miles);
		}
		else
		{
			return stringForResourceId(R.string.miles_short);
		}
	}

	/**
	 * The stored setting is a Boolean that may be null; null means the user never chose, so the
	 * device locale decides, and a chosen value overrides the locale. The return unboxes a value
	 * already tested for null.
	 */
	public static boolean isDistanceUnitMetric()
	{
		AppSettings appSettings = DataManager.sharedInstance().appSettings;
		if (appSettings.isDistanceUnitMetric == null)
		{
			return FitnessUtils.isDeviceLocaleMetric();
		}

		return appSettings.isDistanceUnitMetric;
	}

	/**
	 * Converts with the factor 0.621371, rounds through GPSManager's kilometer rounding, and
	 * raises any result below 0.01 to 0.01, so even a zero distance reports 0.01 miles.
	 */
	public static double convertKiloToMiles(double km)
	{
		double distanceMiles = 0.621371 * km;
		distanceMiles = GPSManager.sharedInstance().roundTotalKilometers(distanceMiles);
		// Example: 5 km gives 3.106855 before rounding; 0 km ends as 0.01.
		if (distanceMiles < 0.01)
		{
			distanceMiles = 0.01;
		}

		return distanceMiles;
	}

	/**
	 * Only the US and GB country codes count as non-metric; the comparison is case-sensitive
	 * against the uppercase codes Locale reports, and an empty country code counts as metric.
	 */
	public static boolean isDeviceLocaleMetric()
	{
		boolean isMetric = true;
		Locale locale = Locale.getDefault();
		String countryCode = locale.getCountry();
		if ("US".equals(countryCode))
		{
			isMetric = false;
		}
		else if ("GB".equals(countryCode))
		{
			isMetric = false;
		}

		return isMetric;
	}

	/**
	 * A network that is still connecting counts as available; a null NetworkInfo means no active
	 * network.
	 */
	public static boolean isNetworkAvailable()
	{
		ConnectivityManager cm = (ConnectivityManager) FitnessApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	/**
	 * Shows the shared popup with an OK button and a null listener, then hides its cancel button
	 * so only a single button remains.
	 */
	public static void showNoInternetAlert(Activity activity)
	{
		FitnessUtils.showPopup(activity, activity.getResources().getString(R.string.dialog_no_internet_title), activity.getResources().getString(R.string.dialog_no_internet_description), "OK", null)
				.hideCancelButton();
	}

	public static DialogMotivate getMotivationPopup(Context context, WorkoutInfo workout)
	{
		return new DialogMotivate(context, workout);
	}

	/**
	 * Shares the bitmap through the Facebook share dialog and then recycles it, so the caller must
	 * not draw or reuse the bitmap after this call.
	 */
	public static void sharePhotoToFacebook(Activity activity, Bitmap image)
	{
		SharePhoto photo = new SharePhoto.Builder()
				.setBitmap(image)
				.build();

		SharePhotoContent content = new SharePhotoContent.Builder()
				.addPhoto(photo)
				.build();

		ShareDialog mShareDialog = new ShareDialog(activity);
		mShareDialog.show(content);
		image.recycle();
	}

	/**
	 * Variant that passes an image URI instead of a bitmap; nothing is recycled, so the caller
	 * keeps ownership of the file behind the URI.
	 */
	public static void sharePhotoToFacebook(Activity activity, Uri image)
	{
		SharePhoto photo = new SharePhoto.Builder()
				.setImageUrl(image)
				.build();

		SharePhotoContent content = new SharePhotoContent.Builder()
				.addPhoto(photo)
				.build();

		ShareDialog mShareDialog = new ShareDialog(activity);
		mShareDialog.show(content);
	}

	/**
	 * Builds an Open Graph "complete" action on a "workout" object under the app's namespace and
	 * shows it in automatic mode. The image is the given bitmap or, when null, the decoded app
	 * icon. The three app-type branches differ only in the og:title text; for any other app type
	 * the action stays null and the preview property name stays empty.
	 */
	public static void shareToFacebook(Activity activity, FitnessClubAppInfo appInfo, WorkoutInfo workoutInfo, Bitmap image, String sharedPosition)
	{
		ShareOpenGraphAction action = null;
		String appName = FitnessUtils.getAppNameSpaceForFacebookApi();
		String appLink = FitnessUtils.getCrossPlatformDownloadLink(sharedPosition);
		String objectName = "";
		String objectDescription = FitnessUtils.getShareTextContentForWorkoutInfo(workoutInfo, appInfo);
		String badgeName = workoutInfo.badgeName;
		SharePhoto photo;
		if (image != null)
		{
			photo = new SharePhoto.Builder()
					.setBitmap(image)
					.build();
		}
		else
		{
			Bitmap defaultImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
			photo = new SharePhoto.Builder()
					.setBitmap(defaultImage)
					.build();
		}


		// The branch is chosen from the app info of this app, not from the appInfo argument, while
		// the description text above uses the argument.
		FitnessClubAppInfo.AppInfoAppType appType = DataManager.sharedInstance().getFitnessClubAppInfoForThisApp().appType;

		if (appType == FitnessClubAppInfo.AppInfoAppType.AppInfoAppTypeIsRun)
		{
			objectName = "workout";
			// Create an object
			ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
					.putString("og:type", appName + ":workout")
					.putString("og:title", "I've just finished a run!")
					.putString("og:url", appLink)
					.putString("og:description", objectDescription)
					.putPhoto("og:image", photo)
					.putBoolean("og:rich_attachment", true)
					.build();

			// Create an action
			action = new ShareOpenGraphAction.Builder()
					.setActionType(appName + ":complete")
					.putObject(objectName, object)
					.build();
		}
		else if (appType == FitnessClubAppInfo.AppInfoAppType.AppInfoAppTypeIsStrength)
		{
			objectName = "workout";
			// Create an object
			ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
					.putString("og:type", appName + ":workout")
					.putString("og:title", "I've just finished a workout!")
					.putString("og:url", appLink)
					.putString("og:description", objectDescription)
					.putPhoto("og:image", photo)
					.putBoolean("og:rich_attachment", true)
					.build();

			// Create an action
			action = new ShareOpenGraphAction.Builder()
					.setActionType(appName + ":complete")
					.putObject(objectName, object)
					.build();
		}
		else if (appType == FitnessClubAppInfo.AppInfoAppType.AppInfoAppTypeIsGreat)
		{
			objectName = "workout";
			// Create an object
			ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
					.putString("og:type", appName + ":workout")
					.putString("og:title", "I've just finished a workout!")
					.putString("og:url", appLink)
					.putString("og:description", objectDescription)
					.putPhoto("og:image", photo)
					.putBoolean("og:rich_attachment", true)
					.build();

			// Create an action
			action = new ShareOpenGraphAction.Builder()
					.setActionType(appName + ":complete")
					.putObject(objectName, object)
					.build();
		}

		ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
				.setPreviewPropertyName(objectName)
				.setAction(action)
				.build();

		ShareDialog mShareDialog = new ShareDialog(activity);
		mShareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
	}

	/**
	 * Checks for the Facebook app by its package name; the absent case prints a stack trace and
	 * returns false.
	 */
	public static boolean checkIfFacebookApp()
	{
		boolean appInstalledOrNot = false;
		try
		{
			FitnessApplication.getContext().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
			appInstalledOrNot = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			appInstalledOrNot = false;
			e.printStackTrace();
		}
		return appInstalledOrNot;
	}

	/**
	 * Tweet text is the certificate subject, body and download link on separate lines, with
	 * position code "G"; the image is attached only when given.
	 */
	public static void showTwitterShareForCertificate(Activity activity, Uri image)
	{
		String subject = AppearanceManager.sharedInstance().getCertificateEmailSubject();
		String content = AppearanceManager.sharedInstance().getCertificateEmailBody();
		String link = FitnessUtils.getCrossPlatformDownloadLink("G");
		TweetComposer.Builder builder = new TweetComposer.Builder(activity).text(subject + "\n" + content + "\n" + link);
		if (image != null)
		{
			builder.image(image);
		}
		builder.show();
	}

	/**
	 * Tweet text is the workout share text, the download link and a fixed hashtag on separate
	 * lines. Without an image it falls back to a drawable named twitter_share_ plus the lowercased
	 * bundle ID of appInfo, addressed inside the package built from getBundleId, so that drawable
	 * must exist for the preview to appear.
	 */
	public static void showTwitterShareWithAppInfo(Activity activity, FitnessClubAppInfo appInfo, WorkoutInfo workoutInfo, Uri image, String sharedPosition)
	{
		String editableText = FitnessUtils.getShareTextContentForWorkoutInfo(workoutInfo, appInfo);
		String link = FitnessUtils.getCrossPlatformDownloadLink(sharedPosition);
		TweetComposer.Builder builder = new TweetComposer.Builder(activity).text(editableText + "\n" + link + "\n #Acme");
		if (image != null)
		{
			builder.image(image);
		}
		else
		{
			Uri shareIcon = Uri.parse("android.resource://com.alsavio.fitnessfamily." + FitnessUtils.getBundleId() + "/drawable/twitter_share_" + appInfo.bundleID.toLowerCase());
			builder.image(shareIcon);
		}
		builder.show();
	}

	/**
	 * The body mixes a newline with an HTML anchor; because getEmailIntent parses it as HTML, the
	 * anchor becomes a link labelled with the app name and the newline collapses to a space. The
	 * image, if any, is attached as a stream.
	 */
	public static void showMailShareWithAppInfo(Activity activity, FitnessClubAppInfo appInfo, WorkoutInfo workoutInfo, Uri image, String sharedPosition)
	{
		String link = FitnessUtils.getCrossPlatformDownloadLink(sharedPosition);
		String appName = activity.getString(R.string.app_name);
		String message = FitnessUtils.getShareTextContentForWorkoutInfo(workoutInfo, appInfo) + "\n" + "<a href=" + link + ">" + appName + "</a>";
		Intent emailIntent = FitnessUtils.getEmailIntent("", FitnessUtils.getEmailTitleForWorkout(workoutInfo), message, "", image);
		activity.startActivity(emailIntent);
	}

	public static DialogHowTo getHowToDialog(Context context, WorkoutInfo workoutInfo, ActivityData activityData)
	{
		return new DialogHowTo(context, workoutInfo, activityData);
	}

	/**
	 * Chooses the share text by app type: run apps use the badge and description text, strength
	 * apps the repetition text, Great apps the week and day text. Any other type returns null. The
	 * badge name has line breaks removed before use in the run text.
	 */
	private static String getShareTextContentForWorkoutInfo(WorkoutInfo workout, FitnessClubAppInfo fitnessAppInfo)
	{
		String trimmedBadge = null;
		if (!TextUtils.isEmpty(workout.badgeName))
			trimmedBadge = workout.badgeName.replace("\n", "");

		String textToShow = null;
		if (fitnessAppInfo.appType == FitnessClubAppInfo.AppInfoAppType.AppInfoAppTypeIsRun)
		{
			textToShow = FitnessUtils.getFacebookTwitterTextWithDescription(workout.workoutDescription, trimmedBadge, workout);
		}
		else if (fitnessAppInfo.appType == FitnessClubAppInfo.AppInfoAppType.AppInfoAppTypeIsStrength)
		{
			textToShow = FitnessUtils.getStrengthShareTextForWorkout(workout);
		}
		else if (fitnessAppInfo.appType == FitnessClubAppInfo.AppInfoAppType.AppInfoAppTypeIsGreat)
		{
			textToShow = FitnessUtils.getGreatShareTextForWorkout(workout);
		}
		return textToShow;
	}

	/**
	 * Opens the store listing with campaign data in the referrer parameter. Example: source X and
	 * referral Y give referrer=utm_source%3DX%26utm_campaign%3DY, where %3D and %26 keep the inner
	 * = and & from splitting the outer query. NEW_TASK lets a non-activity context start it.
	 */
	public static void openGooglePlayForApp(Context context, String targetPackageName, String referral, String sourceBundleId)
	{
		String linkReferral = "&referrer=utm_source%3D" + sourceBundleId + "%26utm_campaign%3D" + referral;

		try
		{
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + targetPackageName + linkReferral));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} catch (ActivityNotFoundException e)
		{
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + targetPackageName + linkReferral));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}

	/**
	 * Builds the run share sentence. "Last workout" here means the final workout of the final
	 * level of the owner app's plan; with no plan it stays false. Example for Run5K with a badge,
	 * not last: im_on_my_way_to_5k + exercised + description + and_got_the + badge + the_badge.
	 * Without a badge the sentence ends with "!" and the last-workout wording is not used. Owners
	 * other than the three run families return null.
	 */
	private static String getFacebookTwitterTextWithDescription(String longDesc, String trimmedBadge, WorkoutInfo workout)
	{
		FitnessClubAppInfo currentAppInfo = DataManager.sharedInstance().getFitnessClubAppInfoForBundle(workout.ownerAppId);
		String currentBundleId = currentAppInfo.bundleID;

		// check if last workout
		boolean isLastWorkout = false;
		WorkoutPlan currentPlan = DataManager.sharedInstance().getWorkoutPlanForBundleID(currentBundleId);
		if (currentPlan != null)
		{
			LevelData lastLevel = currentPlan.levelsArray.get(currentPlan.levelsArray.size() - 1);
			WorkoutInfo lastWorkout = lastLevel.workoutsArray.get(lastLevel.workoutsArray.size() - 1);
			if (workout.workoutID.intValue() == lastWorkout.workoutID.intValue())
			{
				isLastWorkout = true;
			}
			else
			{
				isLastWorkout = false;
			}
		}

		String text = null;
		if (workout.ownerAppId.equalsIgnoreCase("Run5K-Free") || workout.ownerAppId.equalsIgnoreCase("Run5K"))
		{
			if ((trimmedBadge != null) && (trimmedBadge.length() > 0))
			{
				if (isLastWorkout)
				{
					text = stringForResourceId(R.string.i_did_it_i_just_ran_5k) +
							stringForResourceId(R.string.exercised) + longDesc +
							stringForResourceId(R.string.and_got_the) + trimmedBadge + stringForResourceId(R.string.the_badge);
				}
				else
				{
					text = stringForResourceId(R.string.im_on_my_way_to_5k) +
							stringForResourceId(R.string.exercised) + longDesc +
							stringForResourceId(R.string.and_got_the) + trimmedBadge + stringForResourceId(R.string.the_badge);
				}
			}
			else
			{
				text = stringForResourceId(R.string.im_on_my_way_to_5k) +
						stringForResourceId(R.string.exercised) + longDesc + "!";
			}

		}
		else if (workout.ownerAppId.equalsIgnoreCase("RunC210K"))
		{
			if ((trimmedBadge != null) && (trimmedBadge.length() > 0))
			{
				if (isLastWorkout)
				{
					text = stringForResourceId(R.string.i_did_it_i_just_ran_10k) +
							stringForResourceId(R.string.exercised) + longDesc +
							stringForResourceId(R.string.and_got_the) + trimmedBadge + stringForResourceId(R.string.the_badge);
				}
				else
				{
					text = stringForResourceId(R.string.im_on_my_way_to_10k) +
							stringForResourceId(R.string.exercised) + longDesc +
							stringForResourceId(R.string.and_got_the) + trimmedBadge + stringForResourceId(R.string.the_badge);
				}
			}
			else
			{
				text = stringForResourceId(R.string.im_on_my_way_to_10k) +
						stringForResourceId(R.string.exercised) + longDesc + "!";
			}

		}
		else if (workout.ownerAppId.equalsIgnoreCase("Run21K"))
		{
			if ((trimmedBadge != null) && (trimmedBadge.length() > 0))
			{
				if (isLastWorkout)
				{
					text = stringForResourceId(R.string.i_did_it_i_just_ran_21k) +
							stringForResourceId(R.string.exercised) + longDesc +
							stringForResourceId(R.string.and_got_the) + trimmedBadge + stringForResourceId(R.string.the_badge);
				}
				else
				{
					text = stringForResourceId(R.string.im_on_my_way_to_21k) +
							stringForResourceId(R.string.exercised) + longDesc +
							stringForResourceId(R.string.and_got_the) + trimmedBadge + stringForResourceId(R.string.the_badge);
				}
			}
			else
			{
				text = stringForResourceId(R.string.im_on_my_way_to_21k) + stringForResourceId(R.string.exercised) + longDesc + "!";
			}
		}
		return text;
	}

	/**
	 * Builds the strength share text with a leading newline. The completion wording is used only
	 * for a paid app, on its last level, when the workout is the last one of the current level;
	 * otherwise the progress wording with the repetition total is used. Owners outside the listed
	 * apps produce just the newline.
	 */
	private static String getStrengthShareTextForWorkout(WorkoutInfo workout)
	{
		int currentLevel = DataManager.sharedInstance().appSettings.currentLevelID;
		// currentLevelID is used as a list index here, so level IDs are taken to match positions
		// in levelsArray.
		LevelData level = DataManager.sharedInstance().currentWorkoutPlan.levelsArray.get(currentLevel);
		WorkoutInfo currentLevelLastWorkout = level.workoutsArray.get(level.workoutsArray.size() - 1);

		FitnessClubAppInfo appInfo = DataManager.sharedInstance().getFitnessClubAppInfoForBundle(workout.ownerAppId);

		// check if last level
		boolean isLastLevel = true;
		if ((workout.ownerAppId.equalsIgnoreCase("PushupsLite") || workout.ownerAppId.equalsIgnoreCase("PushupsPro") || workout.ownerAppId.equalsIgnoreCase("PullupsPro")))
			if (workout.workoutLevelID.intValue() != 2)
				isLastLevel = false;

		String badge = FitnessUtils.getBadgeStringForWorkout(workout);
		String shareText = "";
		if (appInfo.isFreeApp == true || isLastLevel == false || currentLevelLastWorkout.workoutID.intValue() != workout.workoutID.intValue())
		{
			if (workout.ownerAppId.equalsIgnoreCase("PushupsLite") || workout.ownerAppId.equalsIgnoreCase("PushupsPro"))
			{
				String levelName = workout.workoutLevelName;
				shareText = stringForResourceId(R.string.im_on_my_way_to) +
						appInfo.planGoal + stringForResourceId(R.string.pushups_just_did) +
						FitnessUtils.totalNumberOfActivitiesForWorkout(workout) + " " + levelName + ". " + badge;
			}
			else if (workout.ownerAppId.equalsIgnoreCase("SitupsLite") || workout.ownerAppId.equalsIgnoreCase("SitupsPro"))
			{
				shareText = stringForResourceId(R.string.im_on_my_way_to) +
						appInfo.planGoal + stringForResourceId(R.string.situps_just_did) +
						FitnessUtils.totalNumberOfActivitiesForWorkout(workout)
						+ " " + stringForResourceId(R.string.situps) + ". " + badge;
			}
			else if (workout.ownerAppId.equalsIgnoreCase("PullupsPro"))
			{
				shareText = stringForResourceId(R.string.im_on_my_way_to_a_healthier_life_just_did) +
						FitnessUtils.totalNumberOfActivitiesForWorkout(workout) + " " + stringForResourceId(R.string.pullups) + ". " + badge;
			}
			else if (workout.ownerAppId.equalsIgnoreCase("SquatsPro"))
			{
				// This branch puts the space before the total and none after it, unlike the
				// pushups and situps sentences.
				shareText = stringForResourceId(R.string.im_on_my_way_to) +
						appInfo.planGoal + stringForResourceId(R.string.squats_just_did) +
						" " + FitnessUtils.totalNumberOfActivitiesForWorkout(workout)
						+ stringForResourceId(R.string.squats) + ". " + badge;
			}
		}
		else
		{
			if (workout.ownerAppId.equalsIgnoreCase("PushupsLite") || workout.ownerAppId.equalsIgnoreCase("PushupsPro"))
			{
				shareText = stringForResourceId(R.string.i_did_it_ive_finished_the_100_pushups_program) + badge;
			}
			else if (workout.ownerAppId.equalsIgnoreCase("SitupsLite") || workout.ownerAppId.equalsIgnoreCase("SitupsPro"))
			{
				shareText = stringForResourceId(R.string.i_did_it_ive_finished_the_200_situps_program) + badge;
			}
			else if (workout.ownerAppId.equalsIgnoreCase("PullupsPro"))
			{
				shareText = stringForResourceId(R.string.i_did_it_ive_finished_the_20_pullups_program) + badge;
			}
			else if (workout.ownerAppId.equalsIgnoreCase("SquatsPro"))
			{
				shareText = stringForResourceId(R.string.i_did_it_ive_finished_the_100_squats_program) + badge;
			}
		}

		shareText = "\n" + shareText;

		return shareText;
	}

	/**
	 * Same decision as the strength text, without the level check: completion wording only for a
	 * paid app whose workout is the last of the current level. Progress text names the workout as
	 * week and day, e.g. week 3, day 2 gives "W3D2".
	 */
	private static String getGreatShareTextForWorkout(WorkoutInfo workout)
	{
		int currentLevel = DataManager.sharedInstance().appSettings.currentLevelID;
		LevelData level = DataManager.sharedInstance().currentWorkoutPlan.levelsArray.get(currentLevel);
		WorkoutInfo currentLevelLastWorkout = level.workoutsArray.get(level.workoutsArray.size() - 1);

		FitnessClubAppInfo appInfo = DataManager.sharedInstance().getFitnessClubAppInfoForBundle(workout.ownerAppId);

		String badge = FitnessUtils.getBadgeStringForWorkout(workout);
		String shareText = "";
		// equals on the boxed IDs is true only when both hold the same numeric class and value,
		// unlike the intValue comparisons used elsewhere.
		if (appInfo.isFreeApp == true || !currentLevelLastWorkout.workoutID.equals(workout.workoutID))
		{
			if (workout.ownerAppId.equalsIgnoreCase("GreatAbsPro"))
			{
				String currentWorkoutText = String.format("W%sD%s", workout.weekNumber.intValue(), workout.dayNumber.intValue());
				shareText = stringForResourceId(R.string.ive_just_finished) + currentWorkoutText + stringForResourceId(R.string.and_im_on_my_way_to_complete_the_great_abs_app) + badge;
			}
			else if (workout.ownerAppId.equalsIgnoreCase("GreatButtPro"))
			{
				String currentWorkoutText = String.format("W%sD%s", workout.weekNumber.intValue(), workout.dayNumber.intValue());
				shareText = stringForResourceId(R.string.ive_just_finished) + currentWorkoutText + stringForResourceId(R.string.and_im_on_my_way_to_complete_the_great_butt_app) + badge;
			}
			else if (workout.ownerAppId.equalsIgnoreCase("GreatLegsPro"))
			{
				String currentWorkoutText = String.format("W%sD%s", workout.weekNumber.intValue(), workout.dayNumber.intValue());
				shareText = stringForResourceId(R.string.ive_just_finished) + currentWorkoutText + stringForResourceId(R.string.and_im_on_my_way_to_complete_the_great_legs_app) + badge;
			}
		}
		else
		{
			if (workout.ownerAppId.equalsIgnoreCase("GreatAbsPro"))
			{
				shareText = stringForResourceId(R.string.i_did_it_ive_finished_the_great_abs_program) + badge;
			}
			else if (workout.ownerAppId.equalsIgnoreCase("GreatButtPro"))
			{
				shareText = stringForResourceId(R.string.i_did_it_ive_finished_the_great_butt_program) + badge;
			}
			else if (workout.ownerAppId.equalsIgnoreCase("GreatLegsPro"))
			{
				shareText = stringForResourceId(R.string.i_did_it_ive_finished_the_great_legs_program) + badge;
			}
		}

		shareText = "\n" + shareText;

		return shareText;
	}

	/**
	 * Returns an empty string when the workout has no badge, so it can be appended to any sentence
	 * unconditionally.
	 */
	public static String getBadgeStringForWorkout(WorkoutInfo workout)
	{
		String badge = "";
		if (!TextUtils.isEmpty(workout.badgeName))
		{
			badge = stringForResourceId(R.string.i_got_the) + workout.badgeName + stringForResourceId(R.string.the_badge);
		}
		return badge;
	}

	/**
	 * Sums the value of every activity whose type DataManager counts as strength; other activities
	 * such as rests are skipped. Example: sets of 10, 12 and 8 plus a rest give 30.
	 */
	public static int totalNumberOfActivitiesForWorkout(WorkoutInfo workout)
	{
		int result = 0;
		for (ActivityData activity : workout.activitiesArray)
		{
			if (DataManager.sharedInstance().isStrengthActivityType(activity.activityType))
			{
				result += activity.value.intValue();
			}
		}

		return result;
	}

	/**
	 * Chooses the email subject. It uses the same last-workout test as the run share text (final
	 * workout of the final level of the owner's plan). Run and Great apps get a completion or
	 * progress line; strength apps get a completion line only on the last workout, and anything
	 * else falls back to the healthier-life line.
	 */
	private static String getEmailTitleForWorkout(WorkoutInfo workout)
	{
		// check if last workout
		FitnessClubAppInfo currentAppInfo = DataManager.sharedInstance().getFitnessClubAppInfoForBundle(workout.ownerAppId);
		String currentBundleId = currentAppInfo.bundleID;
		boolean isLastWorkout = false;
		WorkoutPlan currentPlan = DataManager.sharedInstance().getWorkoutPlanForBundleID(currentBundleId);
		if (currentPlan != null)
		{
			LevelData lastLevel = currentPlan.levelsArray.get(currentPlan.levelsArray.size() - 1);
			WorkoutInfo lastWorkout = lastLevel.workoutsArray.get(lastLevel.workoutsArray.size() - 1);
			if (workout.workoutID.intValue() == lastWorkout.workoutID.intValue())
			{
				isLastWorkout = true;
			}
			else
			{
				isLastWorkout = false;
			}
		}

		String text = "";
		if (currentBundleId.equalsIgnoreCase("Run5K") || currentBundleId.equalsIgnoreCase("Run5K-Free"))
		{
			if (isLastWorkout)
			{
				text = stringForResourceId(R.string.i_did_it_i_just_ran_5k);
			}
			else
			{
				text = stringForResourceId(R.string.im_on_my_way_to_5k);
			}
		}
		else if (currentBundleId.equalsIgnoreCase("RunC210K"))
		{
			if (isLastWorkout)
			{
				text = stringForResourceId(R.string.i_did_it_i_just_ran_10k);
			}
			else
			{
				text = stringForResourceId(R.string.im_on_my_way_to_10k);
			}
		}
		else if (currentBundleId.equalsIgnoreCase("Run21K"))
		{
			if (isLastWorkout)
			{
				text = stringForResourceId(R.string.i_did_it_i_just_ran_21k);
			}
			else
			{
				text = stringForResourceId(R.string.im_on_my_way_to_21k);
			}
		}
		else if (currentBundleId.equalsIgnoreCase("GreatAbsPro"))
		{
			if (isLastWorkout)
			{
				text = stringForResourceId(R.string.i_did_it_ive_finished_the_great_abs_program);
			}
			else
			{
				text = stringForResourceId(R.string.im_on_my_way_to_a_great_body);
			}
		}
		else if (currentBundleId.equalsIgnoreCase("GreatLegsPro"))
		{
			if (isLastWorkout)
			{
				text = stringForResourceId(R.string.i_did_it_ive_finished_the_great_legs_program);
			}
			else
			{
				text = stringForResourceId(R.string.im_on_my_way_to_a_great_body);
			}
		}
		else if (currentBundleId.equalsIgnoreCase("GreatButtPro"))
		{
			if (isLastWorkout)
			{
				text = stringForResourceId(R.string.i_did_it_ive_finished_the_great_butt_program);
			}
			else
			{
				text = stringForResourceId(R.string.im_on_my_way_to_a_great_body);
			}
		}
		else
		{
			if ((currentBundleId.equalsIgnoreCase("PushupsLite") || currentBundleId.equalsIgnoreCase("PushupsPro")) && isLastWorkout)
			{
				text = stringForResourceId(R.string.i_did_it_ive_finished_the_100_pushups_program);
			}
			else if ((currentBundleId.equalsIgnoreCase("SitupsLite") || currentBundleId.equalsIgnoreCase("SitupsPro")) && isLastWorkout)
			{
				text = stringForResourceId(R.string.i_did_it_ive_finished_the_200_situps_program);
			}
			else if (currentBundleId.equalsIgnoreCase("PullupsPro") && isLastWorkout)
			{
				text = stringForResourceId(R.string.i_did_it_ive_finished_the_20_pullups_program);
			}
			else if (currentBundleId.equalsIgnoreCase("SquatsPro") && isLastWorkout)
			{
				text = stringForResourceId(R.string.i_did_it_ive_finished_the_100_squats_program);
			}
			else
			{
				text = stringForResourceId(R.string.im_on_my_way_to_a_healthier_life);
			}
		}

		return text;
	}

	/**
	 * The string overload uses commit, which writes synchronously and returns a success flag that
	 * is ignored here; the int, boolean and long overloads use apply, which writes in the
	 * background. Each call opens its own editor on the same private file.
	 */
	public static void writeToPreference(String key, String value)
	{
		SharedPreferences.Editor editor = FitnessUtils.getPreferenceEditor();
		editor.putString(key, value);
		editor.commit();
	}

	public static void writeToPreference(String key, int value)
	{
		SharedPreferences.Editor editor = FitnessUtils.getPreferenceEditor();
		editor.putInt(key, value);
		editor.apply();
	}

	public static void writeToPreference(String key, boolean value)
	{
		SharedPreferences.Editor editor = FitnessUtils.getPreferenceEditor();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public static void writeToPreference(String key, long value)
	{
		SharedPreferences.Editor editor = FitnessUtils.getPreferenceEditor();
		editor.putLong(key, value);
		editor.apply();
	}

	/**
	 * A new editor each call; changes are stored only when commit or apply is called on that
	 * editor.
	 */
	public static SharedPreferences.Editor getPreferenceEditor()
	{
		return FitnessUtils.getSharedPreferences().edit();
	}

	/**
	 * Every preference helper reads and writes the same private file named MyPreferences.
	 */
	public static SharedPreferences getSharedPreferences()
	{
		return FitnessApplication.getContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
	}

	/**
	 * Shows the dialog before returning it, so callers can still adjust it, as showNoInternetAlert
	 * does by hiding the cancel button.
	 */
	public static GeneralDialog showPopup(Activity activity, String title, String message, String buttonText, DialogInterface.OnClickListener clickListener)
	{
		GeneralDialog d = new GeneralDialog(activity).setTitleCustom(title).setMessage(message).setOnClickListener(buttonText, clickListener);
		d.show();
		return d;
	}

	/**
	 * Delegates to AppProgressDialog's static show and dismiss, so one hide call closes what the
	 * last show opened without the caller holding a reference.
	 */
	public static void showProgressDialog(Context context)
	{
		AppProgressDialog.show(context);
	}

	public static void hideProgressDialog()
	{
		AppProgressDialog.dismiss();
	}

	/**
	 * Maps FitnessConsts.BUNDLE_ID to the Facebook Open Graph namespace used in og:type and action
	 * types; an unknown bundle gives an empty namespace. The assert runs only when assertions are
	 * enabled, so a null ID would otherwise fail at the first equalsIgnoreCase.
	 */
	public static String getAppNameSpaceForFacebookApi()
	{
		String bundleId = FitnessConsts.BUNDLE_ID;
		assert bundleId != null;
		return (bundleId.equalsIgnoreCase("PushupsPro")) ? "pushupspro" :
				(bundleId.equalsIgnoreCase("Run5K")) ? "fivekfreerunner" :
						(bundleId.equalsIgnoreCase("RunC210K")) ? "tenkrunner" :
								(bundleId.equalsIgnoreCase("Run21K")) ? "twentyonekrunner" :
										(bundleId.equalsIgnoreCase("SitupsPro")) ? "situpspro" :
												(bundleId.equalsIgnoreCase("PullupsPro")) ? "pullupspro" :
														(bundleId.equalsIgnoreCase("SquatsPro")) ? "squatspro" :
																(bundleId.equalsIgnoreCase("GreatAbsPro")) ? "greatabsapp" :
																		(bundleId.equalsIgnoreCase("GreatLegsPro")) ? "greatlegs" :
																				(bundleId.equalsIgnoreCase("GreatButtPro")) ? "greatbutt" : "";
	}

	/**
	 * Convenience overload with no map image, so the file can only be made from the workout's
	 * badge.
	 */
	public static Uri getUriForShareBadgeImageFile(Context ctx, WorkoutInfo workoutInfo, Uri useThisUri)
	{
		return getUriForShareBadgeImageFile(ctx, workoutInfo, useThisUri, null);
	}

	/**
	 * Returns a file URI for the share image. A given URI is reused when its file still exists;
	 * otherwise, with neither a badge nor a map bitmap it returns null, and else it renders the
	 * image and writes it as PNG.
	 */
	public static Uri getUriForShareBadgeImageFile(Context ctx, WorkoutInfo workoutInfo, Uri useThisUri, Bitmap mapBitmap)
	{

		Uri uri = null;
		// reuse the given image file if it still exists
		if (useThisUri != null)
		{
			File bitmapFile = new File(useThisUri.getPath());
			if (bitmapFile.exists())
			{
				uri = useThisUri;
			}
		}


		if (uri == null)
		{
			if (TextUtils.isEmpty(workoutInfo.badgeName) && mapBitmap == null)
			{
				uri = null;
			}
			else
			{
				uri = null;

				Bitmap bitmap;
				if (mapBitmap != null)
				{
					bitmap = mapBitmap;
				}
				else
				{
					bitmap = getBitmapForShareBadgeImage(ctx, workoutInfo, false);
				}

				// The file goes into a hidden folder on external storage, named after the badge
				// with slashes turned into underscores and spaces removed, or mapShare.png when
				// there is no badge. The folder must already exist, or opening the stream throws
				// IOException and the method returns null.
				File file = new File(Environment.getExternalStorageDirectory() + "/.fitness22",
						TextUtils.isEmpty(workoutInfo.badgeName) ? "mapShare.png"
								: workoutInfo.badgeName.replace("/", "_").replace(" ", "") + ".png");
				try (FileOutputStream outPut = new FileOutputStream(file))
				{
					if (bitmap != null)
					{
						// PNG is lossless, so the quality value 80 is ignored by compress.
						bitmap.compress(Bitmap.CompressFormat.PNG, 80, outPut);
					}
					outPut.flush();
				} catch (IOException e)
				{
					e.printStackTrace();
					// An earlier or partly written image is not shared.
					file.delete();
				}


				// The file exists only when writing did not fail, since the catch deletes it; that
				// keeps a partly written image from being returned.
				if (file.exists())
				{
					uri = Uri.fromFile(file);
				}

			}
		}

		return uri;
	}

	/**
	 * Renders a BadgeView off screen into a new bitmap the size of the measured view. Returns null
	 * when the workout has no badge name. Text can be hidden for an image-only badge.
	 */
	public static Bitmap getBitmapForShareBadgeImage(Context ctx, WorkoutInfo w, boolean hideText)
	{

		Bitmap returnedBitmap = null;
		if (TextUtils.isEmpty(w.badgeName))
		{
			returnedBitmap = null;
		}
		else
		{
			BadgeView badgeView = new BadgeView(ctx);
			badgeView.setVisualContentForWorkout(w, true, AppearanceManager.BadgeSize.BadgeSizeMedium);
			if (hideText)
			{
				badgeView.setTextVisibility(View.GONE);
			}

			badgeView.setBackgroundColor(ContextCompat.getColor(ctx, R.color.badge_popup_background));

			// The first unspecified measure gives the badge a size before the resize and padding
			// below.
			badgeView.measure(0, 0);//must call measure!

			// Badges of another app in the family are resized to the large badge size before the
			// final measure.
			if (!w.ownerAppId.equalsIgnoreCase(FitnessConsts.BUNDLE_ID))
			{
				AppearanceManager.sharedInstance().changeBadgeSizeToMatchLargeBadge(badgeView);
			}

			// The padding is in pixels, adding 300 to the width and 120 to the height of the
			// bitmap built below.
			badgeView.setPadding(150, 60, 150, 60);

			// Measured again so the final size includes the new padding and any resize; the bitmap
			// and layout both use these measured values.
			badgeView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
					, View.MeasureSpec.makeMeasureSpec(0 /*any*/, View.MeasureSpec.UNSPECIFIED)); //must call measure!



			returnedBitmap = Bitmap.createBitmap(badgeView.getMeasuredWidth(), badgeView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);//Create a new bitmap with the same dimensions

			Canvas c = new Canvas(returnedBitmap);//Create a canvas with the specified bitmap to draw into


			badgeView.layout(0, 0, badgeView.getMeasuredWidth(), badgeView.getMeasuredHeight()); //Layout the badgeView
			badgeView.draw(c);


		}

		return returnedBitmap;
	}

	/**
	 * Composes the map share picture: the map is scaled to width 960, center-cropped to 960x504,
	 * and a MapShareView with the stats is drawn over its lower part. Example: a 1080x1920 map
	 * scales to 960x1706 before the crop.
	 */
	public static Bitmap getMapViewForShare(Context ctx, ArrayList<MapShareView.MapShareCell> mapShareCells, HistoryData historyData, Bitmap mapBitmap)
	{
		float aspectRatio = (float) mapBitmap.getWidth() / (float) mapBitmap.getHeight();
		int desiredWidth = 960;
		mapBitmap = AppearanceManager.sharedInstance().createScaledBitmap(mapBitmap, desiredWidth, (int) (desiredWidth / aspectRatio), 1, Bitmap.CompressFormat.PNG, 85);
		// crop to a 960x504 share image
		Bitmap returnedBitmap = ThumbnailUtils.extractThumbnail(mapBitmap, desiredWidth, 504, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		// For a 504-pixel-high image yDelta is 56, and translating by 6.5 of them moves the
		// overlay's top to y = 364, leaving about 140 pixels for it.
		int yDelta = returnedBitmap.getHeight() / 9;
		Canvas canvas = new Canvas(returnedBitmap);
		// save and restore keep the translation from affecting anything drawn on this canvas
		// later.
		canvas.save();
		canvas.translate(0, yDelta * 6.5f);

		MapShareView v = new MapShareView(ctx, mapShareCells, historyData);
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
				, View.MeasureSpec.makeMeasureSpec(0 /*any*/, View.MeasureSpec.UNSPECIFIED)); //must call measure!
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight()); //Layout the map share view
		v.draw(canvas);
		canvas.restore();


		return returnedBitmap;
	}

	/**
	 * Returns true unconditionally, so ads count as disabled in this build.
	 */
	public static boolean isAdsDisabled()
	{
		return true;
	}

	/**
	 * Deletes the file behind a file URI, such as one from getUriForShareBadgeImageFile; a null
	 * URI or a missing file does nothing, and the delete result is ignored.
	 */
	public static void deleteTempImageFromUriIfPossible(Uri uri)
	{
		if (uri != null)
		{
			File file = new File(uri.getPath());
			if (file.exists())
			{
				file.delete();
			}
		}
	}

	/**
	 * Sums the value of every activity that DataManager counts as time-based, in the same units as
	 * those values; other activities add nothing.
	 */
	public static int calculateDurationForWorkoutInfo(WorkoutInfo workout)
	{
		int totalDuration = 0;
		for (ActivityData activity : workout.activitiesArray)
		{
			if (DataManager.sharedInstance().isTimeBasedActivity(activity))
			{
				totalDuration += activity.value.intValue();
			}
		}

		return totalDuration;
	}

	/**
	 * Compares dotted version strings part by part as integers and returns true only if A is
	 * strictly greater. Examples: "1.10" vs "1.9" is true (10 > 9); "1.2" vs "1.2" is false;
	 * "1.2.0" vs "1.2" is true because an extra part in A wins even when zero; "1.2" vs "1.2.1" is
	 * false. A non-numeric part throws NumberFormatException.
	 */
	public static boolean isBuildVersionAGreaterThanB(String strA, String strB)
	{
		boolean result = false;

		String[] lhsSplit = strA.split("\\.");
		String[] rhsSplit = strB.split("\\.");

		for (int i = 0; Math.max(lhsSplit.length, rhsSplit.length) > i; i++)
		{
			// only compare parts that exist in lhs
			if (lhsSplit.length >= i + 1)
			{
				// lhs has more parts than rhs, lhs wins.
				if (rhsSplit.length < i + 1)
				{
					result = true;
				}

				// lhs part is higher, lhs wins. exit
				else if (Integer.parseInt(lhsSplit[i]) > Integer.parseInt(rhsSplit[i]))
				{
					result = true;
					break;
				}

				// parts are equal, keep comparing.
				else if (Integer.parseInt(lhsSplit[i]) == Integer.parseInt(rhsSplit[i]))
				{
					result = false;
				}

				// if lhs is lower, rhs wins. exit
				else
				{
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Converts with 2.20462 and optionally rounds to the nearest half pound by doubling, rounding
	 * and halving. Example: 10.3 kg gives 22.7076, doubled 45.415, rounded 45, halved 22.5.
	 */
	public static double calculateKgToLbs(double kg, boolean roundToPointFive)
	{
		double lb;
		if (roundToPointFive)
		{
			// Math.round returns a long; the cast to float makes the division by 2 keep the half.
			lb = (float) Math.round((kg * 2.20462) * 2) / 2;
		}
		else
		{
			lb = kg * 2.20462;
		}

		return lb;
	}

	/**
	 * Same half-step rounding with 0.453592. Example: 100 lb gives 45.3592, doubled 90.7184,
	 * rounded 91, halved 45.5 kg.
	 */
	public static double calculateLbsToKg(double lb, boolean roundToPointFive)
	{
		double kg;

		if (roundToPointFive)
		{
			kg = (float) Math.round((lb * 0.453592) * 2) / 2;
		}
		else
		{
			kg = lb * 0.453592;
		}

		return kg;
	}

	/**
	 * Rounds centimeters to whole inches, then splits into feet and inches. Example: 180 cm gives
	 * 70.87, rounded 71 inches, so 5 ft 11 in. Feet are capped at 8; the modulo keeps inches
	 * between 0 and 11 for non-negative input.
	 */
	public static int[] calculateCmToFoot(double cm)
	{
		int inches = (int) Math.round(cm / 2.54);
		int feet = inches / 12;
		inches %= 12;

		if (feet > 8)
		{
			feet = 8;
		}

		if (inches > 11)
		{
			inches = 11;
		}

		return new int[]{feet, inches};
	}

	/**
	 * Converts with 30.48 cm per foot and 2.54 per inch. Example: 5 ft 11 in gives 152.4 + 27.94 =
	 * 180.34, doubled 360.68, rounded 361, halved 180.5. Only the rounded path clamps the result
	 * to the range 120 to 243 cm.
	 */
	public static double calculateFootToCm(double feet, double inches, boolean roundToPointFive)
	{
		double cm;

		if (roundToPointFive)
		{
			cm = (float) Math.round(((feet * 30.48) + (inches * 2.54)) * 2) / 2;
			if (cm > 243)
			{
				cm = 243;
			}
			else if (cm < 120)
			{
				cm = 120;
			}
		}
		else
		{
			cm = (feet * 30.48) + (inches * 2.54);

		}

		return cm;
	}

	//region resources methods
	public static String getWorkoutDescription(WorkoutInfo workoutInfo)
	{
		// Resource names are built as prefix_workout_ID_description and then normalized by
		// getResourceId, e.g. RunC210K workout 3 becomes runc210k_workout_3_description. Owners
		// without a prefix look up a name starting with _workout_. A missing resource yields an
		// empty description.
		String appOwnerId = getResourcePrefix(workoutInfo);
		String description = "";
		String descriptionResName = appOwnerId + "_workout_" + workoutInfo.workoutID.intValue() + "_description";
		description = getStringFromResForName(descriptionResName);
		// These are plain substring replacements applied in order, so "min" is replaced inside
		// longer words too, and each later pattern sees the text left by the earlier ones.
		description = description.replace("min", stringForResourceId(R.string.low_min));
		description = description.replace("running", stringForResourceId(R.string.running));
		description = description.replace("total", stringForResourceId(R.string.low_total));
		description = description.replace("distance intervals", stringForResourceId(R.string.distance_intervals));
		description = description.replace("max run", stringForResourceId(R.string.max_run));

		return description;
	}

	/**
	 * The three English run plan names map to fixed resource keys; any other name is itself used
	 * as the key after normalization, e.g. "Great Abs" looks up great_abs. When no such string
	 * exists the original name is returned.
	 */
	public static String getLocalizedAppNameFromEn(String workoutPlanName)
	{
		String appName = workoutPlanName;
		if (appName.equalsIgnoreCase("5k runner"))
		{
			appName = "app_name_run5k";
		}
		else if (appName.equalsIgnoreCase("10k runner"))
		{
			appName = "app_name_runc210k";
		}
		else if (appName.equalsIgnoreCase("21k runner"))
		{
			appName = "app_name_run21k";
		}
		String appNameLocalized = getStringFromResForName(appName);
		if (!TextUtils.isEmpty(appNameLocalized))
		{
			appName = appNameLocalized;
		}
		else
		{
			appName = workoutPlanName;
		}
		return appName;
	}

	/**
	 * Returns the name unchanged; no lookup is done.
	 */
	public static String getLocalizedBadgeName(String badgeNameFromJson)
	{
		return badgeNameFromJson;
	}

	/**
	 * Example: owner PushupsPro and level 2 look up pushupspro_workout_level_name_2, returning an
	 * empty string when absent.
	 */
	public static String getWorkoutType(String appOwnerId, int workoutLevelId)
	{
		return getStringFromResForName(appOwnerId + "_workout_level_name_" + workoutLevelId);
	}

	/**
	 * Returns an empty array when no array named for the bundle exists.
	 */
	public static String[] getCompletionLines(String bundleId)
	{
		return getStringArrayFromResForName("end_workout_complete_lines_" + bundleId);
	}

	/**
	 * Looks up activity_type_ plus the given type, normalized; returns an empty string when no
	 * such resource exists.
	 */
	public static String getStringForActivityType(String activityTypeString)
	{
		String stringValue = "";
		int id = getResourceId("string", "activity_type_" + activityTypeString);
		if (id != 0)
		{
			stringValue = stringForResourceId(id);
		}
		return stringValue;
	}

	/**
	 * Only run workouts have breakdowns; any other call returns null. The array is named
	 * prefix_workout_ID_time_breakdowns, and each entry has its English tokens replaced by
	 * localized strings. An empty or missing array logs the key and also returns null, so callers
	 * must handle null either way.
	 */
	public static ArrayList<String> getWorkoutBreakdowns(String key, WorkoutInfo workoutInfo, boolean isRunType)
	{
		if (isRunType)
		{
			String appOwnerId = getResourcePrefix(workoutInfo);
			String arrayName = appOwnerId + "_workout_" + workoutInfo.workoutID.intValue() + "_time_breakdowns";
			String[] list = getStringArrayFromResForName(arrayName);

			ArrayList<String> listUpdated = new ArrayList<>();
			for (String breakdown : list)
			{
				breakdown = breakdown.replace("Min", stringForResourceId(R.string.min)).replace("Run", stringForResourceId(R.string.run)).replace("Walk", stringForResourceId(R.string.walk))
						.replace("Times", stringForResourceId(R.string.times)).replace("capital_r", stringForResourceId(R.string.r_for_run)).replace("capital_w", stringForResourceId(R.string.w_for_walk))
						.replace("capital_fr", stringForResourceId(R.string.fr_for_fast_run));
				listUpdated.add(breakdown);

				// The stored entry keeps its line breaks; only the logged copy is flattened to one
				// line.
				breakdown = breakdown.replace("\n", " ");
				Log.i("breakdown " + breakdown);
			}

			if (listUpdated != null && listUpdated.size() > 0)
			{
				return listUpdated;
			}
			else
			{
				logMissingValueOfKey(key);
			}
		}

		return null;
	}

	/**
	 * Run5K shares the RunC210K resource prefix, so both read the same workout strings. Any other
	 * owner, including Run5K-Free, gets an empty prefix.
	 */
	private static String getResourcePrefix(WorkoutInfo workoutInfo)
	{
		String prefix = "";
		if (workoutInfo.ownerAppId.equalsIgnoreCase("Run5K") || workoutInfo.ownerAppId.equalsIgnoreCase("RunC210K"))
		{
			prefix = "RunC210K";
		}
		else if (workoutInfo.ownerAppId.equalsIgnoreCase("Run21K"))
		{
			prefix = "Run21K";
		}

		return prefix;
	}

	/**
	 * True while either workout service class is running in this app's package.
	 */
	public static boolean isWorkoutServiceRunning()
	{
		return (isServiceRunning(RunningManager.class) || isServiceRunning(StrengthTrainingManager.class));
	}

	/**
	 * Scans running services and matches both the class name and this app's package, so a
	 * same-named class in another package is not counted.
	 */
	private static boolean isServiceRunning(Class<?> serviceClass)
	{
		ActivityManager manager = (ActivityManager) FitnessApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
		{
			if (serviceClass.getName().equals(service.service.getClassName()) && FitnessApplication.getContext().getPackageName().equalsIgnoreCase(service.service.getPackageName()))
			{
				return true;
			}
		}
		return false;
	}

	//endregion resources methods

	public static String getCrossPlatformDownloadLink(String sharedPosition)
	{
		String shareBaseLink = "https://acme-links.example/R?A";
		String appShortcut = "";

		if (FitnessUtils.getBundleId().equalsIgnoreCase("Run5K"))
		{
			appShortcut = "A";
		}
		else if (FitnessUtils.getBundleId().equalsIgnoreCase("RunC210K"))
		{
			appShortcut = "B";
		}
		else if (FitnessUtils.getBundleId().equalsIgnoreCase("Run21K"))
		{
			appShortcut = "D";
		}
		else if (FitnessUtils.getBundleId().equalsIgnoreCase("PullupsPro"))
		{
			appShortcut = "E";
		}
		else if (FitnessUtils.getBundleId().equalsIgnoreCase("SitupsPro"))
		{
			appShortcut = "F";
		}
		else if (FitnessUtils.getBundleId().equalsIgnoreCase("SquatsPro"))
		{
			appShortcut = "G";
		}
		else if (FitnessUtils.getBundleId().equalsIgnoreCase("PushupsPro"))
		{
			appShortcut = "H";
		}
		else if (FitnessUtils.getBundleId().equalsIgnoreCase("GreatLegsPro"))
		{
			appShortcut = "I";
		}
		else if (FitnessUtils.getBundleId().equalsIgnoreCase("GreatAbsPro"))
		{
			appShortcut = "J";
		}
		else if (FitnessUtils.getBundleId().equalsIgnoreCase("GreatButtPro"))
		{
			appShortcut = "K";
		}

		return shareBaseLink + appShortcut + sharedPosition;
	}
}
