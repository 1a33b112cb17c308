/*
 * A FrameLayout that overlays a transparent title bar on its content. The bar is inflated only on
 * the first call to showTitleBar, which every setter runs first. The visibility setters and
 * hideTitleBar silently do nothing before the bar exists. setTitleBarBg, setTitleBarStytle23 and
 * getTitleHieght need it to exist already. The bar is attached only through the one-argument
 * addView, so it must be built before the child is added there.
 */
package com.app.widgets;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.utils.view.ViewUtils;

/**
 * Fields other than context stay null until showTitleBar inflates the bar and looks the views up
 * inside it.
 */
public class TitleLayoutTrans extends FrameLayout {
    private Context context = null;
    private LinearLayout titleBar = null;
    private TextView main_title_name;
    private TextView tv_share = null;
    private ImageButton ib_back = null;

    private TextView tv_right = null;

    public TitleLayoutTrans(Context context) {
        super(context);
        init(context);
    }
    public void showTitleBar(){
        if (titleBar == null) {
            // The lock is on the class object, so it is shared by every instance, not just this
            // one.
            synchronized (TitleLayoutTrans.class) {
                if (titleBar == null) {
                    // Inflating with a null root drops the XML root's layout params; addView
                    // supplies the bar's params when it attaches it.
                    titleBar = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_titlebar, null);
                    main_title_name = (TextView) findView(R.id.main_title_name);
                    tv_right = (TextView) findView(R.id.tv_right);
                    ib_back = (ImageButton) findView(R.id.ib_back);
                    tv_share = (TextView) findView(R.id.tv_share);
                    // A transparent background lets the child underneath show through the bar.
                    titleBar.setBackgroundColor(getResources().getColor(io.vov.vitamio.R.color.transparent));
                    main_title_name.setTextColor(getResources().getColor(R.color.white));
                    ib_back.setImageResource(R.drawable.arrow_left_white);
                    titleBar.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * 返回可以点击
     *
     * @param listener
     */
    public void setBack(final View.OnClickListener listener) {
        showTitleBar();
        ib_back.setVisibility(View.VISIBLE);
        ib_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null listener still leaves the back button visible and clickable, but a click
                // does nothing.
                if (listener != null)
                    listener.onClick(v);
            }
        });
    }

    /**
     * 分享
     *
     * @param listener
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
     * 分享
     *
     * @param listener
     */
    public void setShare(int res, final View.OnClickListener listener) {
        showTitleBar();
        tv_share.setVisibility(View.VISIBLE);
        // Here res is a drawable resource used as the background, unlike setTitleBarBg, which
        // takes a color value.
        tv_share.setBackgroundResource(res);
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
     *
     * @param title
     */
    public void setTitle(final String title) {
        showTitleBar();
        if (title != null) {
            main_title_name.setText(title);
        }
    }

    public void setBackImg(int resId, final View.OnClickListener listener) {
        showTitleBar();
        ib_back.setVisibility(View.VISIBLE);
        ib_back.setImageResource(resId);
        // A null listener keeps whatever click handler the back button already had.
        if (listener != null) {
            ib_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
        }
    }

    public void setRightText(String text, final View.OnClickListener listener) {
        showTitleBar();
        // A null text leaves the right button's visibility, text and listener unchanged.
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
        // The color is applied only when text is non-null, so it matches the cases setRightText
        // actually changes.
        if (text != null) {
            tv_right.setTextColor(textColor);
        }
    }

    /**
     * 设置右边按钮可见性
     *
     * @param visible
     */
    public void setRightBtnVisibility(int visible) {
        // Before the bar is built, tv_right is null and the call has no effect.
        if (tv_right != null) {
            tv_right.setVisibility(visible);
        }
    }

    /**
     * 设置返回按钮可见性
     *
     * @param visible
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
    public void setTitleBarBg(int res) {
        // The argument is passed to setBackgroundColor, so it must be a color int, not a resource
        // id.
        titleBar.setBackgroundColor(res);
    }


    public void setTitleBarStytle23() {
        // The status-bar height adjustment is applied only on API level 23 (M) and above.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            ViewUtils.setViewHeightAddStatusBar(titleBar);
        }
    }

    public int getTitleHieght(){
        // After hideTitleBar the bar is GONE and reports 0. An INVISIBLE bar still reports its
        // measured height.
        if(View.GONE==titleBar.getVisibility()){
            return 0;
        }
        return ViewUtils.getHeight(titleBar);
    }
    private void init(Context context) {
        this.context = context;
    }

    private View findView(int id) {
        return this.titleBar.findViewById(id);
    }

    @Override
    public void addView(View child) {
        // The child fills the layout. The bar is added after it, and FrameLayout draws later
        // children on top.
        super.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
        // The parent check stops the bar being added twice, since adding a view that already has a
        // parent throws an IllegalStateException.
        if (titleBar != null && titleBar.getParent() == null) {
            // The bar lies over the top of the child at its own height.
            super.addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
