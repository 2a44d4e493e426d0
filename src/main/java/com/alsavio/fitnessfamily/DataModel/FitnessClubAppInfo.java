/*
 * Holds one family app's entry, built from a parsed map. Its string fields and finishLines are
 * read through FitnessUtils, isFreeApp comes from a raw Boolean, and the appType string is mapped
 * to an enum constant.
 */
package com.alsavio.fitnessfamily.DataModel;

import com.alsavio.fitnessfamily.Helpers.FitnessUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * One app of the fitness family, as fitness_club_apps.json lists it.
 */
public class FitnessClubAppInfo {
    /**
     * The kind of app; set from the "appType" string.
     */
    public enum AppInfoAppType {
        AppInfoAppTypeIsRun,
        AppInfoAppTypeIsStrength,
        AppInfoAppTypeIsGreat
    }

    public String bundleID;
    public String appName;
    public String planGoal;
    public boolean isFreeApp;
    public ArrayList<String> finishLines;
    public AppInfoAppType appType;

    public FitnessClubAppInfo(Map data) {
        bundleID = FitnessUtils.parseStringWithKey("bundleID", data, true);
        appName = FitnessUtils.parseStringWithKey("appName", data, true);
        planGoal = FitnessUtils.parseStringWithKey("planGoal", data, false);
        // Only a stored Boolean true counts; a missing key or any other value, such as the string
        // "true", gives false.
        isFreeApp = Boolean.TRUE.equals(data.get("isFreeApp"));
        finishLines = FitnessUtils.parseArrayWithKey("finishLines", data, false);
        // Anything other than "run", "strength" or "great" leaves appType null.
        String type = FitnessUtils.parseStringWithKey("appType", data, true);
        if ("run".equals(type)) {
            appType = AppInfoAppType.AppInfoAppTypeIsRun;
        } else if ("strength".equals(type)) {
            appType = AppInfoAppType.AppInfoAppTypeIsStrength;
        } else if ("great".equals(type)) {
            appType = AppInfoAppType.AppInfoAppTypeIsGreat;
        }
    }
}
