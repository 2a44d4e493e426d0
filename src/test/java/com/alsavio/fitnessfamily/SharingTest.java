/*
 * Drives the app's three share surfaces (an earned badge's dialog, a history row's dialog and the
 * end-of-level certificate) through Twitter, email and Facebook, and checks what each one hands
 * over. Each test writes workout history, opens a menu screen with openMenu and taps into a
 * dialog. It then reads the last tweet text and image, the next started activity and
 * ShareDialog.lastShownContent. shareEverywhere holds the three-tap sequence the two dialogs
 * share. askName and certificate serve the certificate tests, whose outcome turns on which
 * workouts are in history.
 */
package com.alsavio.fitnessfamily;

import static com.alsavio.fitnessfamily.ScreensTest.T;
import static com.alsavio.fitnessfamily.ScreensTest.openMenu;
import static com.alsavio.fitnessfamily.ScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alsavio.fitnessfamily.ActivitiesAndFragments.MainActivity;
import com.alsavio.fitnessfamily.Managers.DataManager;
import com.alsavio.fitnessfamily.Views.BadgeViewDialog;
import com.alsavio.fitnessfamily.Views.HistoryShareDialog;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.nortedex.usermanager.model.usermanager.LocalF22User;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SharingTest extends AppSandbox {

    /**
     * Runs before each test. It registers a package under the Facebook app's name with the shadow
     * package manager and grants external-storage writing. Every test therefore starts with both
     * in place, and shareEverywhere then expects the Facebook button to be VISIBLE and the tweeted
     * image file to exist.
     */
    @Before
    public void facebookInstalledAndStorageAllowed() {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps Twitter, then email, then Facebook of a share dialog; returns the email's intent. */
    private static Intent shareEverywhere(MainActivity main, View dialog, int twitter, int email, int facebook) {
        // Order matters here: the email step compares its attachment with the image the Twitter
        // tap recorded, so Twitter must be tapped first.
        dialog.findViewById(twitter).performClick();
        assertTrue(TweetComposer.lastTweetText.contains("https://acme-links.example"));
        assertTrue(new File(TweetComposer.lastTweetImage.getPath()).exists());
        dialog.findViewById(email).performClick();
        // The email tap starts a chooser, and the real mail intent travels inside it as its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        // Twitter and email must attach the very same image Uri.
        assertEquals(TweetComposer.lastTweetImage, mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(View.VISIBLE, dialog.findViewById(facebook).getVisibility());
        dialog.findViewById(facebook).performClick();
        // From these two dialogs Facebook receives an Open Graph story, while the certificate test
        // expects a plain photo post.
        assertTrue(ShareDialog.lastShownContent instanceof ShareOpenGraphContent);
        return mail;
    }

    @Test
    public void achievedBadgeOpensItsDialogWhichSharesAndCleansUp() throws Exception {
        writeHistory(entry("a", 2, T, 0));
        DataManager.sharedInstance().getWorkoutByID(12).badgeName = "";
        MainActivity main = openMenu(2);
        ViewGroup badges = main.findViewById(R.id.fragment_list_container);
        assertEquals(View.INVISIBLE, badges.getChildAt(5).getVisibility());
        // A tap on the second badge must open no dialog; only the first badge, with one history
        // entry written, opens BadgeViewDialog.
        badges.getChildAt(1).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        badges.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BadgeViewDialog);
        View view = dialog.getWindow().getDecorView();
        assertEquals("On Dec 06, 2025\nYou earned the Core Starter Badge", text(view, R.id.tv_dialog_sharing));
        assertEquals(View.GONE, view.findViewById(R.id.tv_dialog_sharing_program).getVisibility());

        shareEverywhere(main, view, R.id.b_dialog_badge_share_with_twitter, R.id.b_dialog_badge_share_with_email, R.id.b_dialog_badge_share_with_facebook);
        assertTrue(TweetComposer.lastTweetText.contains("W1D2"));
        // shareEverywhere saw the image file exist; after the close tap it must be gone, so
        // closing both dismisses the dialog and removes the file.
        view.findViewById(R.id.tv_dialog_badge_sharing_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(new File(TweetComposer.lastTweetImage.getPath()).exists());
    }

    @Test
    public void historyEntrySharesToFacebookTwitterAndEmail() throws Exception {
        // One history entry for workout 6. The checks below expect its email text to name W3D2 and
        // its image to be CoreBuilder.png.
        writeHistory(entry("h", 6, T, 0));
        MainActivity main = openMenu(3);
        ((ViewGroup) main.findViewById(R.id.fragment_list_container)).getChildAt(0).findViewById(R.id.item_row_action).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HistoryShareDialog);
        // Unlike the badge test, this one keeps the returned mail intent so it can check the
        // email's text.
        Intent mail = shareEverywhere(main, dialog.getWindow().getDecorView(), R.id.history_dialog_btn_share_with_twitter,
                R.id.history_dialog_btn_share_with_email, R.id.history_dialog_btn_share_with_facebook);
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("W3D2"));
        assertTrue(TweetComposer.lastTweetImage.getPath().endsWith("CoreBuilder.png"));
    }

    /**
     * Writes one history entry per given workout ID, in order, named w0, w1 and so on, then opens
     * menu screen 0. For example, workoutsAfter(1, 2, 3) writes w0 for workout 1, w1 for workout 2
     * and w2 for workout 3.
     */
    private static MainActivity workoutsAfter(int... workoutIDs) throws Exception {
        String[] entries = new String[workoutIDs.length];
        for (int i = 0; i < workoutIDs.length; i++) {
            entries[i] = entry("w" + i, workoutIDs[i], T, 0);
        }
        writeHistory(entries);
        return openMenu(0);
    }

    /** Taps the certificate's share, answers the name prompt with the given name. */
    private static AlertDialog askName(MainActivity main, String name) {
        main.findViewById(R.id.tv_finish_line_share).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt's custom view holds the name field as its first child, and the field must
        // arrive prefilled with the user name the test set.
        EditText field = (EditText) ((ViewGroup) prompt.findViewById(R.id.custom)).getChildAt(0);
        assertEquals("Dana", field.getText().toString());
        field.setText(name);
        // Confirming leads to the next dialog; idle(0) is called before the latest dialog is read,
        // so the returned dialog is the share-target list rather than the prompt.
        prompt.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Uri certificate() {
        // A fixed path under external storage; all three certificate targets are expected to use
        // this one Uri.
        return Uri.fromFile(new File(android.os.Environment.getExternalStorageDirectory(), ".fitness22/cer.jpg"));
    }

    @Test
    public void certificateOfADoneLevelSharesToTwitterEmailAndFacebook() throws Exception {
        LocalF22User.get().setUserName("Dana");
        // Workouts 1 to 4 in history enable the share and show the finish_program_medal_0
        // drawable. The next test writes only 1 to 3 and gets the disabled variant instead.
        MainActivity main = workoutsAfter(1, 2, 3, 4);
        assertTrue(main.findViewById(R.id.tv_finish_line_share).isEnabled());
        assertEquals(R.drawable.finish_program_medal_0, shadowOf(main.findViewById(R.id.iv_finish_line_medal).getBackground()).getCreatedFromResId());

        // Each share asks for the name again. The list positions are 0 for Twitter, 1 for email
        // and 2 for Facebook, as the check after each click shows.
        askName(main, "Dana Lee").getListView().performItemClick(null, 0, 0);
        assertEquals(certificate(), TweetComposer.lastTweetImage);
        // The file must be written with content, not just named.
        assertTrue(new File(certificate().getPath()).length() > 0);
        askName(main, "Dana Lee").getListView().performItemClick(null, 1, 1);
        assertEquals(certificate(), shadowOf(main).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));
        AlertDialog chooser = askName(main, "Dana Lee");
        assertEquals(3, chooser.getListView().getCount());
        chooser.getListView().performItemClick(null, 2, 2);
        // Facebook gets a photo post whose first photo points at the certificate file.
        assertEquals(certificate(), ((SharePhotoContent) ShareDialog.lastShownContent).photos.get(0).imageUrl);
    }

    @Test
    public void certificateIsOffUntilTheLastWorkoutAndNeedsAName() throws Exception {
        LocalF22User.get().setUserName("Dana");
        // With three of the four workouts, the share is disabled, the medal uses the disabled
        // drawable, and a click must open no dialog.
        MainActivity main = workoutsAfter(1, 2, 3);
        View share = main.findViewById(R.id.tv_finish_line_share);
        assertFalse(share.isEnabled());
        assertEquals(R.drawable.finish_program_medal_disable_0, shadowOf(main.findViewById(R.id.iv_finish_line_medal).getBackground()).getCreatedFromResId());
        share.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // workoutsAfter(4) writes history again and reopens the menu; this time the share must
        // open the name prompt, because askName reads that prompt.
        main = workoutsAfter(4);
        // An empty name gives no target list: the latest dialog has no list view, a toast gives
        // the reason, and no tweet image is recorded.
        assertNull(askName(main, "").getListView());
        assertEquals(main.getString(R.string.cant_share_certificate_without_user_name), ShadowToast.getTextOfLatestToast());
        assertNull(TweetComposer.lastTweetImage);
    }
}
