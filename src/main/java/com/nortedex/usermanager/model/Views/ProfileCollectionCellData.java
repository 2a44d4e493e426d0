package com.nortedex.usermanager.model.Views;

import android.view.View;

/**
 * One cell of a ProfileCollectionView: its place, icon, title, value and tap listener.
 */
public class ProfileCollectionCellData {
    public int cellPosition;
    public int imageResId;
    public String title;
    public String value;
    private View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
