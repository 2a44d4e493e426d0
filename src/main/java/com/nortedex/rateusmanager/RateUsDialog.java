/*
 * Runs a rating prompt in a dialog that starts on a screen of three smiles and then moves to
 * either a rate screen or a feedback screen. The constructor inflates the layout, caches its views
 * and sends the clicks of all eight buttons and links to onClick, which turns the view id into a
 * string identifier. A smile click reports its identifier to the RateUsCallback and fades the
 * other smiles. When the first fade ends, callNextView shrinks the smiles view and expands the
 * chosen screen. The other buttons report their identifier and dismiss the dialog.
 * setRateUsCallback must be called before any click, since smileClicked and buttonClicked call the
 * callback directly.
 */
package com.nortedex.rateusmanager;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

public class RateUsDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives every identifier reported by smileClicked and buttonClicked.
     */
    private RateUsCallback callback;
    protected FrameLayout bg;
    protected TextView btnNo;
    protected TextView btnRate;
    protected TextView btnYes;
    protected View feedbackView;
    protected ImageButton ivNegativeSmile;
    protected ImageButton ivNeutralSmile;
    protected ImageButton ivPositiveSmile;
    /**
     * True while the rate screen is shown, whether set by initForExistingUser or by the happy
     * smile in callNextView; onClick reads it to choose which ask-me-later identifier to report.
     */
    private boolean isOnSecondScreen;
    protected View rateUsView;
    protected View smilesView;
    protected TextView tvAskMeLater;
    protected TextView tvDontAskMe;
    protected TextView tvFeedbackSubtitle;
    protected TextView tvFeedbackTitle;
    protected TextView tvRateUsText;
    protected TextView tvRateUsTitle;
    protected TextView tvSmilesSubTitle;
    protected TextView tvSmilesTitle;

    public RateUsDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, or Android throws when content
        // is already added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate_us);
        this.bg = (FrameLayout) findViewById(R.id.rate_us_bg);
        this.smilesView = findViewById(R.id.ll_rate_us_smiles_view);
        this.tvSmilesTitle = (TextView) findViewById(R.id.tv_rate_us_smiles_title);
        this.tvSmilesSubTitle = (TextView) findViewById(R.id.tv_rate_us_smiles_subtitle);
        this.ivNegativeSmile = (ImageButton) findViewById(R.id.ib_rate_us_smiles_negative_rate);
        this.ivNeutralSmile = (ImageButton) findViewById(R.id.ib_rate_us_smiles_neutral_rate);
        this.ivPositiveSmile = (ImageButton) findViewById(R.id.ib_rate_us_smiles_positive_rate);
        this.tvDontAskMe = (TextView) findViewById(R.id.tv_rate_us_smiles_dont_ask_me);
        this.tvAskMeLater = (TextView) findViewById(R.id.tv_rate_us_smiles_ask_me_later);
        this.rateUsView = findViewById(R.id.ll_rate_us_rate_view);
        this.tvRateUsTitle = (TextView) findViewById(R.id.tv_rate_us_rate_view_title);
        this.tvRateUsText = (TextView) findViewById(R.id.tv_rate_us_rate_view_subtitle);
        this.btnRate = (TextView) findViewById(R.id.tv_rate_us_rate_view_button);
        this.feedbackView = findViewById(R.id.ll_rate_us_feedback_view);
        this.tvFeedbackTitle = (TextView) findViewById(R.id.tv_rate_us_feedback_view_title);
        this.tvFeedbackSubtitle = (TextView) findViewById(R.id.tv_rate_us_feedback_view_subtitle);
        this.btnYes = (TextView) findViewById(R.id.tv_rate_us_feedback_view_btn_yes);
        this.btnNo = (TextView) findViewById(R.id.tv_rate_us_feedback_view_btn_no);
        this.ivNegativeSmile.setOnClickListener(this);
        this.ivNeutralSmile.setOnClickListener(this);
        this.ivPositiveSmile.setOnClickListener(this);
        this.tvDontAskMe.setOnClickListener(this);
        this.tvAskMeLater.setOnClickListener(this);
        this.btnRate.setOnClickListener(this);
        this.btnYes.setOnClickListener(this);
        this.btnNo.setOnClickListener(this);
        // Stretches the parent of bg to the full pixel width of the default display; this relies
        // on the inflated layout giving bg a FrameLayout parent that already has layout params.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        ((FrameLayout) this.bg.getParent()).getLayoutParams().width = dm.widthPixels;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Padding is reapplied from dimension resources, converted to pixels, each time the dialog
        // starts.
        setViewsPadding();
    }

    protected void setPopupTitle(int id) {
        this.tvSmilesTitle.setText(id);
    }

    public void setRateUsCallback(RateUsCallback callback) {
        this.callback = callback;
    }

    /**
     * With askMeLater true the dialog opens straight on the rate screen and isOnSecondScreen is
     * set. With false, visibility stays as the layout defines it and the flag is cleared.
     */
    public void initForExistingUser(boolean askMeLater) {
        if (askMeLater) {
            this.smilesView.setVisibility(View.GONE);
            this.rateUsView.setVisibility(View.VISIBLE);
        }
        this.isOnSecondScreen = askMeLater;
        this.tvRateUsTitle.setText(R.string.cool_thanks);
        this.tvRateUsText.setText(R.string.could_you_please_review_or_rate_us_on_google_play);
        setPopupTitle(R.string.hi_there);
        // Missing strings become empty text and a missing app_name becomes "us"; e.g.
        // how_do_you_like = "A", no app_name and so_far = "B" give "A us B".
        String subTitle = String.format("%s %s %s", getStringFromID("how_do_you_like"), getAppName(), getStringFromID("so_far"));
        this.tvSmilesSubTitle.setText(subTitle);
        // These names are resolved at run time in the app's own package, so the strings must exist
        // there, since setText with id 0 throws Resources.NotFoundException.
        this.tvFeedbackTitle.setText(getStringID("cool_thanks"));
        this.tvFeedbackSubtitle.setText(getStringID("would_you_like_to_email_us_your_feedback"));
    }

    /**
     * Ids are looked up by name on each click rather than taken from R, and a view matching none
     * of them is ignored. E.g. ask me later on the rate screen reports
     * "rateUsAskMeLaterButtonHappyUser", while on the smiles screen it reports
     * "rateUsAskMeLaterButton".
     */
    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        if (viewID == getResourceID("ib_rate_us_smiles_negative_rate")) {
            smileClicked("sadButtonIdentifier");
        } else if (viewID == getResourceID("ib_rate_us_smiles_neutral_rate")) {
            smileClicked("indifferentButtonIdentifier");
        } else if (viewID == getResourceID("ib_rate_us_smiles_positive_rate")) {
            smileClicked("happyButtonIdentifier");
        } else if (viewID == getResourceID("tv_rate_us_smiles_dont_ask_me")) {
            buttonClicked("rateUsDontShowButton");
        } else if (viewID == getResourceID("tv_rate_us_smiles_ask_me_later")) {
            buttonClicked(this.isOnSecondScreen ? "rateUsAskMeLaterButtonHappyUser" : "rateUsAskMeLaterButton");
        } else if (viewID == getResourceID("tv_rate_us_rate_view_button")) {
            buttonClicked("rateUsGiveRatingButton");
        } else if (viewID == getResourceID("tv_rate_us_feedback_view_btn_no")) {
            buttonClicked("rateUsDontGiveFeedback");
        } else if (viewID == getResourceID("tv_rate_us_feedback_view_btn_yes")) {
            buttonClicked("rateUsGiveFeedback");
        }
    }

    /**
     * The identifier is reported before any animation starts. The two smiles not chosen fade over
     * 400 ms. The listener goes to the negative smile, unless the sad smile was chosen, in which
     * case it goes to the neutral one. Each choice therefore attaches exactly one listener, so
     * callNextView runs once: sad → neutral, indifferent → negative, happy → negative.
     */
    private void smileClicked(String identifier) {
        this.callback.buttonWithIdentifierClicked(this, identifier);
        // only the first fading smile gets the listener that moves on to the next view
        boolean hasPlayedAnimation = false;
        if (!identifier.equalsIgnoreCase("sadButtonIdentifier")) {
            this.ivNegativeSmile.animate().alpha(0.0f).setDuration(400L).setListener(new ButtonClickAnimator(identifier)).start();
            hasPlayedAnimation = true;
        }
        if (!identifier.equalsIgnoreCase("indifferentButtonIdentifier")) {
            // Passing null also replaces any listener left on this view's animator by an earlier
            // animate() call.
            this.ivNeutralSmile.animate().alpha(0.0f).setDuration(400L).setListener(hasPlayedAnimation ? null : new ButtonClickAnimator(identifier)).start();
        }
        if (!identifier.equalsIgnoreCase("happyButtonIdentifier")) {
            this.ivPositiveSmile.animate().alpha(0.0f).setDuration(400L).start();
        }
        // Only for the sad or neutral smile, the two links fade over 600 ms while sliding 100 px
        // down and outward, to the left and to the right; the happy smile leaves them untouched.
        if (!identifier.equalsIgnoreCase("happyButtonIdentifier")) {
            this.tvDontAskMe.animate().alpha(0.0f).setDuration(600L).translationXBy(-100.0f).translationYBy(100.0f).start();
            this.tvAskMeLater.animate().alpha(0.0f).setDuration(600L).translationXBy(100.0f).translationYBy(100.0f).start();
        }
    }

    /**
     * Carries the chosen identifier so the end of the fade can pick the next screen; the other
     * callbacks do nothing.
     */
    private class ButtonClickAnimator implements Animator.AnimatorListener {
        String identifier;

        public ButtonClickAnimator(String identifier) {
            this.identifier = identifier;
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            RateUsDialog.this.callNextView(this.identifier);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }

    private void callNextView(String buttonIdentifier) {
        // The happy smile leads to the rate screen and sets isOnSecondScreen; sad and indifferent
        // lead to the feedback screen and clear it.
        final View nextView = buttonIdentifier.equals("happyButtonIdentifier") ? this.rateUsView : this.feedbackView;
        this.isOnSecondScreen = buttonIdentifier.equals("happyButtonIdentifier");
        Animation smilesAnim = AnimationUtils.loadAnimation(getContext(), getAnimID("rate_dialog_shrink"));
        smilesAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The smiles view is hidden and the next view made visible before the expand
                // starts, so the expand plays on a shown view and the two screens never show
                // together.
                RateUsDialog.this.smilesView.setVisibility(View.GONE);
                Animation expandAnim = AnimationUtils.loadAnimation(RateUsDialog.this.getContext(), RateUsDialog.this.getAnimID("rate_dialog_expand"));
                nextView.setVisibility(View.VISIBLE);
                nextView.startAnimation(expandAnim);
            }
        });
        this.smilesView.startAnimation(smilesAnim);
    }

    /**
     * The callback gets the dialog before it is dismissed, so it can still read it.
     */
    private void buttonClicked(String identifier) {
        this.callback.buttonWithIdentifierClicked(this, identifier);
        dismiss();
    }

    private int getResourceID(String id) {
        return getContext().getResources().getIdentifier(id, "id", getContext().getPackageName());
    }

    private int getLayoutID(String id) {
        return getContext().getResources().getIdentifier(id, "layout", getContext().getPackageName());
    }

    /**
     * Like the other name lookups here, this returns 0 when the app package has no such resource.
     */
    private int getAnimID(String id) {
        return getContext().getResources().getIdentifier(id, "anim", getContext().getPackageName());
    }

    private int getStringID(String id) {
        return getContext().getResources().getIdentifier(id, "string", getContext().getPackageName());
    }

    private String getStringFromID(String id) {
        int stringID = getContext().getResources().getIdentifier(id, "string", getContext().getPackageName());
        // getIdentifier returns 0 when no such resource exists
        return stringID > 0 ? getContext().getString(stringID) : "";
    }

    private String getAppName() {
        String appName = getStringFromID("app_name");
        // Fallback so the subtitle still reads as a sentence when the app defines no app_name.
        return appName.isEmpty() ? "us" : appName;
    }

    private void setViewsPadding() {
        int topPadding = getContext().getResources().getDimensionPixelSize(R.dimen.rate_b_padding_top);
        int bottomPadding = getContext().getResources().getDimensionPixelSize(R.dimen.rate_b_padding_bottom);
        int leftPadding = getContext().getResources().getDimensionPixelSize(R.dimen.rate_b_padding_left);
        int rightPadding = getContext().getResources().getDimensionPixelSize(R.dimen.rate_b_padding_right);
        // The yes and no buttons get only vertical padding, while the rate button below gets
        // padding on all four sides.
        this.btnYes.setPadding(0, topPadding, 0, bottomPadding);
        this.btnNo.setPadding(0, topPadding, 0, bottomPadding);
        this.btnRate.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }
}
