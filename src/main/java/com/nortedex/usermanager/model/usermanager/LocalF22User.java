/*
 * Keeps one local user profile: name, gender, birth date, weight, height and two unit flags in
 * SharedPreferences, plus a profile picture stored as a JPEG in the app's files directory.
 * makeInstance must run before get, which throws otherwise; the first call's context and
 * preferences are kept, and later calls change nothing. Every setter goes through a
 * writeToPreference overload chosen by the value's type, so doubles are saved as their raw long
 * bits and read back with getLong.
 */
package com.nortedex.usermanager.model.usermanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class LocalF22User {
	public static final String KEY_F22U_NAME = "user.preferences.user_name";
	public static final String KEY_F22U_GENDER = "user.preferences.gender";
	public static final String KEY_F22U_BIRTH_DATE = "user.preferences.birthdate";
	public static final String KEY_F22U_WEIGHT = "user.preferences.weight";
	public static final String KEY_F22U_HEIGHT = "user.preferences.height";


	public static final String KEY_F22U_IS_METRIC_WEIGHT = "user.preferences.ShouldUseMetricForWeight";
	public static final String KEY_F22U_IS_METRIC_HEIGHT = "user.preferences.ShouldUseMetricForHeight";
	public static final String IMAGE_FILE_NAME = "profile_user_image.jpg";

	public static final String DEFAULT_NAME = "Awesome Me";
	
	private static LocalF22User instance;
	private Context mContext;
	private SharedPreferences mPrefs;
	
	public static void makeInstance(Context context, SharedPreferences sharedPrefs) {
		if (instance == null) {
			instance = new LocalF22User();
			instance.mContext = context;
			instance.mPrefs = sharedPrefs;
		}
	}
	
	public static LocalF22User get() {
		if (instance == null) {
			throw new RuntimeException("you must call LocalF22User.makeInstance() before you call LocalF22User.get()");
		}
		return instance;
	}
	
	private LocalF22User() {
		// private to prevent instance creation
	}
	
	public String getUserName() {
		return mPrefs.getString(KEY_F22U_NAME, DEFAULT_NAME);
	}
	
	public void setUserName(String userName) {
		writeToPreference(KEY_F22U_NAME, userName);
	}
	
	public String getUserGender() {
		return mPrefs.getString(KEY_F22U_GENDER, "");
	}
	
	public void setUserGender(String gender) {
		writeToPreference(KEY_F22U_GENDER, gender);
	}
	
	/**
	 * Returns 0 when no birth date was ever saved.
	 */
	public long getUserBirthDate() {
		return mPrefs.getLong(KEY_F22U_BIRTH_DATE, 0);
	}
	
	public void setUserBirthDate(long birthDate) {
		writeToPreference(KEY_F22U_BIRTH_DATE, birthDate);
	}
	
	/**
	 * @return the user weight
	 */
	public double getUserWeight() {
		// For example, 72.5 written by setUserWeight decodes back to 72.5, while a plain long 70
		// decodes to a tiny subnormal double below 1, so 70.0 is returned instead; an unset key
		// gives 0.0.
		long rawWeight = mPrefs.getLong(KEY_F22U_WEIGHT, 0);
		// stored as double bits; a value below 1 means a plain long was stored
		double weight = Double.longBitsToDouble(rawWeight);
		if (weight < 1) {
			weight = rawWeight;
		}
		return weight;
	}
	
	public void setUserWeight(double weight) {
		writeToPreference(KEY_F22U_WEIGHT, weight);
	}
	
	/**
	 * Gets the user height.
	 */
	public double getUserHeight() {
		// Decoded the same way as weight, so an unset height reads as 0.0.
		long rawHeight = mPrefs.getLong(KEY_F22U_HEIGHT, 0);
		// stored as double bits; a value below 1 means a plain long was stored
		double height = Double.longBitsToDouble(rawHeight);
		if (height < 1) {
			height = rawHeight;
		}
		return height;
	}
	
	public void setUserHeight(double userHeight) {
		// Passing a double selects the double overload, which stores raw bits that getUserHeight
		// can decode.
		writeToPreference(KEY_F22U_HEIGHT, userHeight);
	}
	
    /**
     * Both unit flags default to true when nothing has been saved.
     */
    public boolean isMetricWeight() {
        return mPrefs.getBoolean(KEY_F22U_IS_METRIC_WEIGHT, true);
    }
    
    public void setMetricWeight(boolean isMetricWeight) {
        writeToPreference(KEY_F22U_IS_METRIC_WEIGHT, isMetricWeight);
    }
    
    public boolean isMetricHeight() {
        return mPrefs.getBoolean(KEY_F22U_IS_METRIC_HEIGHT, true);
    }
    
    public void setMetricHeight(boolean isMetricHeight) {
        writeToPreference(KEY_F22U_IS_METRIC_HEIGHT, isMetricHeight);
    }
    
    
    public Bitmap getUserImage() {
    	// BitmapFactory returns null when the file is absent or can't be decoded, as before any
    	// setUserImage call.
    	return BitmapFactory.decodeFile(this.mContext.getFilesDir() + File.separator + IMAGE_FILE_NAME);
    }
    
    public boolean setUserImage(Bitmap bitmap) {
    	boolean result = true;
    	// Every save overwrites this one file, so only the latest picture is kept.
    	File file = new File(this.mContext.getFilesDir() + File.separator + IMAGE_FILE_NAME);
		try (FileOutputStream fos = new FileOutputStream(file)) {
			// Quality 85 on the 0 to 100 JPEG scale; try-with-resources closes the stream even
			// when compress throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a file that can't be opened, is reported as false rather than
			// thrown to the caller.
			result = false;
		}
		return result;
    }

	public void writeToPreference(String key, String value) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(key, value);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a getter called right after sees the new value.
		editor.apply();
	}
	
	public void writeToPreference(String key, double value) {
		SharedPreferences.Editor editor = mPrefs.edit();
		// getLong can't hold a double directly, so its bit pattern is stored and the getters undo
		// this with Double.longBitsToDouble.
		editor.putLong(key, Double.doubleToRawLongBits(value));
		editor.apply();
	}
	
	public void writeToPreference(String key, boolean value) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}
	
	public void writeToPreference(String key, long value) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putLong(key, value);
		editor.apply();
	}

}
