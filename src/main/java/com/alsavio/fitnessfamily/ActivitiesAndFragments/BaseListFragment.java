package com.alsavio.fitnessfamily.ActivitiesAndFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.R;
import com.alsavio.fitnessfamily.interfaces.IFragmentCallbacks;

/**
 * Base of MainActivity's list screens: a scrolling column refilled on every resume (so it shows
 * workouts done meanwhile). Reports its attach and detach to the host like
 * FitnessClubProfileFragment.
 */
public abstract class BaseListFragment extends Fragment {

    protected LinearLayout listContainer;
    private IFragmentCallbacks mIFragmentCallbacks;

    /**
     * Adds this screen's rows to listContainer.
     */
    protected abstract void fillList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        listContainer = FitnessUtils.findView(view, R.id.fragment_list_container);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof IFragmentCallbacks) {
            mIFragmentCallbacks = (IFragmentCallbacks) getActivity();
        }
        if (mIFragmentCallbacks != null) {
            mIFragmentCallbacks.onFragmentAttached(this.getClass());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        listContainer.removeAllViews();
        fillList();
    }

    @Override
    public void onDetach() {
        if (mIFragmentCallbacks != null) {
            mIFragmentCallbacks.onFragmentDetach(this.getClass());
        }
        super.onDetach();
    }

    /**
     * Adds an item_row with its title and detail; a null listener leaves the row untappable.
     */
    protected View addRow(String title, String detail, View.OnClickListener onClickListener) {
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_row, listContainer, false);
        ((TextView) FitnessUtils.findView(row, R.id.item_row_title)).setText(title);
        ((TextView) FitnessUtils.findView(row, R.id.item_row_detail)).setText(detail);
        if (onClickListener != null) {
            row.setOnClickListener(onClickListener);
        }
        listContainer.addView(row);
        return row;
    }
}
