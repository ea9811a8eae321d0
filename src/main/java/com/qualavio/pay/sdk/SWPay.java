/*
 * Connects the host SDK's payment interface to the SYSWPay payment library. The constructor gets
 * the library object for the activity. It also registers a callback so the activity's destroy and
 * permission-result events reach the library. sw copies the order fields into a SYSWPay parameter
 * object, starts payment at the order's URL, and turns the library's success or error callback
 * into an SDKManager result code.
 */
package com.qualavio.pay.sdk;

import android.app.Activity;

import com.sdk.p.utils.SYSWPay;
import com.sdk.p.utils.callback.SYSWPayCallback;
import com.sdk.p.utils.model.SYSWPayParameter;
import com.cydator.sdk.ActivityCallbackAdapter;
import com.cydator.sdk.ISW;
import com.cydator.sdk.PayParams;
import com.cydator.sdk.SDKManager;
import com.cydator.sdk.log.Log;
import com.cydator.sdk.verify.SOrder;

public class SWPay implements ISW {
    private SYSWPay pay;
    /**
     * Gets the SYSWPay object for this activity and sets up event forwarding through SDKManager
     * before any payment starts.
     */
    public SWPay(Activity context) {

        pay = SYSWPay.getInstance(context);
        Log.d("SWPay" , "init");

        SDKManager.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
            @Override
            public void onDestroy() {
                pay.onDestroy();
            }
            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                pay.onRequestPermissionsResult(requestCode , permissions , grantResults);
            }
                                                  }
        );


    }
    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns true for every method name, whatever is asked.
        return true;
    }

    @Override
    public void sw(PayParams payParams, SOrder order) {
        // Any exception while building the parameters or starting the payment is printed and
        // swallowed, so in that case no onResult is ever sent.
        try {
            SYSWPayParameter params = new SYSWPayParameter();
            params.setOrderID(payParams.getOrderID());
            params.setMoney(payParams.getPrice());
            // A null role name or product description becomes an empty string. The order ID and
            // price are copied as they are.
            params.setRoleName(payParams.getRoleName() != null ? payParams.getRoleName() : "");
            params.setProductDesc(payParams.getProductDesc() != null ? payParams.getProductDesc() : "");
            params.setKey(order.getKey());
            Log.d("SYSWPay" , "orderID: " + params.getOrderID());
            Log.d("SYSWPay" , "money: " + params.getMoney());
            Log.d("SYSWPay" , "roleName: " + params.getRoleName());
            Log.d("SYSWPay" , "productDesc: " + params.getProductDesc());
            pay.pay(order.getUrl(), params, new SYSWPayCallback(){

                @Override
                public void onPaySuccess() {
                    // Success reports code 10 to SDKManager. The error callback below reports 11.
                    SDKManager.getInstance().onResult(10, "pay success.");
                }

                @Override
                public void onPayError() {
                    SDKManager.getInstance().onResult(11, "pay failure.");
                }

            }, order.getExtension());
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
