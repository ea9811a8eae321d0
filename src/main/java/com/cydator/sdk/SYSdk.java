/*
 * Connects the game-side SDK layer to the vendor SDK in com.sy.sdk, a different class also named
 * SYSdk that is reached by its full name. initSDK must run first. It reads AppID, ClientKey and
 * Debug, starts the vendor init, and on success registers the logout listener, plus the
 * account-switch listener in debug mode only. Login, pay, logout and role reporting each forward
 * to the vendor singleton with SDKManager's context. Vendor callbacks come back to SDKManager as
 * numeric result codes or as JSON strings holding username and token.
 */
package com.cydator.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.cydator.sdk.utils.Base64;
import com.sy.sdk.able.ExitCallback;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.able.LoginCallback;
import com.sy.sdk.able.OnLogoutCallback;
import com.sy.sdk.able.OnSwitchCallback;
import com.sy.sdk.able.PayCallback;
import com.sy.sdk.model.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SYSdk {
  private static final String TAG = "SuperSYSDK";
  /**
   * Created lazily by getInstance and kept for the process. The fields below are filled only by
   * initSDK.
   */
  private static SYSdk instance;
  
  // all sdk param
  private String appId;
  private String appKey;
  /**
   * Also decides whether the account-switch listener is registered and whether the role-report
   * dialog is shown.
   */
  private boolean debug;
  
  public static SYSdk getInstance() {
    if (instance == null) {
      instance = new SYSdk();
    }
    return instance;
  }
  
  private void parseSDKParams(SDKParams params) {
    this.appId = params.getString("AppID");
    this.appKey = params.getString("ClientKey");
    // getBoolean yields a Boolean that can be null, so a missing Debug key becomes false instead
    // of failing on unboxing.
    this.debug = params.getBoolean("Debug") == null ? false : params.getBoolean("Debug");
  }

  public void initSDK(SDKParams params) {
    parseSDKParams(params);
    try {
      Log.i(TAG, "the SYSDK init...");
      Log.d(TAG, "AppID=" + this.appId);
      // A thrown exception and initDefeated both report code 2, so callers see one failure code
      // whatever the cause. The int given to initDefeated is not passed on.
      com.sy.sdk.SYSdk.getInstance().init(SDKManager.getInstance().getContext(), this.appId, this.appKey,
          new InitCallback() {

            public void initSucceed() {
              Log.i(TAG, "the SYSDK init succeed");
              SDKManager.getInstance().onResult(1, "init success");
              // Listeners are registered only after a successful init, so a failed init leaves no
              // logout or switch handling.
              registerOnLogout();

              if (debug) {
                registerOnSwitch();
              }
            }

            public void initDefeated(int msg) {
              SDKManager.getInstance().onResult(2, "init failed");
            }
          });

    } catch (Exception e) {
      SDKManager.getInstance().onResult(2, "init failed");
      e.printStackTrace();
    }

  }

  public void login() {
    Log.i(TAG, "the SYSDK login start...");
    com.sy.sdk.SYSdk.getInstance().login(SDKManager.getInstance().getContext(),
        new LoginCallback() {

          public void onSuccess(String username, String token) {
            Log.i(TAG, "the SYSDK login success...");
            // Same username/token JSON shape that the switch callback builds.
            JSONObject json = new JSONObject();
            try {
              json.put("username", username);
              json.put("token", token);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            SDKManager.getInstance().onLoginResult(json.toString());
          }

          public void onFail(String msg) {
            SDKManager.getInstance().onResult(5, "login fail");
          }

        });

    // Runs as soon as the login call returns, without waiting for either callback. The toast
    // appears only when SDKManager holds a non-empty message.
    String msg = SDKManager.getInstance().getMsg();
    if ((msg == null) || (msg.length()  == 0)) return;
    Toast.makeText(SDKManager.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
  }

  public void pay(final PayParams params) {
    payFixed(params);
  }

  private void payFixed(final PayParams params) {

    Log.i(TAG, "the SYSDK pay start...");
    // Conversion happens before the vendor call, so a server ID that fails to parse throws here
    // and the vendor pay never starts.
    com.sy.sdk.model.PayParams payParams = transformParams(params);

    com.sy.sdk.SYSdk.getInstance().pay(SDKManager.getInstance().getContext(), payParams,
        new PayCallback() {

          @Override
          public void onPaySuccess() {
            Log.i(TAG, "the SYSDK pay success...");
            SDKManager.getInstance().onResult(10, "pay success");
          }

          @Override
          public void onPayFail(String msg) {
            SDKManager.getInstance().onResult(11, "pay fail");
          }

          @Override
          public void onPayCancle() {
            SDKManager.getInstance().onResult(33, "pay cancle");
          }
        });
  }

  public void logout() {
    com.sy.sdk.SYSdk.getInstance().logout(SDKManager.getInstance().getContext(), new ExitCallback() {

      // The empty body sends nothing to SDKManager. Logout results arrive through the listener set
      // in registerOnLogout.
      public void logout() {
      }

    });
  }

  public void registerOnLogout() {
    com.sy.sdk.SYSdk.getInstance().registerOnLogout(new OnLogoutCallback() {

      public void onLogout() {
        // Reports code 8 before calling onLogout, so the result is delivered ahead of the
        // manager's logout handling.
        SDKManager.getInstance().onResult(8, "login out success");
        SDKManager.getInstance().onLogout();
      }

    });
  }

  public void registerOnSwitch() {
    com.sy.sdk.SYSdk.getInstance().registerOnSwitchCallback(new OnSwitchCallback() {

      public void onSwitchCallback(String username, String token) {
        Log.i(TAG, "the SYSDK onSwitchCallback...");
        JSONObject json = new JSONObject();
        try {
          json.put("username", username);
          json.put("token", token);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        SDKManager.getInstance().onSwitchAccount(json.toString());
      }

    });
  }

  private com.sy.sdk.model.PayParams transformParams(PayParams params) {
    com.sy.sdk.model.PayParams payParams = new com.sy.sdk.model.PayParams();

    payParams.setAmount(params.getPrice());

    // Values are joined into JSON text as they are, then Base64-encoded and given the fixed
    // prefix. For example, extension a and order ID 7 give {"url":"a", "u8orderID":"7"} before
    // encoding.
    String extension = "{\"url\":\"" + params.getExtension() + "\", \"u8orderID\":\"" + params.getOrderID() + "\"}";

    payParams.setExtension("SY185_" + Base64.encode(extension.getBytes()));
    // With both product ID and name empty, each becomes "1", because the name falls back to the ID
    // already set. That is why this line must come first.
    payParams.setProductID(SDKTools.isNullOrEmpty(params.getProductId()) ? "1" : params.getProductId());
    payParams.setProductNAME(SDKTools.isNullOrEmpty(params.getProductName()) ? payParams
        .getProductID() : params.getProductName());
    payParams.setRoleID(SDKTools.isNullOrEmpty(params.getRoleId()) ? "1" : params.getRoleId());
    payParams.setRoleNAME(SDKTools.isNullOrEmpty(params.getRoleName()) ? "无" : params.getRoleName());
    // Server ID must parse as an int. An empty server name becomes the ID plus a suffix, so "3"
    // gives "3服".
    payParams.setServerID(Integer.valueOf(params.getServerId()));
    payParams.setServerNAME(SDKTools.isNullOrEmpty(params.getServerName()) ? params.getServerId()
        + "服" : params.getServerName());

    return payParams;
  }

  public void submitExtraData(UserExtraData extraData) {
    // This JSON only feeds the debug log and dialog. The vendor receives the RoleInfo built below.
    JSONObject json = new JSONObject();
    try {
      json.put("dataType", extraData.getDataType());
      json.put("MoneyNum", extraData.getMoneyNum());
      json.put("roleLevelUpTime", extraData.getRoleLevelUpTime());
      json.put("roleCreateTime", extraData.getRoleCreateTime());
      json.put("serverName", extraData.getServerName());
      json.put("roleID", extraData.getRoleID());
      json.put("roleName", extraData.getRoleName());
      json.put("roleLevel", extraData.getRoleLevel());
      json.put("serverID", extraData.getServerID());
      json.put("vip", extraData.getVip());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Log.d(TAG, "submitExtraData: " + json.toString());

    try {
      RoleInfo roleInfo = new RoleInfo();
      roleInfo.setDataType(extraData.getDataType());
      roleInfo.setMoneyNum(extraData.getMoneyNum());
      roleInfo.setRoleID(extraData.getRoleID());
      roleInfo.setRoleNAME(extraData.getRoleName());
      // A role level that does not parse as an int throws here. The catch below then skips the
      // vendor submit, and the debug dialog still appears.
      roleInfo.setRoleLevel(Integer.parseInt(extraData.getRoleLevel()));
      roleInfo.setServerID(extraData.getServerID());
      roleInfo.setServerNAME(extraData.getServerName());
      roleInfo.setVipLevel(extraData.getVip());
      roleInfo.setRoleCreateTime(extraData.getRoleCreateTime()+"");
      roleInfo.setRoleLevelUpTime(extraData.getRoleLevelUpTime()+"");

      com.sy.sdk.SYSdk.getInstance().submitExtraData(roleInfo);
      
    } catch (Exception e) {
      e.printStackTrace();
    } 

    // Non-cancelable dialog whose only button has an empty handler and just closes it.
    if (this.debug) {
      AlertDialog.Builder builder = new AlertDialog.Builder(SDKManager.getInstance().getContext());
      builder.setTitle("上报数据成功");
      builder.setMessage(json.toString());
      builder.setCancelable(false);
      builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int whichButton) {
        }
      });
      builder.show();
    }
  }
}
