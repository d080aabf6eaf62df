/*
 * DialogFragment base that inflates one layout into a dialog whose width subclasses choose, and
 * attaches itself to the activity ActivityStackManager reports on top. show() and closeDialog()
 * both allow state loss, so they work while that activity is stopped. Dismiss listeners build up
 * in a list, and onDismiss calls each one after the framework's own handling. Subclasses that set
 * this as a view's click listener override onClick.
 */
package com.welnozo.openim.android.foundation.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.welnozo.openim.android.foundation.app.ActivityStackManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog made of one layout, shown over the top activity. Every dismiss listener set is kept
 * and told when the dialog goes away.
 */
public class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    private final int layoutRes;

    private final int style;

    private final List<DialogInterface.OnDismissListener> dismissListeners = new ArrayList<>();

    public BaseDialogFragment(@LayoutRes int layoutRes, @StyleRes int style) {
        this.layoutRes = layoutRes;
        this.style = style;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which happens after onCreate.
        // STYLE_NO_TITLE drops the title bar, and style is the theme resource.
        setStyle(STYLE_NO_TITLE, style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Done in onStart because the dialog's window exists by then with its default layout.
            // A subclass that overrides getDialogWidth, for example with MATCH_PARENT, changes
            // only the width.
            window.setLayout(getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    protected int getDialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void show() {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        // When the top activity is missing or is not a FragmentActivity, nothing is shown. The
        // class name serves as the fragment tag.
        if (activity instanceof FragmentActivity) {
            // Allowing state loss: shown while the screen is stopped, the dialog appears when it
            // comes back.
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(this, getClass().getName()).commitAllowingStateLoss();
        }
    }

    public void closeDialog() {
        dismissAllowingStateLoss();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Adds rather than replaces, so every listener ever set is called on dismiss.
        dismissListeners.add(listener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Iterates over a copy so a listener may add or remove listeners during the call without
        // breaking the loop.
        for (DialogInterface.OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismiss(dialog);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
