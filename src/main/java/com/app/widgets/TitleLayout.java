/*
 * A vertical LinearLayout whose title bar is inflated only on first use and put at index 0, above
 * any content added before or after. Each setter calls showTitleBar first so the bar's views
 * exist, while the visibility setters do nothing until the bar has been created. Content added
 * through addView(View) gets full width and height and fills the room below the bar.
 */
package com.app.widgets;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.utils.view.ViewUtils;

/**
 * The title bar (child 0) stacked above the content (child 1); unlike TitleLayoutTrans the bar
 * keeps the opaque look of include_titlebar and takes its own space.
 */
public class TitleLayout extends LinearLayout {
    /**
     * Kept from the constructor for inflating the bar.
     */
    private Context context = null;
    private LinearLayout titleBar = null;
    private TextView main_title_name;
    private TextView tv_share = null;
    private ImageButton ib_back = null;

    private TextView tv_right = null;

    public TitleLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates the bar on first use and puts it at index 0.
     */
    public void showTitleBar() {
        if (titleBar == null) {
            // Inflating against this without attaching keeps the LayoutParams of
            // include_titlebar's root; the child views are looked up only after titleBar is set,
            // because findView reads it.
            titleBar = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_titlebar, this, false);
            main_title_name = (TextView) findView(R.id.main_title_name);
            tv_right = (TextView) findView(R.id.tv_right);
            ib_back = (ImageButton) findView(R.id.ib_back);
            tv_share = (TextView) findView(R.id.tv_share);
            // VISIBLE is set only here, so once hideTitleBar has hidden the bar, later setters do
            // not show it again.
            titleBar.setVisibility(VISIBLE);
            super.addView(titleBar, 0);
        }
    }

    /**
     * 返回可以点击
     */
    public void setBack(final View.OnClickListener listener) {
        showTitleBar();
        ib_back.setVisibility(View.VISIBLE);
        ib_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null listener leaves the back button shown but with no action.
                if (listener != null)
                    listener.onClick(v);
            }
        });
    }

    /**
     * 分享
     */
    public void setShare(final View.OnClickListener listener) {
        showTitleBar();
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(v);
            }
        });
    }

    /**
     * 设置标题
     */
    public void setTitle(final String title) {
        showTitleBar();
        if (title != null) {
            main_title_name.setText(title);
        }
    }

    public void setRightText(String text, final View.OnClickListener listener) {
        showTitleBar();
        // A null text changes nothing; a null listener keeps whatever click listener the view
        // already had.
        if (text != null) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(text);
            if (listener != null) {
                tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v);
                    }
                });
            }
        }
    }

    public void setRightText(String text, int textColor, final View.OnClickListener listener) {
        setRightText(text, listener);
        // The colour follows the same rule and is applied only when text is not null.
        if (text != null) {
            tv_right.setTextColor(textColor);
        }
    }

    /**
     * 设置右边按钮可见性
     */
    public void setRightBtnVisibility(int visible) {
        if (tv_right != null) {
            tv_right.setVisibility(visible);
        }
    }

    /**
     * 设置返回按钮可见性
     */
    public void setBackBtnVisibility(int visible) {
        if (ib_back != null) {
            ib_back.setVisibility(visible);
        }
    }

    public void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * From API 23 the bar grows by the status bar height in both height and top padding. Needs the
     * bar to exist, and each call adds the height again.
     */
    public void setTitleBarStytle23() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewUtils.setViewHeightAddStatusBar(titleBar);
        }
    }

    public int getTitleHieght() {
        // Needs the bar to exist. A bar that is GONE counts as 0; otherwise it is measured afresh,
        // including any status-bar padding.
        if (View.GONE == titleBar.getVisibility()) {
            return 0;
        }
        return ViewUtils.getHeight(titleBar);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
    }

    private View findView(int id) {
        return this.titleBar.findViewById(id);
    }

    /**
     * Only this single-argument form is changed; the other addView overloads keep the given or
     * default params.
     */
    @Override
    public void addView(View child) {
        // The content fills the space below the bar.
        super.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
