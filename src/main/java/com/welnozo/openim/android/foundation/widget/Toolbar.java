/*
 * Extends the support Toolbar with its own back-button and title layouts, and routes title,
 * subtitle and navigation text to its own TextViews instead of the parent's. Each text setter
 * saves its value in a field so that it can be applied again once the views exist. Style setters
 * store an appearance or a color and apply it at once if the view exists, or else when the view is
 * first looked up. A non-empty list passed to setNavigationMenu turns the title into a drop-down:
 * a lazily built ListPopupWindow anchored on the title shows the items. The selected item's text
 * replaces the title, and a small triangle is painted in the title's bottom-right corner on every
 * draw.
 */
package com.welnozo.openim.android.foundation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welnozo.openim.android.foundation.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Toolbar extends android.support.v7.widget.Toolbar {
    /**
     * Keeps a private copy of the menu texts and renders each one through the
     * widget_toolbar_menuitem layout.
     */
    private static class NavigationMenuAdapter extends BaseAdapter {
        private List<CharSequence> items = null;

        @Override
        public int getCount() {
            // A null list counts as empty until setItems is first called.
            return this.items != null ? this.items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return this.items != null ? this.items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates only when no recycled row is offered. The list asks for positions below
                // getCount, so items is non-null here.
                convertView = View.inflate(parent.getContext(), R.layout.widget_toolbar_menuitem, null);
            }

            TextView itemText = (TextView) convertView.findViewById(R.id.tool_bar_nav_menu_item_text);
            itemText.setText(this.items.get(position));

            return convertView;
        }

        public void setItems(List<CharSequence> items) {
            // The copy keeps the rows unchanged if the caller later edits its list, until the next
            // setItems call.
            this.items = new ArrayList<CharSequence>(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Set through setNavigationMenuItemClickListener, and reset to null when the menu is cleared
     * with an empty or null list.
     */
    AdapterView.OnItemClickListener mItemClickListener;
    /**
     * Ensures initLayout inflates only once, and makes initSubtitleTextView wait until the
     * subtitle view has been inflated.
     */
    protected boolean mLoadLayoutOk;
    private NavigationMenuAdapter mMenuAdapter;
    /**
     * Context used to build the popup, so the popup takes the theme chosen in initLayout.
     */
    private Context mNavMenuContext;

    private CharSequence mNavigationText;
    private int mNavigationTextAppearance;
    private int mNavigationTextColor;

    private TextView mNavigationTextView;
    private ListPopupWindow mPopupMenu;
    /**
     * Raw layout_gravity of the menu-item layout's root, or -1 when it could not be read.
     */
    private int mPopupMenuGravity;
    List<CharSequence> mPopupMenuItems;

    /**
     * -1 while no menu is set, otherwise an index into mPopupMenuItems.
     */
    int mSelectedMenuItemIndex = -1;
    private CharSequence mSubtitleText;
    private int mSubtitleTextAppearance;
    private int mSubtitleTextColor;
    private TextView mSubtitleTextView;
    private ViewGroup mTitleContainer;
    /**
     * Has no field initializer, so a title stored while the parent constructor runs is still there
     * when initLayout reapplies it.
     */
    private CharSequence mTitleText;
    private int mTitleTextAppearance;
    private int mTitleTextColor;

    TextView mTitleTextView;
    /**
     * Popup width. It starts as WRAP_CONTENT and is replaced by dropDownWidth when the style
     * defines it; values of 0 or less stand for MATCH_PARENT or WRAP_CONTENT, not pixels.
     */
    private int mNavMenuWidth = WindowManager.LayoutParams.WRAP_CONTENT;

    public Toolbar(Context context) {
        super(context);
        initLayout(context,null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context,attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context,attrs);
    }

    /**
     * 水平对齐为android.view.Gravity.LEFT时左对齐，为android.view.Gravity.RIGHT时右对齐，为android.view.Gravity.CENTER_HORIZONTAL时居中排列，
     * 居中排列时如果不指定navMenuWdith属性或者属性值小于1，则导航菜单列表按照导航标题列表为中心排列
     */
    private void alignNavigationMenu() {
        // The mask keeps only the horizontal bits. For example, CENTER (0x11) & 0x07 gives
        // CENTER_HORIZONTAL (0x01), while the -1 "unread" value gives 0x07, which matches no case
        // and leaves the popup as it was.
        switch (mPopupMenuGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                this.mPopupMenu.setDropDownGravity(Gravity.LEFT);
                this.mPopupMenu.setHorizontalOffset(0);
                break;
            case Gravity.RIGHT:
                this.mPopupMenu.setDropDownGravity(Gravity.RIGHT);
                this.mPopupMenu.setHorizontalOffset(0);
                break;
            case Gravity.CENTER_HORIZONTAL:
                if (mNavMenuWidth > 0) {
                    this.mPopupMenu.setDropDownGravity(Gravity.LEFT);
                    // Centers a fixed-width popup under the title. With a popup 300 px wide and a
                    // title 100 px wide, the offset is -(150 - 50) = -100, which shifts the popup
                    // 100 px left of the title's left edge.
                    this.mPopupMenu.setHorizontalOffset(-(this.mPopupMenu.getWidth() / 2 -
                        this.mTitleTextView.getWidth() / 2));

                } else {
                    // Without a pixel width no offset can be computed, so the drop-down's own
                    // CENTER gravity is used instead.
                    this.mPopupMenu.setDropDownGravity(Gravity.CENTER);
                    this.mPopupMenu.setHorizontalOffset(0);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Reads layout_gravity from the root tag of the menu-item layout resource. Any exception
     * thrown here is caught in initNavigationMenu.
     */
    private void loadMenuGravity() throws IOException, XmlPullParserException {
        XmlResourceParser xmlResParser = getResources().getLayout(R.layout.widget_toolbar_menuitem);
        int token;
        // Skips the prolog until the first start tag, or stops at the end of the document.
        while ((token = xmlResParser.next()) != XmlPullParser.START_TAG && token != XmlPullParser.END_DOCUMENT)
            ;

        if (!xmlResParser.getName().equals("LinearLayout"))
            mPopupMenuGravity = -1;

        AttributeSet attrs = Xml.asAttributeSet(xmlResParser);
        // LinearLayout.LayoutParams parses layout_gravity from the tag's attributes, and its
        // gravity is -1 when that attribute is absent.
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(this.getContext(), attrs);
        mPopupMenuGravity = lps.gravity;
        xmlResParser.close();
    }

    /**
     * 初始化导航菜单
     *
     * @param items
     * @param selectedIndex
     */
    private void initNavigationMenu(List<CharSequence> items, int selectedIndex) {
        // A null or empty list removes the menu. The title stops reacting to taps, the saved title
        // replaces the item text, the popup closes, and the arrow background is cleared.
        if (items == null || items.size() == 0) {
            mTitleContainer.setClickable(false);
            mTitleContainer.setSoundEffectsEnabled(false);
            mTitleContainer.setOnClickListener(null);
            // Needed because showMenuItemText writes item text straight to the view without
            // changing mTitleText.
            setTitle(mTitleText);
            dismissNavigationMenu();

            mSelectedMenuItemIndex = -1;
            mTitleTextView.setBackgroundDrawable(null);
            mItemClickListener = null;
            return;
        }

        mTitleContainer.setClickable(true);
        mTitleContainer.setSoundEffectsEnabled(true);

        mTitleContainer.setOnClickListener(new NavigationTitleClickListener(this));

        // The popup and adapter are built only once and reused for every later list.
        if (mPopupMenu == null) {
            mPopupMenu = new ListPopupWindow(mNavMenuContext);
            mPopupMenu.setAnchorView(mTitleTextView);
            mPopupMenu.setOnItemClickListener(new NavigationMenuItemClickListener(this));

            mMenuAdapter = new NavigationMenuAdapter();
            mPopupMenu.setAdapter(mMenuAdapter);

            try {
                // Reset before loading, so that a failed load leaves -1, which alignNavigationMenu
                // ignores.
                mPopupMenuGravity = -1;
                loadMenuGravity();
            } catch (Exception ex) {
                // 初始化失败，导航菜单的对齐方式使用默认值
            }
        }

        // Both callers pass mPopupMenuItems as items, so this gives the adapter the same list.
        mMenuAdapter.setItems(mPopupMenuItems);

        // Clamps an out-of-range index to the first item. With 3 items, an index of -1 or 5
        // selects item 0, which also covers the -1 stored while no menu existed.
        if (selectedIndex < 0 || selectedIndex >= items.size()) {
            mSelectedMenuItemIndex = 0;
        } else {
            mSelectedMenuItemIndex = selectedIndex;
        }

        showMenuItemText(items.get(mSelectedMenuItemIndex));
        // 设置导航菜单项右下角提示箭头可见
        setTitleTextViewRightBottomArrow();
    }

    /**
     * Looks up the title container once. If a menu list is already stored, it rebuilds the menu
     * with that list and the current selection.
     */
    private void initNavigationMenuView() {
        if (mTitleContainer == null) {
            mTitleContainer = (ViewGroup) findViewById(R.id.tool_bar_title_container);
        }

        if (mPopupMenuItems != null) {
            initNavigationMenu(mPopupMenuItems, mSelectedMenuItemIndex);
        }
    }

    /**
     * Looks the view up only once. The stored appearance and color are applied at that point, and
     * 0 means "not set".
     */
    private void initNavigationTextView() {
        if (mNavigationTextView == null) {
            mNavigationTextView = (TextView) findViewById(R.id.tool_bar_nav_button_text);
            if (this.mNavigationTextAppearance != 0) {
                this.mNavigationTextView.setTextAppearance(this.getContext(), this.mNavigationTextAppearance);
            }
            if (this.mNavigationTextColor != 0) {
                this.mNavigationTextView.setTextColor(this.mNavigationTextColor);
            }
        }
    }

    private void initSubtitleTextView() {
        // Until initLayout has inflated the subtitle there is nothing to look up; it applies the
        // stored subtitle then.
        if (mSubtitleTextView == null && mLoadLayoutOk) {
            mSubtitleTextView = (TextView) findViewById(R.id.tool_bar_subtitle);

            // The theme's toolbarSubtitleSpacing becomes the subtitle's top padding (0 if absent),
            // and the other three paddings are kept.
            int[] ids = { R.attr.toolbarSubtitleSpacing };
            TypedArray typedArray = this.getContext().getTheme().obtainStyledAttributes(ids);
            mSubtitleTextView.setPadding(mSubtitleTextView.getPaddingLeft(), typedArray.getDimensionPixelSize(0, 0), mSubtitleTextView.getPaddingRight(),
                    mSubtitleTextView.getPaddingBottom());
            typedArray.recycle();

            if (this.mSubtitleTextAppearance != 0) {
                this.mSubtitleTextView.setTextAppearance(this.getContext(), this.mSubtitleTextAppearance);
            }
            if (this.mSubtitleTextColor != 0) {
                this.mSubtitleTextView.setTextColor(this.mSubtitleTextColor);
            }
        }
    }

    /**
     * Same lazy lookup as the navigation text, applying the stored title appearance and color.
     */
    private void initTitleTextView() {
        if (mTitleTextView == null) {
            mTitleTextView = (TextView) findViewById(R.id.tool_bar_title);
            if (this.mTitleTextAppearance != 0) {
                this.mTitleTextView.setTextAppearance(this.getContext(), this.mTitleTextAppearance);
            }
            if (this.mTitleTextColor != 0) {
                this.mTitleTextView.setTextColor(this.mTitleTextColor);
            }
        }
    }

    /**
     * 绘制标题右下角切换导航菜单提示图标
     */
    private void setTitleTextViewRightBottomArrow() {
        int width = this.mTitleTextView.getWidth();
        int height = this.mTitleTextView.getHeight();
        // The arrow's leg is 40% of the text size, so 40 px text gives a 16 px leg.
        int arrowWidth = (int)(this.mTitleTextView.getTextSize() * 0.4f);

        // Needs a laid-out title (before layout its size is 0) and a non-empty menu. Otherwise any
        // arrow background is removed.
        if (width >= 1 && height >= 1 && this.mPopupMenuItems != null && this.mPopupMenuItems.size() > 0) {
            // Allocates a new bitmap the size of the whole title and uses it as the title's
            // background.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas cv = new Canvas(bitmap);
            Path p = new Path();

            // A right triangle with its right angle at the bottom-right pixel. For a 200×60 title
            // with a 16 px leg, the points are (199,43), (199,59) and (183,59).
            p.moveTo(width - 1, height - 1 - arrowWidth);
            p.lineTo(width - 1, height - 1);
            p.lineTo(width - 1 - arrowWidth, height - 1);
            p.lineTo(width - 1, height - 1 - arrowWidth);

            Paint paint = new Paint();
            // Fills the arrow with the title's default text color, so it matches the text.
            paint.setColor(this.mTitleTextView.getTextColors().getDefaultColor());
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            cv.drawPath(p, paint);

            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.getResources(), bitmap);
            this.mTitleTextView.setBackgroundDrawable(bitmapDrawable);
        }
        else {
            this.mTitleTextView.setBackgroundDrawable(null);
        }
    }

    /**
     * Changes only the view's text: getTitle still returns the saved title, not the menu item.
     */
    final void showMenuItemText(CharSequence menuItemText) {
        mTitleTextView.setText(menuItemText);
        mTitleTextView.setVisibility(VISIBLE);
    }

    public void dismissNavigationMenu() {
        if (mPopupMenu == null) {
            return;
        }
        try {
            // Any exception thrown while dismissing is ignored.
            mPopupMenu.dismiss();
        } catch (Exception e) {
        }
    }

    public CharSequence getNavigationTitle() {
        return mNavigationText;
    }

    /**
     * Returns -1 when no menu is set.
     */
    public int getSelectedNavigationMenuItem() {
        return this.mSelectedMenuItemIndex;
    }

    @Override
    public CharSequence getSubtitle() {
        // Returns the saved field, which the parent's views do not reflect.
        return mSubtitleText;
    }

    @Override
    public CharSequence getTitle() {
        return mTitleText;
    }

    /**
     * Adds the back-button and title layouts as children of this toolbar, picks the popup themes,
     * and reads the drop-down width.
     */
    protected void initLayout(Context context, AttributeSet attrs) {
        if (mLoadLayoutOk) {
            return;
        }
        inflate(context, R.layout.widget_toolbar_backbtn, this);
        inflate(context, R.layout.widget_toolbar_title, this);
        // Set before the setTitle and setSubtitle calls below, so that initSubtitleTextView can
        // look up the subtitle.
        mLoadLayoutOk = true;

        int[] ids = { R.attr.toolbarPopupTheme, R.attr.toolbarNavigationMenuPopupTheme };
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(ids);

        int popupThemeResId = typedArray.getResourceId(0, 0);
        if (popupThemeResId != 0) {
            this.setPopupTheme(popupThemeResId);
        }

        int navMenuPopupThemeResId = typedArray.getResourceId(1, 0);
        // Theme priority for the navigation menu: its own theme, then the toolbar popup theme,
        // then the plain context.
        if (navMenuPopupThemeResId != 0) {
            // 创建一个使用指定的主题的包装上下文对象，这样就可以显示listpopupwindow对话框框采用指定的主题，
            mNavMenuContext = new ContextThemeWrapper(this.getContext(), navMenuPopupThemeResId);
        }
        else if (popupThemeResId != 0) {
            mNavMenuContext = new ContextThemeWrapper(this.getContext(), popupThemeResId);
        }
        else {
            mNavMenuContext = this.getContext();
        }

        typedArray.recycle();

        ids = new int[] { android.R.attr.dropDownWidth};

        // Looks for dropDownWidth first in the XML attributes, then in the listPopupWindowStyle
        // default. getLayoutDimension also accepts match_parent and wrap_content, and keeps the
        // current width when neither source sets it.
        typedArray = mNavMenuContext.getTheme().obtainStyledAttributes(attrs, ids, android.support.v7.appcompat.R.attr.listPopupWindowStyle, 0);
        mNavMenuWidth = typedArray.getLayoutDimension(0, mNavMenuWidth);
        typedArray.recycle();

        // The parent constructor sets an XML title and subtitle before these views exist, so they
        // are applied again now.
        setTitle(mTitleText);
        setSubtitle(mSubtitleText);
    }

    public boolean isNavigationMenuShowing() {
        // True only while a popup exists and is visible.
        return (mPopupMenu != null && mPopupMenu.isShowing());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Runs on each draw so the arrow follows the title's current size and color once layout
        // has given it a size.
        this.setTitleTextViewRightBottomArrow();
    }

    /**
     * Ignores indexes outside the list and keeps the previous selection; it does not clamp them as
     * initNavigationMenu does.
     */
    public void selectNavigationMenuItem(int index) {
        if (mPopupMenuItems == null) {
            return;
        }

        int menuItemCount = mPopupMenuItems.size();
        if (index >= 0 && index < menuItemCount) {
            mSelectedMenuItemIndex = index;
            showMenuItemText(mPopupMenuItems.get(index));
        }
    }

    @Override
    public void setNavigationIcon(@Nullable Drawable icon) {
        super.setNavigationIcon(icon);

        // The navigation text is visible only when it is non-empty and no icon is set, so an icon
        // always wins.
        boolean isNullIcon = icon == null;
        if (mNavigationTextView != null) {
            mNavigationTextView.setVisibility(TextUtils.isEmpty(mNavigationText) || !isNullIcon ? View.GONE : View.VISIBLE);
        }
    }

    public void setNavigationMenu(@Nullable List<CharSequence> items) {
        // Selects the first item by default.
        this.setNavigationMenu(items, 0);
    }

    public void setNavigationMenuItemClickListener(@Nullable AdapterView.OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    @Override
    public void setNavigationOnClickListener(View.OnClickListener listener) {
        // Looks the text view up first, so that tapping the text triggers the same listener as
        // tapping the icon.
        initNavigationTextView();
        super.setNavigationOnClickListener(listener);
        this.mNavigationTextView.setOnClickListener(listener);
    }

    public void setNavigationTitle(int resId) {
        // Resolves the resource to text and shares the CharSequence path below.
        setNavigationTitle(getContext().getText(resId));
    }

    public void setNavigationTitleTextAppearance(Context context, int resId) {
        // Saved so that initNavigationTextView can apply it if the view does not exist yet.
        this.mNavigationTextAppearance = resId;
        if (this.mNavigationTextView != null) {
            this.mNavigationTextView.setTextAppearance(context, resId);
        }
    }

    public void setNavigationTitleTextColor(int color) {
        // Saved for a later lookup, and applied now if the view exists.
        this.mNavigationTextColor = color;
        if (this.mNavigationTextView != null) {
            this.mNavigationTextView.setTextColor(color);
        }
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(getContext().getText(resId));
    }

    @Override
    public void setSubtitleTextAppearance(Context context, int resId) {
        // Bypasses the parent, so the style applies only to this class's subtitle view.
        this.mSubtitleTextAppearance = resId;
        if (this.mSubtitleTextView != null) {
            this.mSubtitleTextView.setTextAppearance(context, resId);
        }
    }

    @Override
    public void setSubtitleTextColor(int color) {
        // Same as above for the subtitle color: stored, and applied if the view exists.
        this.mSubtitleTextColor = color;
        if (this.mSubtitleTextView != null) {
            this.mSubtitleTextView.setTextColor(color);
        }
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getText(resId));
    }

    @Override
    public void setTitleTextAppearance(Context context, int resId) {
        // Stored for the title view and applied at once if that view exists.
        this.mTitleTextAppearance = resId;
        if (this.mTitleTextView != null) {
            this.mTitleTextView.setTextAppearance(context, resId);
        }
    }

    @Override
    public void setTitleTextColor(int color) {
        // Stored title color, applied at once when the view exists.
        this.mTitleTextColor = color;
        if (this.mTitleTextView != null) {
            this.mTitleTextView.setTextColor(color);
        }
    }

    public void showNavigationMenu() {
        // Does nothing until a non-empty menu has built the popup.
        if (mPopupMenu == null) {
            return;
        }

        mPopupMenu.setWidth(mNavMenuWidth);
        mPopupMenu.setVerticalOffset(getResources().getDimensionPixelSize(R.dimen.navigationMenuVerticalOffset));

        // With a pixel width the offset can be computed before showing. Otherwise alignment runs
        // after show().
        if (mNavMenuWidth > 0) {
            alignNavigationMenu();
        }
        mPopupMenu.show();

        if (mNavMenuWidth <= 0) {
            alignNavigationMenu();
        }

        ListView lstView = mPopupMenu.getListView();
        lstView.setSoundEffectsEnabled(true);
        lstView.setVerticalScrollBarEnabled(false);
        lstView.setHorizontalScrollBarEnabled(false);

        if (this.getBackground() != null) {
            // newDrawable gives the list its own copy of the toolbar background, rather than
            // sharing the toolbar's instance.
            lstView.setBackgroundDrawable(this.getBackground().getConstantState().newDrawable());
        }
        else {
            lstView.setBackgroundDrawable(null);
        }
    }

    public void setNavigationMenu(@Nullable List<CharSequence> items, int selectedIndex) {
        // Runs before the new list is stored, so any earlier menu is first rebuilt with its old
        // list.
        initNavigationMenuView();

        // Stored by reference: later edits to the caller's list change what
        // selectNavigationMenuItem and the arrow check see, while the adapter keeps its own copy.
        mPopupMenuItems = items;
        initNavigationMenu(mPopupMenuItems, selectedIndex);
    }

    public void setNavigationTitle(@Nullable CharSequence title) {
        initNavigationTextView();

        if (mNavigationTextView != null) {
            if (TextUtils.isEmpty(title)) {
                mNavigationTextView.setText("");
                mNavigationTextView.setVisibility(View.GONE);
            } else {
                mNavigationTextView.setText(title);
                // An icon hides the navigation text even when the text is non-empty.
                if (getNavigationIcon() != null) {
                    mNavigationTextView.setVisibility(View.GONE);
                } else {
                    mNavigationTextView.setVisibility(View.VISIBLE);
                }
            }
        }

        // 保存当前真实的标题
        mNavigationText = title;
    }

    @Override
    public void setSubtitle(@Nullable CharSequence subtitle) {
        initSubtitleTextView();

        // Null during the parent constructor, before initLayout. The text is still saved below and
        // reapplied from initLayout.
        if (mSubtitleTextView != null) {
            if (TextUtils.isEmpty(subtitle)) {
                mSubtitleTextView.setText("");
                mSubtitleTextView.setVisibility(View.GONE);
            } else {
                mSubtitleTextView.setText(subtitle);
                mSubtitleTextView.setVisibility(View.VISIBLE);
            }
        }

        // 保存当前的副标题
        mSubtitleText = subtitle;
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        // During the parent constructor the lookup finds nothing and the view stays null; the next
        // call looks it up again.
        initTitleTextView();

        if (mTitleTextView != null) {
            if (TextUtils.isEmpty(title)) {
                mTitleTextView.setText("");
                mTitleTextView.setVisibility(View.GONE);
            } else {
                mTitleTextView.setText(title);
                mTitleTextView.setVisibility(View.VISIBLE);
            }
        }

        // 保存当前的真实标题
        mTitleText = title;
    }
}
