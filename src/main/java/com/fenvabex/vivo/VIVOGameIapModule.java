/*
 * Connects the game's purchase module to VivoUnionSDK. On activity creation it initializes the SDK
 * with the "iapAppId" meta-data value and the VIVOPay singleton. It then requires a login:
 * non-cancelable dialogs keep coming back until login succeeds or the user quits. doPurchase
 * allows one order at a time, guarded by isPaying, and the PayCallback methods report the outcome,
 * sending successes to native code and tracking every result. The constructor enables the custom
 * exit window in MainModule, and native message 152 asks whether the game was started with a
 * particular fromPackage extra.
 */
package com.fenvabex.vivo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvabex.dialog.XDialog;
import com.fenvabex.iap.AbstractGameIapModule;
import com.fenvabex.modules.MainModule;
import com.fenvabex.modules.ModuleProvider;
import com.fenvabex.privacypolicy.PrivacyPolicyActivity;
import com.fenvabex.statistics.FenvabexTracking;
import com.fenvabex.utils.AppHelper;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.MetaDataUtils;
import com.fenvabex.utils.NetworkUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.lang.reflect.Field;

import wj.utils.WJUtils;

/**
 * The module is its own PayCallback, passed to VIVOPay both for new orders and for results of
 * unfinished ones.
 */
public class VIVOGameIapModule extends AbstractGameIapModule implements PayCallback{

    /**
     * Created in onActivityCreate; checkUnFinishOrder and doPurchase dereference it, so they need
     * onActivityCreate to have run first.
     */
    private VIVOPay vivoPay;

    private Activity activity;
    /**
     * Holds the offline login dialog so the positive-button listener can reach it, change its
     * showing flag by reflection and dismiss it.
     */
    AlertDialog dialog;

    private Application application;
    /**
     * Always true: the constructor passes it to MainModule, and enableCustomExitDialog returns it.
     */
    private boolean enableCustomExitWindow = true;

    private boolean isPaying = false;

    public VIVOGameIapModule(){
        // Needs ModuleProvider to already hold the application and a registered MainModule at
        // construction time.
        application = ModuleProvider.get().getApplication();

        MainModule mainModule = ModuleProvider.get().getGameModule(MainModule.class);
        mainModule.setUseCustomExitWindow(enableCustomExitWindow);
    }

    @Override
    public void onActivityCreate(){
        super.onActivityCreate();
        // The activity is taken at this point; every dialog and SDK call below uses it.
        activity = ModuleProvider.get().getActivity();
        LogUtils.D("onActivityCreate");

        String appid = MetaDataUtils.getValueCaseToString("iapAppId");
        VivoUnionSDK.initSdk(application, appid, false);

        vivoPay = VIVOPay.getInstance();
        vivoPay.init(application);

        // When online, login starts at once. When offline, a non-cancelable dialog offers only
        // quitting or a retry.
        if (NetworkUtils.isInternetConnected()){
            getLogin();
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("登录").setMessage("请登录后再进行游戏哦").setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    AppHelper.exitApp();
                }
            }).setPositiveButton("登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Connectivity is checked again at click time. When it is still missing, a
                    // toast appears and the dialog stays open for another try.
                    boolean connected = NetworkUtils.isInternetConnected();
                    try {
                        // 保持对话框不被关闭: while mShowing is false, dismiss() leaves the dialog
                        // open, so it is set back to true before the dialog may close.
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, connected);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (connected) {
                        // The dialog closes before login starts, so the SDK login screen is not
                        // covered by it.
                        dialog.dismiss();
                        getLogin();
                    } else {
                        Toast.makeText(activity, "请连接网络后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }).setCancelable(false);
            dialog = builder.create();
            dialog.show();
        }

    }

    private void getLogin(){
        // A successful login only logs. Logout and cancel each show a non-cancelable dialog whose
        // login button calls getLogin again, so the loop repeats until login succeeds or the app
        // exits.
        VIVOGameCenter.getInstance().login(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String userName, String authToken) {
                // 账号登录成功
                LogUtils.D("onVivoAccountLogin");
            }

            @Override
            public void onVivoAccountLogout(int code) {
                // 账号退出登录
                new AlertDialog.Builder(activity).setTitle("登录").setMessage("请登录后再进行游戏哦").setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AppHelper.exitApp();
                    }
                }).setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getLogin();
                    }
                }).setCancelable(false).show();
            }

            @Override
            public void onVivoAccountLoginCancel() {
                // 账号取消登录
                new AlertDialog.Builder(activity).setTitle("登录").setMessage("请登录后再进行游戏哦").setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AppHelper.exitApp();
                    }
                }).setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getLogin();
                    }
                }).setCancelable(false).show();
            }
        });
    }

    protected void showCustomExitDialog(){
        super.showCustomExitDialog();
        // The SDK's exit flow decides: confirming exits the app, and onCancel does nothing, so the
        // game continues.
        VIVOGameCenter.getInstance().exit(activity, new IExitCallBack(){
            @Override
            public void onExit() {
                AppHelper.exitApp();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    protected boolean enableCustomExitDialog(){
        return  enableCustomExitWindow;
    }

    @Override
    protected void checkUnFinishOrder(){
        super.checkUnFinishOrder();
        // Results of orders left unfinished earlier come back through the same callbacks, this
        // time while isPaying is false.
        vivoPay.registerOrderResult(activity,this);
    }

    @Override
    protected void doPurchase(String id){
        super.doPurchase(id);

        // isPaying blocks a second purchase while one is outstanding. onPaySuccess, onPayCancle
        // and onPayError set it back to false.
        if (isPaying){
            LogUtils.D("Is paying, filter duplicate request.");
            Toast.makeText(application, "支付中，请稍后...", Toast.LENGTH_SHORT).show();
        } else {
            isPaying = true;
            vivoPay.getOrder(activity, id, this);
        }
    }


    /***********************************回调*******************************/

    /**
     * 支付成功回调
     * @param productCode
     * @param orderAmount
     */
    @Override
    public void onPaySuccess(String productCode, String orderAmount) {
        // isPaying is true only for a purchase started by doPurchase, so the success dialog
        // appears only for those. Results recovered by checkUnFinishOrder skip it and still reach
        // the lines below.
        if(isPaying) {
            XDialog.newBuilder(activity)
                    .setCancelable(false)
                    .setTitle("购买成功")
                    .setMessage("您已经成功购买此产品")
                    .setPositiveButton("确定", null)
                    .show();
            isPaying = false;
        }
        LogUtils.D("pay success productCode:" + productCode+", orderAmount:"+orderAmount);
        // Runs on every success, recovered orders included, so native code is told about each
        // product.
        WJUtils.sendMessageToCpp(11,productCode);

        FenvabexTracking.trackThirdPlatformPayEvent("payment_success", new String[]{"vivo", productCode, String.valueOf(orderAmount), "cn"});
    }

    /**
     * 支付取消回调
     */
    @Override
    public void onPayCancle() {
        isPaying = false;
        FenvabexTracking.trackThirdPlatformPayEvent("payment_cancel", new String[]{"vivo", ""});
    }

    /**
     * 支付失败回调
     * @param payResult
     * @param message
     */
    @Override
    public void onPayError(int payResult, String message) {
        isPaying = false;
        LogUtils.E("pay failed code = " + payResult + ", message = " + message);

        String errorStr="unknow";
        // -3 or -4 maps to "param_error", -5 to "order_check_error", and any other code keeps
        // "unknow". For example, -5 tracks "order_check_error" together with the SDK's message.
        if(payResult==-3||payResult==-4){
            errorStr = "param_error";
        }else if(payResult==-5){
            errorStr = "order_check_error";
        }

        trackingError(errorStr,message);
    }

    private void trackingError(String errorStr, String message){
        FenvabexTracking.trackThirdPlatformPayEvent("payment_failed", new String[]{"vivo", errorStr, message });
    }
    /***********************************end*******************************/


    private String isStartFromGameCenter(){
        // The answer is the string "1" or "0" because native replies are strings. It stays "0"
        // when there are no extras or fromPackage is empty or different.
        String ret = "0";
        Bundle extras = PrivacyPolicyActivity.getExtras();
        if(extras != null){
            String fromPkg = extras.getString("fromPackage");
            LogUtils.D(" from gamecenter  intent is not null:" + fromPkg);
            // TextUtils.isEmpty covers null before equals is called.
            if (!TextUtils.isEmpty(fromPkg) && fromPkg.equals("com.vivo.game")) {
                ret = "1";
            }
        }
        return  ret;
    }
    @Override
    public String onReceiveCppMessageAndReturn(int messageType, String messageContent) {
        // Only type 152 is answered here; every other type is passed to the parent module.
        switch (messageType) {
            case 152://vivo游戏中心启动游戏
                return isStartFromGameCenter();
        }
        return super.onReceiveCppMessageAndReturn(messageType, messageContent);
    }

}
