/*
 * Builds the user's profile screen on top of the shared ProfileFragment base, supplying its
 * background, placeholder, permission-denied popups and a collection of three stat cells.
 * getCollectionContainer reads wins, days active and installed-app count from the DataManager
 * singleton, wraps each in a clickable cell and adds one ProfileCollectionView to the container it
 * is given. Cell taps go to the host, which must be a MainActivity. If the host implements
 * IFragmentCallbacks, the fragment reports itself to it after the activity is created and again on
 * detach.
 */
package com.alsavio.fitnessfamily.ActivitiesAndFragments;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Managers.DataManager;
import com.alsavio.fitnessfamily.R;
import com.alsavio.fitnessfamily.interfaces.IFragmentCallbacks;
import com.nortedex.usermanager.model.ProfileFragment;
import com.nortedex.usermanager.model.Views.ProfileCollectionCellData;
import com.nortedex.usermanager.model.Views.ProfileCollectionView;

import java.util.ArrayList;

public class FitnessClubProfileFragment extends ProfileFragment {

    @Override
    protected int setBackgroundRes() {
        return R.drawable.menu_list_selector;
    }

    @Override
    protected int getPicPlaceholderResId() {
        // Android never uses 0 as a valid resource id, so no placeholder image resource is
        // supplied.
        return 0;
    }

    @Override
    protected void showNoInternetAlert() {
        FitnessUtils.showNoInternetAlert(getActivity());


    }

    @Override
    protected void galleryDenied() {
        // The popup gets only an OK button and a null listener, and its cancel button is hidden,
        // so the user can only acknowledge it.
        FitnessUtils.showPopup(getActivity(), getString(R.string.permission_storage_denied_dialog_title),
                getString(R.string.permission_storage_denied_dialog_msg),
                getString(R.string.ok), null).hideCancelButton();
    }

    @Override
    protected void cameraDenied() {
        FitnessUtils.showPopup(getActivity(), getString(R.string.permission_camera_denied_dialog_title),
                getString(R.string.permission_camera_denied_dialog_msg),
                getString(R.string.ok), null).hideCancelButton();

    }

    @Override

    protected void getCollectionContainer(FrameLayout container) {
        // Cells are added in the order of their cellPosition values, 0 to 2.
        ArrayList<ProfileCollectionCellData> cellsCollection = new ArrayList<ProfileCollectionCellData>();

        ProfileCollectionCellData badgeData = new ProfileCollectionCellData();
        badgeData.cellPosition = 0;
        badgeData.imageResId = R.drawable.profile_badge_icon;
        badgeData.title = getString(R.string.profile_badges);
        // The count is turned into a String when the container is built, so the cell shows the
        // value at that moment and this code never refreshes it.
        badgeData.value = String.valueOf(DataManager.sharedInstance().getWinsNumber());
        badgeData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Navigation is keyed by the localized title string, which the host resolves to a
                // screen.
                navigateToFragment(getString(R.string.title_wins));
            }
        });
        cellsCollection.add(badgeData);

        ProfileCollectionCellData daysData = new ProfileCollectionCellData();
        daysData.cellPosition = 1;
        daysData.imageResId = R.drawable.profile_days_icon;
        daysData.title = getString(R.string.profile_days_active);
        daysData.value = String.valueOf(DataManager.sharedInstance().getDaysActive());
        daysData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigateToFragment(getString(R.string.title_history));
            }
        });
        cellsCollection.add(daysData);

        ProfileCollectionCellData appsData = new ProfileCollectionCellData();
        appsData.cellPosition = 2;
        appsData.imageResId = R.drawable.profile_apps_icon;
        appsData.title = getString(R.string.profile_apps_count);
        // This cell shows the size of the installed-apps list rather than a stored counter, so an
        // empty list shows "0".
        appsData.value = String.valueOf(DataManager.sharedInstance().installedAppsArray.size());
        appsData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).openAppSwitchDrawer();
            }
        });
        cellsCollection.add(appsData);

        // All cell data must be in the list before setUpData is called, because the view is built
        // from the list as it stands then.
        ProfileCollectionView profileCollectionView = new ProfileCollectionView(getActivity());
        profileCollectionView.setUpData(cellsCollection);

        container.addView(profileCollectionView);
    }

    /**
     * Stays null when the host does not implement IFragmentCallbacks, and every use checks for
     * that.
     */
    private IFragmentCallbacks mIFragmentCallbacks;

    @Override
    public void onActivityCreated( final Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );

        // The host is checked here rather than in onAttach, so the attach notice is sent only once
        // the activity exists.
        if( getActivity() instanceof IFragmentCallbacks ) {
            mIFragmentCallbacks = (IFragmentCallbacks) getActivity();
        }

        if(mIFragmentCallbacks != null) {
            mIFragmentCallbacks.onFragmentAttached(this.getClass());
        }
    }

    @Override
    public void onDetach() {
        // The detach notice is sent before super.onDetach(), while the host is still reachable
        // through the same reference.
        if(mIFragmentCallbacks != null) {
            mIFragmentCallbacks.onFragmentDetach(this.getClass());
        }

        super.onDetach();
    }

    /**
     * Casts the host to MainActivity, so using this fragment in any other activity throws
     * ClassCastException on a cell tap.
     */
    private void navigateToFragment(String fragmentName) {
        ((MainActivity) getActivity()).navigateToFragmentWithDrawerAnimation(fragmentName);
    }

}
