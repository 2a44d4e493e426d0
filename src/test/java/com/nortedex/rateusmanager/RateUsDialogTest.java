/*
 * Checks RateUsDialog's two starting states on a bare activity. Opened with false, the dialog
 * starts on the smiles panel, and a happy-face tap reports its identifier to the callback. After
 * the main looper advances two seconds, the smiles panel gives way to the rate panel, whose
 * ask-later link reports again and dismisses the dialog. Opened with true, the dialog starts on
 * the rate panel with both the ask-later and don't-ask links shown.
 */
package com.nortedex.rateusmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

    @Test
    public void happyUserReachesRatePanelThenAsksLater() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Callback identifiers are collected in tap order so the whole sequence can be compared in
        // one assertion.
        final List<String> taps = new ArrayList<>();
        RateUsDialog dialog = new RateUsDialog(activity);
        dialog.setRateUsCallback(new RateUsCallback() {
            @Override
            public void buttonWithIdentifierClicked(RateUsDialog d, String identifier) {
                taps.add(identifier);
            }
        });
        dialog.initForExistingUser(false);
        dialog.show();
        assertEquals("How do you like Great Abs pro so far?", dialog.tvSmilesSubTitle.getText().toString());

        dialog.ivPositiveSmile.performClick();
        assertEquals(Arrays.asList("happyButtonIdentifier"), taps);
        // The panel switch only happens once the main looper is advanced; two seconds is enough
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, dialog.smilesView.getVisibility());
        assertEquals(View.VISIBLE, dialog.rateUsView.getVisibility());

        assertTrue(dialog.tvAskMeLater.isShown());
        dialog.tvAskMeLater.performClick();
        assertEquals(Arrays.asList("happyButtonIdentifier", "rateUsAskMeLaterButtonHappyUser"), taps);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void promptOpeningOnTheRatePanelOffersBothLinks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RateUsDialog dialog = new RateUsDialog(activity);
        dialog.initForExistingUser(true);
        dialog.show();
        assertTrue(dialog.rateUsView.isShown());
        assertTrue(dialog.tvAskMeLater.isShown());
        assertTrue(dialog.tvDontAskMe.isShown());
    }
}
