package com.vr9.cv62.tvl.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Sets the layout from getLayout(), binds the ButterKnife *_ViewBinding of the subclass, then calls
 * initView. The bindings are released on destroy.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** Two clicks closer than this count as one. */
    public static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime = -FAST_CLICK_INTERVAL;
    private Unbinder unbinder;
    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        unbinder = ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    public abstract int getLayout();

    public abstract void initView(Bundle savedInstanceState);

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /** Gives the view the status bar's height, so the content below it starts under the bar. */
    public void setStatusHeight(View view) {
        setStatusBarHeight(view);
    }

    static void setStatusBarHeight(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        view.setLayoutParams(params);
    }

    /** True when called again within FAST_CLICK_INTERVAL of the last call. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /** Shrinks the view while it is pressed. */
    @SuppressLint("ClickableViewAccessibility")
    public static void addPressScale(View view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).start();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
            }
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
