package com.nortedex.usermanager.model.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * A VideoView sized by its layout params rather than by the video, so the caller fixes the aspect
 * ratio. A match_parent or wrap_content side takes the size its parent offers.
 */
public class AspectRatioVideoView extends VideoView {

    public AspectRatioVideoView(Context context) {
        super(context);
    }

    public AspectRatioVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();
        int width = params.width >= 0 ? params.width : MeasureSpec.getSize(widthMeasureSpec);
        int height = params.height >= 0 ? params.height : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
