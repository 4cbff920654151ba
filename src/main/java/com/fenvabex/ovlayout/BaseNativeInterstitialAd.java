/*
 * Shows a native interstitial ad inside a DialogFragment. Subclasses supply a layout and a
 * bindView that fills it from the data given to data(). onCreateView inflates the layout once and
 * wraps it in a new FrameLayout, either directly or inside the container passed to addContainer().
 * It then binds the data and reports show and click events to the OnAdLisenter, so data(),
 * addContainer() and setOnAdLisenter() must be called before show(). The window starts
 * non-focusable, and show() clears that flag 200 ms later. The back key is swallowed, and every
 * dismissal reports onAdClose.
 */
package com.fenvabex.ovlayout;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenvabex.utils.LogUtils;

/**
 * 所有平台的插屏广告，都要继承该父类
 */
public abstract class BaseNativeInterstitialAd extends DialogFragment {
    private static final String TAG = "base_navtive_interstitial_ad";
    /**
     * Returned by getDimAmount, which onStart writes into the window's dimAmount, where 0 means no
     * dimming and 1 fully opaque.
     */
    private static final float DEFAULT_DIM = 0.2f;

    protected NativeInterstitialData mData;
    protected OnAdLisenter onAdLisenter;
    /**
     * Optional wrapper set by addContainer; while it is null, the inflated view goes straight into
     * the FrameLayout.
     */
    private ViewGroup mContainer = null;
    /**
     * Chooses which view onAdShow receives: the container when true, the outer FrameLayout
     * otherwise.
     */
    private boolean isAddContainer = false;
    /**
     * Cached, so the layout is inflated only once per fragment instance and reused if the view is
     * created again.
     */
    private View contentView;

    public abstract int getLayoutRes();

    /**
     * Receives the outer FrameLayout rather than the inflated view, so lookups by id search the
     * whole wrapped tree. It is called only when mData is non-null.
     */
    public abstract void bindView(View view, NativeInterstitialData data);

    //插屏广告DialogFragment的TAG
    public String getFragmentTag() {
        return TAG;
    }

    //点击dialog外部，插屏广告是否取消。默认false。
    public boolean getCancelOutside() {
        return false;
    }

    //遮罩层的透明度，默认0.2f。
    public float getDimAmount() {
        return DEFAULT_DIM;
    }

    //窗口高度，不大于0时使用WRAP_CONTENT
    public int getHeight() {
        // The default -1 makes onStart use WRAP_CONTENT; the width is WRAP_CONTENT in every case.
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.OVNativeInterstitialDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        if (contentView == null) {
            contentView = inflater.inflate(getLayoutRes(), container, false);
        }
        // A reused contentView may still sit in the frame or container from the previous creation.
        // Clearing that parent prevents addView from throwing because the child already has a
        // parent.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeAllViews();
        }
        FrameLayout bannerArea = new FrameLayout(getActivity());

        if (mContainer == null) {//vivo
            Log.d("native_layout", "this is vivo.");
            bannerArea.addView(contentView);
        }else {//oppo
            Log.d("native_layout", "this is oppo.");
            // The container gets the same treatment, since it may still be attached to the
            // previous FrameLayout.
            if (mContainer.getParent() != null) {
                LogUtils.D("mContainer has parent");
                ((ViewGroup) mContainer.getParent()).removeAllViews();
            } else {
                LogUtils.D("mContainer hasn't parent");
            }
            mContainer.addView(contentView);
            bannerArea.addView(mContainer);
        }
        if (mData != null) {
            bindView(bannerArea, mData);
            bannerArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdLisenter != null) {
                        onAdLisenter.onAdClick(v);
                    }
                }
            });
        }
        // This fires while the view is being created, before the dialog is drawn on screen.
        if (onAdLisenter != null) {
            if (isAddContainer) {
                onAdLisenter.onAdShow(mContainer);
            }else {
                onAdLisenter.onAdShow(bannerArea);
            }
        }
        return bannerArea;
    }

    /**
     * Returns this for chaining; it must be called before show(), because onCreateView reads
     * mContainer.
     */
    public BaseNativeInterstitialAd addContainer(ViewGroup container) {
        mContainer = container;
        isAddContainer = true;
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(getCancelOutside());
        Log.d("native_layout", "onViewCreated."+mData);

        // Set before the dialog is shown and cleared by show() after 200 ms. While it is set, the
        // window gets no key events, so the listener below only sees keys after the flag is
        // cleared.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Consumes BACK on both key down and key up, so the back key never closes the ad.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if(keyCode== KeyEvent.KEYCODE_BACK) {
                    return true; // 拦截返回键事件
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Passing null leaves the view unbound and without a click listener.
     */
    public BaseNativeInterstitialAd data(NativeInterstitialData data) {
        mData = data;
        return this;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // This runs on every start, once the dialog window exists, so changing these getters
        // affects the next start.
        wlp.dimAmount = getDimAmount();
        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (getHeight() > 0) {
            wlp.height = getHeight();
        } else {
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
    }


    public void show(FragmentManager manager) {
        // The fragment transaction commits asynchronously, so the dialog may not exist yet when
        // this returns.
        show(manager, getFragmentTag());


        // new Handler() binds to the calling thread's Looper, so show() must be called on a Looper
        // thread. The dialog is checked again after the delay because it may be gone.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(getDialog() != null) {
                    Log.d("native_layout", "show clearFlags.");
                    getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }else {
                    Log.w("native_layout", "dialog is null");
                }
            }
        }, 200);

    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This also removes the fragment when the dialog is closed by other means, without
        // throwing if state was already saved. onAdClose follows.
        dismissAllowingStateLoss();
        if (onAdLisenter != null) {
            onAdLisenter.onAdClose();
        }
    }

    public void setOnAdLisenter(OnAdLisenter onAdLisenter) {
        this.onAdLisenter = onAdLisenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        // Immersive-sticky flags need API 19 (KITKAT). They are reapplied on every resume because
        // the system can reset them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
