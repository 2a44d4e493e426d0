/*
 * Hosts the main list fragments in main_content_frame and drives two drawers. The start-side menu
 * maps each title in menuTitles to the fragment class at the same index in MENU_FRAGMENTS. The
 * end-side drawer lists DataManager's installed apps and launches the chosen one. When a fragment
 * is attached or detached it reports back through IFragmentCallbacks, and those calls set the
 * title and check its menu entry. Navigation goes by title, then by index, then by class.
 */
package com.alsavio.fitnessfamily.ActivitiesAndFragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alsavio.fitnessfamily.BuildConfig;
import com.alsavio.fitnessfamily.DataModel.FitnessClubAppInfo;
import com.alsavio.fitnessfamily.Helpers.FitnessApplication;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Managers.DataManager;
import com.alsavio.fitnessfamily.R;
import com.alsavio.fitnessfamily.interfaces.IFragmentCallbacks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import moreapps.clearskyapps.com.moreapps.MoreAppsManager;

/**
 * The app's home: the shown fragment, a menu drawer (workouts, profile, wins, history) on the start
 * side and an app-switch drawer listing the installed family apps on the end side.
 */
public class MainActivity extends BaseActivity implements IFragmentCallbacks {

    // Parallel to menuTitles: the fragment shown for each menu entry.
    private static final List<Class> MENU_FRAGMENTS = Arrays.<Class>asList(WorkoutsFragment.class, FitnessClubProfileFragment.class, WinsFragment.class, HistoryFragment.class);

    /**
     * Holds both drawers; closed before every navigation and app launch.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Its checked item follows the fragment shown, through onFragmentAttached and
     * onFragmentDetach.
     */
    private ListView menuDrawer;
    private List<String> menuTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Sets up MoreAppsManager with the app context, shared preferences, bundle id and the
        // store flag from the build, then loads its list with no callback.
        MoreAppsManager.sharedInstance().initManager(FitnessApplication.getContext(), FitnessUtils.getSharedPreferences(), FitnessUtils.getBundleId(), BuildConfig.IS_INSTALLED_FROM_AMAZON_STORE, false);
        MoreAppsManager.sharedInstance().loadMoreApps(null);

        drawerLayout = FitnessUtils.findView(this, R.id.main_drawer_layout);
        // The toggle turns the action bar's home button, enabled just below, into the drawer
        // button; taps reach it through onOptionsItemSelected.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.main_drawer_open, R.string.main_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Order must match MENU_FRAGMENTS entry for entry, because a title's index picks the
        // fragment class; adding a screen means adding to both lists.
        menuTitles = Arrays.asList(getString(R.string.main_menu_workouts), getString(R.string.main_menu_profile), getString(R.string.title_wins), getString(R.string.title_history));
        menuDrawer = FitnessUtils.findView(this, R.id.main_menu_drawer);
        menuDrawer.setAdapter(new ArrayAdapter<>(this, R.layout.item_main_drawer, menuTitles));
        menuDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resolves the title back to its index, so the position and the title always point
                // to the same fragment.
                navigateToFragmentWithDrawerAnimation(menuTitles.get(position));
            }
        });

        // Read once at creation; the adapter holds the names copied here, so the drawer shows the
        // apps as they were when the screen was built.
        final ArrayList<FitnessClubAppInfo> installedApps = DataManager.sharedInstance().installedAppsArray;
        ArrayList<String> appNames = new ArrayList<>();
        for (FitnessClubAppInfo appInfo : installedApps) {
            appNames.add(appInfo.appName);
        }
        ListView appSwitchDrawer = FitnessUtils.findView(this, R.id.main_app_switch_drawer);
        appSwitchDrawer.setAdapter(new ArrayAdapter<>(this, R.layout.item_main_drawer, appNames));
        appSwitchDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                // The package name is the family prefix plus the app's bundleID. If no launch
                // intent exists for that package, only the drawer closes.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.alsavio.fitnessfamily." + installedApps.get(position).bundleID);
                if (launchIntent != null) {
                    startActivity(launchIntent);
                }
            }
        });

        // After a re-creation the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            // Index 0 is the workouts screen.
            navigateToFragmentWithDrawerAnimation(menuTitles.get(0));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced after the state restore so the toggle icon matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home-button taps; other items fall through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Closes the drawers (animated) and shows the fragment of the menu entry with this title.
     */
    public void navigateToFragmentWithDrawerAnimation(String title) {
        drawerLayout.closeDrawers();
        // The title must be one of menuTitles, otherwise indexOf returns -1 and the lookup fails.
        Class fragmentClass = MENU_FRAGMENTS.get(menuTitles.indexOf(title));
        Fragment shownFragment = getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
        // The fragment already shown stays, so its menu entry stays selected.
        if (shownFragment == null || shownFragment.getClass() != fragmentClass) {
            // The fragment is not added to the back stack, so Back leaves the activity. The commit
            // runs asynchronously, so the new fragment reports its attach afterwards.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame, Fragment.instantiate(this, fragmentClass.getName())).commit();
        }
    }

    public void openAppSwitchDrawer() {
        // The app-switch drawer is the end-side one.
        drawerLayout.openDrawer(GravityCompat.END);
    }

    @Override
    public void onFragmentAttached(Class fragmentClass) {
        // The class must be in MENU_FRAGMENTS; its index selects both the title and the menu row
        // to check.
        int position = MENU_FRAGMENTS.indexOf(fragmentClass);
        setTitle(menuTitles.get(position));
        menuDrawer.setItemChecked(position, true);
    }

    @Override
    public void onFragmentDetach(Class fragmentClass) {
        menuDrawer.setItemChecked(MENU_FRAGMENTS.indexOf(fragmentClass), false);
    }
}
