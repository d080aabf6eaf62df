/*
 * Robolectric tests for the text display screen and for dialogs shown over it. open sends the
 * request through TextDisplayActivity.launch, takes the intent the application recorded, and
 * builds a fully set up activity from it. The first test checks the title, the asset text loaded
 * from the given file URL, and that the toolbar's navigation button finishes the screen. The
 * second test shows a renewal dialog and a loading dialog over that activity and checks that they
 * close. tearDown empties the activity stack after every test.
 */
package com.cloud.constellation.business.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cloud.constellation.R;
import com.cloud.constellation.business.knowledge.dialog.RenewalDialog;
import com.welnozo.openim.android.foundation.widget.LoadingDialog;
import com.welnozo.openim.android.foundation.widget.Toolbar;

import com.cloud.constellation.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TextDisplayActivityTest {

    @After
    public void tearDown() {
        // Without this, the stack singleton would still hold this test's activities when the next
        // test starts.
        Screens.closeAll();
    }

    /**
     * Depth-first search that checks the view itself first and then each child in order, returning
     * the first view of the type or null when there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so every call to open needs its own
     * launch. setup takes the activity through create, start and resume.
     */
    static ActivityController<TextDisplayActivity> open(int title, String url) {
        TextDisplayActivity.launch(title, url);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(TextDisplayActivity.class, intent).setup();
    }

    @Test
    public void showsTitleAndAssetTextAndFinishesOnNavigation() {
        // setting_005 must resolve to "Privacy Policy", and the asset must contain the phrase
        // checked below.
        ActivityController<TextDisplayActivity> controller = open(R.string.setting_005, "file:///android_asset/user_privacy.txt");
        TextDisplayActivity activity = controller.get();

        assertEquals("Privacy Policy", ((TextView) activity.findViewById(R.id.tool_bar_title)).getText().toString());
        View content = activity.findViewById(android.R.id.content);
        // The first TextView inside the first ScrollView holds the loaded text; a missing view
        // would make the line after it throw.
        TextView text = find(find(content, android.widget.ScrollView.class), TextView.class);
        assertTrue(text.getText().toString().contains("keeps your chosen sign"));

        // The first ImageButton inside the Toolbar is taken to be its navigation button.
        find(find(content, Toolbar.class), ImageButton.class).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dialogsOpenOverTheTopScreenAndClose() {
        ActivityController<TextDisplayActivity> controller = open(R.string.setting_006, "file:///android_asset/user_protocol.txt");
        Activity activity = controller.get();
        // A one-element array gives the lambda a slot it can write to.
        final boolean[] dismissed = {false};
        RenewalDialog renewal = new RenewalDialog();
        renewal.setOnDismissListener(dialog -> dismissed[0] = true);
        renewal.show();
        // Work that show posts to the main looper runs only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(renewal.shown);
        assertTrue(renewal.getDialog().isShowing());

        // The try-again button must dismiss the dialog, which fires the listener and clears shown.
        renewal.getDialog().findViewById(R.id.dialog_renewal_tryagain_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dismissed[0]);
        assertFalse(renewal.shown);

        LoadingDialog loading = new LoadingDialog();
        loading.setMessage(activity.getString(R.string.loading));
        loading.show();
        // ShadowDialog.getLatestDialog returns the most recently shown dialog, here the loading
        // one.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        loading.dismiss();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
