/*
 * Pay plugin that starts no payment. It reports support for every method name, and pay only shows
 * SDKManager's non-empty message as a long toast.
 */
package com.cydator.sdk.impl;

import android.widget.Toast;

import com.cydator.sdk.IPay;
import com.cydator.sdk.PayParams;
import com.cydator.sdk.SDKManager;

public class ClosePay
  implements IPay
{
  public boolean isSupportMethod(String methodName)
  {
    return true;
  }
  
  public void pay(PayParams data) {
    String msg = SDKManager.getInstance().getMsg();
    if ((msg == null) || (msg.length()  == 0)) return;
    Toast.makeText(SDKManager.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
  }
  
}
