/*
 * Builds a settings-style menu row by inflating a fixed layout into itself. It configures a left
 * icon, description, right text, right icon, right arrow, a switch, and top and bottom dividers
 * from XML attributes. init reads every attribute with a default, then routes each value through
 * the same public setters callers use later, so XML and code share one set of show/hide rules: a
 * null, empty or zero argument hides the matching child. The dividers are indented past the icon
 * only while a Drawable icon is shown, and a non-empty target attribute makes the whole row
 * clickable.
 */
package com.cloud.constellation.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.constellation.R;
import com.welnozo.openim.android.foundation.util.DensityUtil;

@SuppressWarnings("unused")
public class MenuItemLayout extends FrameLayout {
    private ImageView mIcon, mRightIcon;

    /**
     * Raw value of the menuTarget attribute; when it is non-empty, init attaches a
     * TargetClickListener to the row.
     */
    String mTargetAc;
    private TextView mDesc, mRightText;
    private ImageView mRightArrow;
    /**
     * Switch that can appear at the right edge; exposed through getButton, setButtonChecked and
     * setButtonSwitchListener.
     */
    private SwitchButton mButton;

    private View mTopLine, mBottomLine;

    public MenuItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public MenuItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MenuItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        // Attaches the inflated children to this layout, so every findViewById below must run
        // after it.
        inflate(context, R.layout.widget_menu_item, this);

        final View content = findViewById(R.id.widget_menu_item_root);
        mIcon = findViewById(R.id.widget_menu_item_icon);
        mDesc = findViewById(R.id.widget_menu_item_desc);
        mRightText = findViewById(R.id.widget_menu_item_right_text);
        mRightArrow = findViewById(R.id.widget_menu_item_right_arrow);
        mButton = findViewById(R.id.widget_menu_item_button);
        mTopLine = findViewById(R.id.widget_menu_item_top_line);
        mBottomLine = findViewById(R.id.widget_menu_item_bottom_line);
        mRightIcon = findViewById(R.id.widget_menu_item_right_icon);


        // Defaults used when there are no attributes, as when built from code: the arrow and
        // bottom divider are shown and everything else is hidden.
        Drawable icon = null;
        String desc = null;
        String rightText = null;
        boolean showButton = false;
        boolean showRightArrow = true;
        boolean showTopLine = false;
        boolean showBottomLine = true;
        // -1 means no android:height was given, which leaves the inflated root's height alone.
        int height = -1;
        Drawable rightIcon = null;
        int rightTextColor = getResources().getColor(R.color.defaultHintText);

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuItemLayout, defStyleAttr, defStyleRes);
            icon = a.getDrawable(R.styleable.MenuItemLayout_menuIcon);
            desc = a.getString(R.styleable.MenuItemLayout_menuDesc);
            rightText = a.getString(R.styleable.MenuItemLayout_menuRightText);

            showButton = a.getBoolean(R.styleable.MenuItemLayout_menuShowButton, false);
            // The arrow defaults to the opposite of the switch, so a row with menuShowButton true
            // and no explicit arrow attribute shows only the switch.
            showRightArrow = a.getBoolean(R.styleable.MenuItemLayout_menuShowRightArrow, !showButton);
            showTopLine = a.getBoolean(R.styleable.MenuItemLayout_menuShowTopLine, false);
            showBottomLine = a.getBoolean(R.styleable.MenuItemLayout_menuShowBottomLine, true);
            height = a.getDimensionPixelSize(R.styleable.MenuItemLayout_android_height, -1);
            rightIcon = a.getDrawable(R.styleable.MenuItemLayout_menuRightIcon);
            // Falls back to the hint colour read above when the attribute is missing.
            rightTextColor = a.getColor(R.styleable.MenuItemLayout_menuRightTextColor, rightTextColor);
            mTargetAc = a.getString(R.styleable.MenuItemLayout_menuTarget);

            // recycle must come after the last read, since the TypedArray cannot be used
            // afterwards.
            a.recycle();
        }

        if (height != -1) {
            ViewGroup.LayoutParams layoutparams = content.getLayoutParams();
            // The inflated root may have no params yet; new ones use full width with the requested
            // height.
            if (layoutparams == null) {
                layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                layoutparams.height = height;
            }

            content.setLayoutParams(layoutparams);
        }

        // Calls the Drawable overload, which also sets the divider indent: 55dp with an icon,
        // flush left without one.
        setIcon(icon);
        setRightIcon(rightIcon);
        setDesc(desc);
        setRightText(rightText);

        setRightTextColor(rightTextColor);

        setShowButton(showButton);
        setShowRightArrow(showRightArrow);
        setShowTopLine(showTopLine);
        setShowBottomLine(showBottomLine);

        if (!TextUtils.isEmpty(mTargetAc)) {
            setOnClickListener(new TargetClickListener(this));
        }
    }

    /**
     * 处理最左边的line
     */
    private void layoutLeftLine(boolean isFull) {
        // Both dividers are cast to MarginLayoutParams, so their parent in the inflated layout
        // must give them margin-capable params. With isFull false, the left edge moves 55dp right
        // to line up past the icon.
        MarginLayoutParams topLine = (MarginLayoutParams) mTopLine.getLayoutParams();
        topLine.leftMargin = isFull ? 0 : DensityUtil.dp2px(55f, getContext());
        mTopLine.setLayoutParams(topLine);

        MarginLayoutParams bottomLine = (MarginLayoutParams) mBottomLine.getLayoutParams();
        bottomLine.leftMargin = isFull ? 0 : DensityUtil.dp2px(55f, getContext());
        mBottomLine.setLayoutParams(bottomLine);
    }

    public SwitchButton getButton() {
        return mButton;
    }

    /**
     * Reads the current text even while the view is hidden, so a row hidden with setRightText(0)
     * still returns its last text.
     */
    public String getRightText() {
        return mRightText.getText().toString();
    }

    public void setBottomLineMargins(int left, int top, int right, int bottom) {
        // The cast expects FrameLayout params on the divider. Values arrive in dp and are
        // converted one by one, and zero or negative values become 0px, so (16, 0, -4, 0) leaves
        // only the left margin non-zero.
        LayoutParams lp = (LayoutParams) mBottomLine.getLayoutParams();

        lp.setMargins(dip2px(left), dip2px(top), dip2px(right), dip2px(bottom));
        mBottomLine.setLayoutParams(lp);
    }

    private int dip2px(int dp) {
        if (dp > 0) {
            return DensityUtil.dp2px(dp);
        } else {
            return 0;
        }
    }

    public void setButtonChecked(boolean checked) {
        mButton.setOpened(checked);
    }

    public void setButtonSwitchListener(SwitchButton.OnStateChangedListener listener) {
        mButton.setOnStateChangedListener(listener);
    }

    /**
     * 0 is treated as no resource and hides the description instead of setting text.
     */
    public void setDesc(@StringRes int desc) {
        if (desc != 0) {
            mDesc.setVisibility(VISIBLE);
            mDesc.setText(desc);
        } else {
            mDesc.setVisibility(GONE);
        }
    }

    public void setDescRightIcon(int resId) {
        if (mDesc != null) {
            // The two-argument getDrawable, here with a null theme, exists only from Lollipop on;
            // older releases use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    getResources().getDrawable(resId, null), null);
            } else {
                mDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    getResources().getDrawable(resId), null);
            }
        }
    }

    public void setDescTextColor(int color) {
        if (mDesc != null) {
            mDesc.setTextColor(color);
        }
    }

    public void setIcon(String icon) {
        setIcon(icon, R.color.imageLoadDefaultBackground);
    }

    public void setIcon(String icon, @DrawableRes int defaultResId) {
        mIcon.setVisibility(VISIBLE);
    }

    /**
     * Unlike the Drawable overload, this one leaves the divider indent unchanged.
     */
    public void setIcon(@DrawableRes int icon) {
        if (icon != 0) {
            mIcon.setVisibility(VISIBLE);
            mIcon.setImageResource(icon);
        } else {
            mIcon.setVisibility(GONE);
        }
    }

    public void setIcon(Drawable icon) {
        if (icon != null) {
            mIcon.setVisibility(VISIBLE);
            mIcon.setImageDrawable(icon);
            layoutLeftLine(false);
        }else {
            mIcon.setVisibility(GONE);
            layoutLeftLine(true);
        }
    }

    /**
     * A null background is ignored rather than clearing the current one.
     */
    public void setIconBackground(Drawable iconBg) {
        if (iconBg != null) {
            mIcon.setBackground(iconBg);
        }
    }

    public void setRightIcon(@DrawableRes int rightIcon) {
        if (rightIcon != 0) {
            mRightIcon.setVisibility(VISIBLE);
            mRightIcon.setImageResource(rightIcon);
        } else {
            mRightIcon.setVisibility(GONE);
        }
    }

    public void setRightIcon(Drawable rightIcon) {
        if (rightIcon != null) {
            mRightIcon.setVisibility(VISIBLE);
            mRightIcon.setImageDrawable(rightIcon);
        } else {
            mRightIcon.setVisibility(GONE);
        }
    }

    public void setRightText(@StringRes int rightText) {
        if (rightText != 0) {
            mRightText.setVisibility(VISIBLE);
            mRightText.setText(rightText);
        } else {
            mRightText.setVisibility(GONE);
        }
    }

    /**
     * Both null and empty strings hide the description, following TextUtils.isEmpty.
     */
    public void setDesc(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            mDesc.setVisibility(VISIBLE);
            mDesc.setText(desc);
        } else {
            mDesc.setVisibility(GONE);
        }
    }

    /**
     * Follows the same empty rule as setDesc(String); the colour from setRightTextColor stays in
     * place across text changes.
     */
    public void setRightText(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            mRightText.setVisibility(VISIBLE);
            mRightText.setText(rightText);
        } else {
            mRightText.setVisibility(GONE);
        }
    }

    public void setRightTextColor(int rightTextColor) {
        mRightText.setTextColor(rightTextColor);
    }

    public void setShowBottomLine(boolean isShow) {
        mBottomLine.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setShowButton(boolean isShow) {
        if (isShow) {
            mButton.setVisibility(VISIBLE);
        } else {
            mButton.setVisibility(GONE);
        }
    }

    public void setShowRightArrow(boolean isShow) {
        if (isShow) {
            mRightArrow.setVisibility(VISIBLE);
        } else {
            mRightArrow.setVisibility(GONE);
        }
    }

    public void setShowTopLine(boolean isShow) {
        mTopLine.setVisibility(isShow ? VISIBLE : GONE);
    }
}
