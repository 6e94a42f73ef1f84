/*
 * A custom bottom bar of five text tabs that highlights one tab and reports taps to a
 * BottomNavigationListener. The constructor inflates the layout, finds the five TextViews, styles
 * them once from mSelected through setSelected, and then wires one click listener per tab. Each
 * tab is identified by a NAVIGATION_MENU index from 0 to 4, which is both stored in mSelected and
 * handed to the listener. Taps record the index and notify the listener, but the highlight is
 * drawn only during construction. The chat tab's icon can also be swapped for a badge version from
 * outside.
 */
package co.velbenia.happymoment.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.interfaces.BottomNavigationListener;

public class MyBottomNavigationView extends LinearLayout {

    /**
     * Tab indices in the order of the five TextViews. They serve as the switch cases in
     * setSelected and as the values sent to the listener.
     */
    public static final int NAVIGATION_MENU_1 = 0;
    public static final int NAVIGATION_MENU_2 = 1;
    public static final int NAVIGATION_MENU_3 = 2;
    public static final int NAVIGATION_MENU_4 = 3;
    public static final int NAVIGATION_MENU_5 = 4;
    /**
     * Called directly on every tap with the tapped tab's index; set once in the constructor.
     */
    BottomNavigationListener mBottomNavigationListener;
    /**
     * Index of the highlighted tab; it stays at the first tab unless the constructor receives
     * something other than -1.
     */
    private int mSelected = NAVIGATION_MENU_1;
    private TextView mText1;
    private TextView mText2;
    private TextView mText3;
    private TextView mText4;
    private TextView mText5;

    /**
     * selected is a NAVIGATION_MENU index, or -1 to keep the first tab. Any other value matches no
     * case in setSelected, so every tab keeps the icon and colour set in the layout.
     */
    public MyBottomNavigationView(Context context, BottomNavigationListener
            bottomNavigationListener, int selected) {
        super(context);
        mBottomNavigationListener = bottomNavigationListener;
        // Inflating into this view must happen before the findViewById calls below, which look up
        // children of the inflated layout.
        inflate(getContext(), R.layout.view_bottom_navigation, this);
        setOrientation(VERTICAL);
        // Fills the parent's width and wraps its content height, stacking the layout's children
        // vertically.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT));
        if (selected != -1) {
            mSelected = selected;
        }
        mText1 = (TextView) findViewById(R.id.bottom_navigation_1);
        mText2 = (TextView) findViewById(R.id.bottom_navigation_2);
        mText3 = (TextView) findViewById(R.id.bottom_navigation_3);
        mText4 = (TextView) findViewById(R.id.bottom_navigation_4);
        mText5 = (TextView) findViewById(R.id.bottom_navigation_5);
        // Styling runs only after all five views are found, because setSelected touches each of
        // them.
        setSelected();
        mText1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSelected is not called here, so the icons and colours stay as drawn in the
                // constructor while mSelected and the listener get the new index.
                mSelected = NAVIGATION_MENU_1;
                mBottomNavigationListener.itemSelected(MyBottomNavigationView.NAVIGATION_MENU_1);
            }
        });

        mText2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelected = NAVIGATION_MENU_2;
                mBottomNavigationListener.itemSelected(MyBottomNavigationView.NAVIGATION_MENU_2);
            }
        });

        mText3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelected = NAVIGATION_MENU_3;
                mBottomNavigationListener.itemSelected(MyBottomNavigationView.NAVIGATION_MENU_3);
            }
        });

        mText4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelected = NAVIGATION_MENU_4;
                mBottomNavigationListener.itemSelected(MyBottomNavigationView.NAVIGATION_MENU_4);
            }
        });

        mText5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelected = NAVIGATION_MENU_5;
                mBottomNavigationListener.itemSelected(MyBottomNavigationView.NAVIGATION_MENU_5);
            }
        });
    }

    /**
     * Passes -1, so the first tab starts highlighted.
     */
    public MyBottomNavigationView(final Context context, BottomNavigationListener
            bottomNavigationListener) {
        this(context, bottomNavigationListener, -1);
    }

    /**
     * Each case sets all five tabs. The selected tab gets its active icon above the text and the
     * primary colour; the other four get their plain icon and light grey. The zero arguments leave
     * the left, right and bottom drawables empty.
     */
    private void setSelected() {
        switch (mSelected) {
            case NAVIGATION_MENU_1: {
                mText1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                        .ic_nav_home_active_24_w, 0, 0);
                mText1.setTextColor(getResources().getColor(R.color.color_primary));
                mText2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                        .ic_nav_community_24_dp, 0, 0);
                mText2.setTextColor(getResources().getColor(R.color.color_light_gray));
                mText3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_chat_24_dp, 0,
                        0);
                mText3.setTextColor(getResources().getColor(R.color.color_light_gray));
                mText4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                        .ic_nav_favoritos_24_dp, 0, 0);
                mText4.setTextColor(getResources().getColor(R.color.color_light_gray));
                mText5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_perfil_24_dp, 0,
                        0);
                mText5.setTextColor(getResources().getColor(R.color.color_light_gray));
                break;
            }

            case NAVIGATION_MENU_2: {
                mText1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_home_24_w, 0,
                        0);
                mText1.setTextColor(getResources().getColor(R.color.color_light_gray));
                mText2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                        .ic_nav_community_active_24_dp, 0, 0);
                mText2.setTextColor(getResources().getColor(R.color.color_primary));
                mText3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_chat_24_dp, 0,
                        0);
                mText3.setTextColor(getResources().getColor(R.color.color_light_gray));
                mText4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                        .ic_nav_favoritos_24_dp, 0, 0);
                mText4.setTextColor(getResources().getColor(R.color.color_light_gray));
                mText5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_perfil_24_dp, 0,
                        0);
                mText5.setTextColor(getResources().getColor(R.color.color_light_gray));

                break;
            }

            case NAVIGATION_MENU_3: {
                mText1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_home_24_w, 0,
                        0);
                mText1.setTextColor(getResources().getColor(R.color.color_light_gray));
                mText2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                        .ic_nav_community_24_dp, 0, 0);
                mText2.setTextColor(getResources().getColor(R.color.color_light_gray));
                // The chat tab's active icon is later replaced if showMessageBadge or
                // hideMessageBadge is called.
                mText3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                        .ic_nav_chat_active_24_dp, 0, 0);
                mText3.setTextColor(getResources().getColor(R.color.color_primary));
                mText4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                        .ic_nav_favoritos_24_dp, 0, 0);
                mText4.setTextColor(getResources().getColor(R.color.color_light_gray));
                mText5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_perfil_24_dp, 0,
                        0);
                mText5.setTextColor(getResources().getColor(R.color.color_light_gray));
                break;
            }

            case NAVIGATION_MENU_4: {

                mText1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_home_24_w, 0,
                        0);
                mText1.setTextColor(getResources().getColor(R.color.color_light_gray));
                mText2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                        .ic_nav_community_24_dp, 0, 0);
                mText2.setTextColor(getResources().getColor(R.color.color_light_gray));
                mText3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_chat_24_dp, 0,
                        0);
                mText3.setTextColor(getResources().getColor(R.color.color_light_gray));
                mText4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                        .ic_nav_favoritos_active_24_dp, 0, 0);
                mText4.setTextColor(getResources().getColor(R.color.color_primary));
                mText5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_perfil_24_dp, 0,
                        0);
                mText5.setTextColor(getResources().getColor(R.color.color_light_gray));
                break;
            }

            // The profile tab is the last index, 4; values above it fall through every case
            // unstyled.
            case NAVIGATION_MENU_5: {
                mText1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_home_24_w, 0,
                        0);
                mText1.setTextColor(getResources().getColor(R.color.color_light_gray));
                mText2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                        .ic_nav_community_24_dp, 0, 0);
                mText2.setTextColor(getResources().getColor(R.color.color_light_gray));
                mText3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_chat_24_dp, 0,
                        0);
                mText3.setTextColor(getResources().getColor(R.color.color_light_gray));
                mText4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                        .ic_nav_favoritos_24_dp, 0, 0);
                mText4.setTextColor(getResources().getColor(R.color.color_light_gray));
                mText5.setCompoundDrawablesWithIntrinsicBounds(0, R
                        .drawable.ic_nav_perfil_active_24_dp, 0, 0);
                mText5.setTextColor(getResources().getColor(R.color.color_primary));
                break;
            }
        }
    }

    public void showMessageBadge() {
        // Replaces whatever icon the chat tab has, including its active icon when it is selected;
        // the text colour is left unchanged.
        mText3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_chat_badge_24_dp, 0, 0);

    }

    public void hideMessageBadge() {
        // Always restores the plain chat icon, not the active one, even when the chat tab is the
        // selected tab.
        mText3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_chat_24_dp, 0, 0);

    }
}
