/*
 * Plays the game's side of the SDK. onCreate registers this activity as CKSDK's listener, inits
 * the SDK, and the lifecycle overrides forward each event to CKSDK. The package-private methods
 * login, enterGame, playLevel, buy and quit are what ExampleGame calls; each builds the SDK's
 * request object and hands it to CKUser, CKPay or CKSDK. Every ICKSDKListener callback only prints
 * its argument through print.
 */
package com.ck.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ck.sdk.CKSDK;
import com.ck.sdk.ICKSDKListener;
import com.ck.sdk.InitResult;
import com.ck.sdk.LoginResult;
import com.ck.sdk.PayParams;
import com.ck.sdk.PayResult;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.SendUserDataCallBack;
import com.ck.sdk.plugin.CKPay;
import com.ck.sdk.plugin.CKUser;

/**
 * A game's part, and no more: it registers its listener, inits the SDK, forwards its lifecycle, and
 * calls login, role data, level events, pay, more games and exit. Every callback it gets is printed.
 */
public class ExampleGameActivity extends Activity implements ICKSDKListener {

    static void print(String line) {
        System.out.println("game: " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before init, so any result that init reports already has a listener to reach.
        CKSDK.getInstance().setSDKListener(this);
        CKSDK.getInstance().init(this);
        CKSDK.getInstance().onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CKSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        // The SDK hears of the pause before the activity's own onPause; likewise release runs
        // before super in onDestroy.
        CKSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        CKSDK.getInstance().release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CKSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    void login(String userId) {
        CKUser.getInstance().login();
        // Sends the user id with the display name "Player <id>"; on success the printed uid is
        // read back from CKUser.
        CKUser.getInstance().sendUserDataToCkServer(this, userId, "Player " + userId, new SendUserDataCallBack() {
            @Override
            public void sendUserDataSuccess() {
                print("user data accepted, CK uid " + CKUser.getUserId());
            }

            @Override
            public void sendUserDataFail(String msg) {
                print("user data refused: " + msg);
            }
        });
    }

    void enterGame(String roleId) {
        UserExtraData role = new UserExtraData();
        role.setRoleID(roleId);
        role.setRoleName("Hero");
        role.setRoleLevel("1");
        // ENTER_GAME marks this submission as the role entering the game; ExampleGame then waits
        // for a /netpay/role request.
        role.setCallType(UserExtraData.CallType.ENTER_GAME);
        CKUser.getInstance().submitExtraData(role);
    }

    void playLevel(String levelId) {
        CKUser.getInstance().toLevel(levelId);
        // Passing true reports the level as passed.
        CKUser.getInstance().exitLevel(levelId, true);
    }

    void buy(String productId, int price) {
        PayParams params = new PayParams();
        params.setProductId(productId);
        // Price is in fen, as PayParams states, so 200 is 2.00 yuan.
        params.setPrice(price);
        params.setProductName("goods " + productId);
        CKPay.getInstance().pay(params);
    }

    void quit() {
        // The lambda serves as the exit listener; its showExit only prints instead of drawing an
        // exit screen.
        CKSDK.getInstance().exitGame(() -> print("show the game's own exit screen"));
    }

    @Override
    public void onInitResult(InitResult result) {
        print("onInitResult " + result);
    }

    @Override
    public void onLoginResult(LoginResult result) {
        print("onLoginResult " + result);
    }

    @Override
    public void onLogout() {
        print("onLogout");
    }

    @Override
    public void onPayResult(PayResult result) {
        print("onPayResult " + result);
    }

    @Override
    public void onResult(int code, String msg) {
        print("onResult " + code + " " + msg);
    }

    @Override
    public void onSwitchAccount() {
        print("onSwitchAccount");
    }
}
