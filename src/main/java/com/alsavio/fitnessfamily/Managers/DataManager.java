/*
 * Loads and holds all the app's data: the shipped plan and in-app products, the family app list
 * with the subset installed on this device, the settings from the shared preferences, and the
 * workout history from history.json. loadData runs once when the singleton is first made and again
 * on each initialLoadWithDelegate, replacing every field. History is read after the plan because
 * each entry is resolved to the plan's own WorkoutInfo object, which lets later lookups and counts
 * compare workouts by identity. addHistoryForWorkout appends to both the raw JSON and the parsed
 * list, so both stay in step with the file.
 */
package com.alsavio.fitnessfamily.Managers;

import android.content.Context;
import android.location.Location;

import com.alsavio.fitnessfamily.DataModel.ActivityData;
import com.alsavio.fitnessfamily.DataModel.AppSettings;
import com.alsavio.fitnessfamily.DataModel.FitnessClubAppInfo;
import com.alsavio.fitnessfamily.DataModel.HistoryData;
import com.alsavio.fitnessfamily.DataModel.LevelData;
import com.alsavio.fitnessfamily.DataModel.WorkoutInfo;
import com.alsavio.fitnessfamily.DataModel.WorkoutPlan;
import com.alsavio.fitnessfamily.Helpers.FitnessApplication;
import com.alsavio.fitnessfamily.Helpers.FitnessConsts;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Helpers.ManagerDelegate;
import com.alsavio.fitnessfamily.Managers.gpsmanager.RunningActivityLocation;
import com.alsavio.fitnessfamily.R;
import com.nortedex.inappslib.IAItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The app's data: the shipped workout plan and family apps (res/raw), the settings, and the
 * user's workout history (history.json in the files directory, oldest entry first).
 */
public class DataManager {
    /**
     * Lives in the app's private files directory, see getHistoryFile.
     */
    private static final String HISTORY_FILE_NAME = "history.json";
    // the plan's activity types, counted in seconds or in reps
    private static final List<String> TIME_BASED_ACTIVITY_TYPES = Arrays.asList("plank", "side_plank");
    private static final List<String> STRENGTH_ACTIVITY_TYPES = Arrays.asList("crunches", "leg_raises", "bicycle_crunches", "russian_twists");

    private static DataManager instance;

    /**
     * Parsed from res/raw/workout_plan; every history entry kept in historyArray points into this
     * plan's workouts.
     */
    public WorkoutPlan currentWorkoutPlan;
    public AppSettings appSettings;
    public ArrayList<FitnessClubAppInfo> installedAppsArray;

    private ArrayList<FitnessClubAppInfo> fitnessClubAppsArray;
    private ArrayList<IAItem> inAppsItems;
    // history.json as read, so entries of plans not shipped here are written back unchanged
    private JSONArray historyJSON;
    /**
     * Parsed entries in file order, holding only those whose workout is found in
     * currentWorkoutPlan.
     */
    private ArrayList<HistoryData> historyArray;

    public static DataManager sharedInstance() {
        if (instance == null) {
            instance = new DataManager();
            // Loading happens on first access, so any caller of sharedInstance gets filled fields.
            instance.loadData();
        }
        return instance;
    }

    public void initialLoadWithDelegate(ManagerDelegate delegate) {
        // Loads again even when sharedInstance has already loaded, then tells the delegate on the
        // same thread.
        loadData();
        delegate.managerDidFinishLoading();
    }

    private void loadData() {
        Context context = FitnessApplication.getContext();
        try {
            // Both raw files and the history file are turned into plain Maps and Lists by
            // jsonToObject so the model constructors can read them through FitnessUtils.
            Map planData = (Map) jsonToObject(new JSONObject(readStream(context.getResources().openRawResource(R.raw.workout_plan))));
            currentWorkoutPlan = new WorkoutPlan(planData);
            inAppsItems = new ArrayList<>();
            for (Object productID : FitnessUtils.parseArrayWithKey("inAppProducts", planData, true)) {
                inAppsItems.add(new IAItem((String) productID));
            }

            ArrayList apps = (ArrayList) jsonToObject(new JSONArray(readStream(context.getResources().openRawResource(R.raw.fitness_club_apps))));
            fitnessClubAppsArray = new ArrayList<>();
            installedAppsArray = new ArrayList<>();
            for (Object app : apps) {
                FitnessClubAppInfo appInfo = new FitnessClubAppInfo((Map) app);
                fitnessClubAppsArray.add(appInfo);
                // The full list keeps every family app; installedAppsArray keeps only those found
                // on the device at load time.
                if (FitnessUtils.isAppInstalled(appInfo.bundleID)) {
                    installedAppsArray.add(appInfo);
                }
            }

            appSettings = new AppSettings(FitnessUtils.getSharedPreferences().getAll());

            File historyFile = getHistoryFile();
            // With no file yet, history starts as an empty array and the file is first written by
            // addHistoryForWorkout.
            historyJSON = historyFile.exists() ? new JSONArray(readStream(new FileInputStream(historyFile))) : new JSONArray();
            historyArray = new ArrayList<>();
            for (int i = 0; i < historyJSON.length(); i++) {
                Map entry = (Map) jsonToObject(historyJSON.getJSONObject(i));
                Number workoutID = FitnessUtils.parseNumberWithKey("workoutID", entry, true);
                // The entry's owner app picks the plan; only this app's plan is shipped, so
                // entries of other apps give null here and are dropped below.
                WorkoutPlan plan = getWorkoutPlanForBundleID(FitnessUtils.parseStringWithKey("ownerAppId", entry, true));
                WorkoutInfo workout = plan == null || workoutID == null ? null : getWorkoutInPlan(plan, workoutID.intValue());
                // an entry of a plan not shipped in this app is skipped
                if (workout != null) {
                    historyArray.add(new HistoryData(entry, workout));
                }
            }
        } catch (JSONException | IOException e) {
            // A load failure is rethrown unchecked with its cause, so callers need no handling,
            // and any fields already set stay as they were.
            throw new IllegalStateException("could not load the app's data", e);
        }
    }

    /**
     * Appends a new entry (now, no calories) for the finished workout and rewrites history.json.
     */
    public HistoryData addHistoryForWorkout(WorkoutInfo workout, ArrayList<RunningActivityLocation> runLocations, double distanceRunInKilometers) {
        try {
            JSONObject entry = new JSONObject();
            entry.put("historyID", UUID.randomUUID().toString());
            entry.put("workoutID", workout.workoutID);
            entry.put("ownerAppId", workout.ownerAppId);
            entry.put("completionDate", System.currentTimeMillis());
            entry.put("distanceRunInKilometers", distanceRunInKilometers);
            // Calories are stored as 0 for every new entry.
            entry.put("kilocaloriesBurnedDuringWorkout", 0);
            JSONArray points = new JSONArray();
            if (runLocations != null) {
                for (RunningActivityLocation runLocation : runLocations) {
                    Location location = runLocation.getLocation();
                    JSONObject point = new JSONObject();
                    point.put("latitude", location.getLatitude());
                    point.put("longitude", location.getLongitude());
                    point.put("accuracy", location.getAccuracy());
                    point.put("time", location.getTime());
                    points.put(point);
                }
            }
            // An empty points array is written when there are no locations, so every entry has the
            // key.
            entry.put("runLocationPoints", points);

            historyJSON.put(entry);
            FileOutputStream out = new FileOutputStream(getHistoryFile());
            // The whole array, old entries included, is written over the file each time, as UTF-8
            // to match readStream.
            out.write(historyJSON.toString().getBytes("UTF-8"));
            out.close();

            // The entry is parsed through jsonToObject and HistoryData, the same path loadData
            // uses, so a new entry reads the same as one loaded from the file later.
            HistoryData history = new HistoryData((Map) jsonToObject(entry), workout);
            historyArray.add(history);
            return history;
        } catch (JSONException | IOException e) {
            throw new IllegalStateException("could not save the workout history", e);
        }
    }

    private File getHistoryFile() {
        return new File(FitnessApplication.getContext().getFilesDir(), HISTORY_FILE_NAME);
    }

    /**
     * Reads the stream to its end in 4096-byte chunks, closes it, and decodes the bytes as UTF-8.
     */
    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * JSONObject to Map, JSONArray to ArrayList, JSON null to null, all the way down.
     */
    private static Object jsonToObject(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jsonToObject(object.get(key)));
            }
            return map;
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(jsonToObject(array.get(i)));
            }
            return list;
        } else if (json == JSONObject.NULL) {
            return null;
        }
        return json;
    }

    public ArrayList<IAItem> getInAppsItems() {
        return inAppsItems;
    }

    public ArrayList<HistoryData> getHistoryArray() {
        return historyArray;
    }

    public HistoryData getHistoryDataForHistoryID(String historyID) {
        for (HistoryData history : historyArray) {
            // Entries without a historyID never match, and neither does a null argument.
            if (history.historyID != null && history.historyID.equals(historyID)) {
                return history;
            }
        }
        return null;
    }

    /**
     * The workout in progress (BaseManager's active workout), null when none.
     */
    public HistoryData getPendingHistory() {
        int activeWorkoutID = BaseManager.getActiveWorkoutID();
        // -1 is BaseManager's marker for no workout in progress.
        WorkoutInfo workout = activeWorkoutID == -1 ? null : getWorkoutByID(activeWorkoutID);
        if (workout == null) {
            return null;
        }
        // The pending entry carries only its workoutID: historyID and completionDate are null,
        // distance and calories are 0 and there are no run points.
        Map<String, Object> data = new HashMap<>();
        data.put("workoutID", activeWorkoutID);
        return new HistoryData(data, workout);
    }

    public WorkoutInfo getWorkoutByID(int workoutID) {
        return getWorkoutInPlan(currentWorkoutPlan, workoutID);
    }

    private WorkoutInfo getWorkoutInPlan(WorkoutPlan plan, int workoutID) {
        for (LevelData level : plan.levelsArray) {
            for (WorkoutInfo workout : level.workoutsArray) {
                // Workouts are searched level by level in plan order and the first with the id
                // wins.
                if (workout.workoutID.intValue() == workoutID) {
                    return workout;
                }
            }
        }
        return null;
    }

    public LevelData getLevelByWorkout(WorkoutInfo workout) {
        for (LevelData level : currentWorkoutPlan.levelsArray) {
            if (level.levelID.equals(workout.workoutLevelID)) {
                return level;
            }
        }
        return null;
    }

    private LevelData getCurrentLevel() {
        // The current level id is used as an index, which relies on each level's id equalling its
        // position in levelsArray.
        return currentWorkoutPlan.levelsArray.get(appSettings.currentLevelID);
    }

    public FitnessClubAppInfo getFitnessClubAppInfoForThisApp() {
        return getFitnessClubAppInfoForBundle(FitnessConsts.BUNDLE_ID);
    }

    public FitnessClubAppInfo getFitnessClubAppInfoForBundle(String bundleID) {
        for (FitnessClubAppInfo appInfo : fitnessClubAppsArray) {
            // Bundle ids are compared ignoring case, as in getWorkoutPlanForBundleID.
            if (appInfo.bundleID.equalsIgnoreCase(bundleID)) {
                return appInfo;
            }
        }
        return null;
    }

    public ArrayList<String> getFitnessClubBundleIDs() {
        ArrayList<String> bundleIDs = new ArrayList<>();
        for (FitnessClubAppInfo appInfo : fitnessClubAppsArray) {
            bundleIDs.add(appInfo.bundleID);
        }
        return bundleIDs;
    }

    /**
     * Only this app's plan is shipped; any other bundle gives null.
     */
    public WorkoutPlan getWorkoutPlanForBundleID(String bundleID) {
        return currentWorkoutPlan.ownerAppId.equalsIgnoreCase(bundleID) ? currentWorkoutPlan : null;
    }

    /**
     * Adds up the activity count of each entry's workout, so a workout done twice counts twice.
     */
    public int getRepsInHistoryArray(ArrayList<HistoryData> historyList) {
        int reps = 0;
        for (HistoryData history : historyList) {
            reps += FitnessUtils.totalNumberOfActivitiesForWorkout(history.workOutInfo);
        }
        return reps;
    }

    /**
     * The number of different workouts of the current level done at least once.
     */
    public int getNumberOfUniqueHistoryForCurrentLevelInCurrentWorkoutPlan() {
        LevelData currentLevel = getCurrentLevel();
        HashSet<Integer> workoutIDs = new HashSet<>();
        for (HistoryData history : historyArray) {
            // contains compares WorkoutInfo objects by identity, which works because each history
            // entry holds the plan's own object.
            if (currentLevel.workoutsArray.contains(history.workOutInfo)) {
                // A set of ids makes repeats count once, e.g. doing workout 5 three times and
                // workout 6 once gives 2.
                workoutIDs.add(history.workoutID);
            }
        }
        return workoutIDs.size();
    }

    public int getNumberOfWorkoutsForCurrentLevel() {
        return getCurrentLevel().workoutsArray.size();
    }

    /**
     * The number of different badges earned.
     */
    public int getWinsNumber() {
        HashSet<String> badges = new HashSet<>();
        for (HistoryData history : historyArray) {
            if (history.workOutInfo.badgeID != null) {
                // The key joins owner app and badge id, so doing the same badge workout twice
                // gives one win, while equal badge ids of different apps would count apart.
                badges.add(history.workOutInfo.ownerAppId + "/" + history.workOutInfo.badgeID);
            }
        }
        return badges.size();
    }

    /**
     * The number of different calendar days with a workout.
     */
    public int getDaysActive() {
        // Dates are cut to a day in the device's time zone, e.g. two workouts on the same day
        // count as one day active.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        HashSet<String> days = new HashSet<>();
        for (HistoryData history : historyArray) {
            days.add(dayFormat.format(history.completionDate));
        }
        return days.size();
    }

    public boolean isCompletedByWorkoutID(int workoutID) {
        for (HistoryData history : historyArray) {
            // Matches any stored entry with this id; historyArray only holds this plan's workouts.
            if (history.workoutID.intValue() == workoutID) {
                return true;
            }
        }
        return false;
    }

    public boolean isTimeBasedActivity(ActivityData activity) {
        // Only activity types in TIME_BASED_ACTIVITY_TYPES are counted in seconds.
        return TIME_BASED_ACTIVITY_TYPES.contains(activity.activityType);
    }

    public boolean isStrengthActivityType(String activityType) {
        return STRENGTH_ACTIVITY_TYPES.contains(activityType);
    }
}
