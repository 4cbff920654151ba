package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for vivo's union SDK, its sign-in and billing services, which are not rebuilt here.
 * Answers come later on the main thread, as from a service. Sign-in answers logged in and a
 * payment answers unpaid (cancelled), unless a test's own call sets the next answer; there are
 * no unfinished orders unless a test's call adds one. The exit confirmation is a plain dialog.
 */
public class VivoUnionSDK {

    public static final int LOGIN = 0;
    public static final int LOGIN_CANCEL = 1;
    public static final int LOGOUT = 2;
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCEL = -1;

    private static String appId;
    private static int nextLogin = LOGIN;
    private static int nextPayCode = PAY_CANCEL;
    private static String nextPayAmount;
    private static final List<String[]> missOrders = new ArrayList<>();

    public static void initSdk(Context context, String appId, boolean debug) {
        VivoUnionSDK.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    /** For tests: the next sign-in's answer, LOGIN_CANCEL or LOGOUT. */
    public static void setNextLogin(int answer) {
        nextLogin = answer;
    }

    /** For tests: the next payment's result code and, when paid, its amount. */
    public static void setNextPayResult(int code, String amount) {
        nextPayCode = code;
        nextPayAmount = amount;
    }

    /** For tests: a paid order that the game has not delivered yet. */
    public static void addMissOrder(String productId, String amount) {
        missOrders.add(new String[]{productId, amount});
    }

    public static void login(Activity activity, final VivoAccountCallback callback) {
        final int answer = nextLogin;
        nextLogin = LOGIN;
        later(new Runnable() {
            @Override
            public void run() {
                if (answer == LOGIN_CANCEL) {
                    callback.onVivoAccountLoginCancel();
                } else if (answer == LOGOUT) {
                    callback.onVivoAccountLogout(0);
                } else {
                    callback.onVivoAccountLogin(UUID.randomUUID().toString(), "vivo player",
                            UUID.randomUUID().toString());
                }
            }
        });
    }

    public static void pay(Activity activity, final String productId, final VivoPayCallback callback) {
        final int code = nextPayCode;
        final String amount = nextPayAmount;
        setNextPayResult(PAY_CANCEL, null);
        later(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(code, productId, code == PAY_SUCCESS ? amount : null,
                        code == PAY_SUCCESS ? "paid" : "payment ended with code " + code);
            }
        });
    }

    /** Hands each paid, undelivered order to the callback once. */
    public static void queryMissOrders(Activity activity, final VivoPayCallback callback) {
        final List<String[]> orders = new ArrayList<>(missOrders);
        missOrders.clear();
        later(new Runnable() {
            @Override
            public void run() {
                for (String[] order : orders) {
                    callback.onVivoPayResult(PAY_SUCCESS, order[0], order[1], "paid");
                }
            }
        });
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity).setMessage("退出游戏？").setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                }).show();
    }

    private static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
