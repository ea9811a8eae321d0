/*
 * Shows the payment-method dialog and the pay web dialog. Each is a single static instance, reused
 * across calls and given the new order data before it is shown. A null context throws
 * NullPointerException. A context that is not an Activity, or any failure while showing, is logged
 * and reported as a pay error.
 */
package com.sdk.p.utils.util;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;

import com.sdk.p.utils.SYSWPay;
import com.sdk.p.utils.model.SYSWPayParameter;
import com.sdk.p.utils.widget.VerifyDialog;
import com.sdk.p.utils.widget.VerifyMethodDialog;

public class DialogUtils {

    private static VerifyDialog payWebViewDialog;

    private static VerifyMethodDialog paymentMethodDialog;

    public static void showPayDialog(Context context, SYSWPayParameter payParameter, String qq, String rootUrl) {
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }
        if (paymentMethodDialog == null) {
            paymentMethodDialog = new VerifyMethodDialog();
        }
        // Set before show, so a reused instance holds this call's values and not the previous
        // call's.
        paymentMethodDialog.setSYSWPayParameter(payParameter);
        paymentMethodDialog.setQq(qq);
        paymentMethodDialog.setRootUrl(rootUrl);
        try {
            // The cast throws ClassCastException for a non-Activity context, which the catch below
            // handles. The instance is removed before show so the same fragment object can be
            // added again; the two transactions are queued in that order.
            FragmentManager manager = ((Activity) context).getFragmentManager();
            // 先清楚之前的
            manager.beginTransaction().remove(paymentMethodDialog).commitAllowingStateLoss();
            paymentMethodDialog.show(manager, "VerifyMethodDialog");
        } catch (Exception e) {
            SdkLog.e("show dialog exception "+e.getMessage());
            SYSWPay.getCallback().onPayError();
        }


    }

    public static void showPayWebDialog(Context context, String orderId, String rootUrl, String url) {
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }

        if (payWebViewDialog == null) {
            payWebViewDialog = new VerifyDialog();
        }

        payWebViewDialog.setOrderId(orderId);
        payWebViewDialog.setRootUrl(rootUrl);
        payWebViewDialog.setUrl(url);
        payWebViewDialog.setShowsDialog(true);
        try {
            FragmentManager manager = ((Activity) context).getFragmentManager();
            // 先清楚之前的
            manager.beginTransaction().remove(payWebViewDialog).commitAllowingStateLoss();
            payWebViewDialog.show(manager, "VerifyDialog");
        } catch (Exception e) {
            SdkLog.e("show dialog exception "+e.getMessage());
            SYSWPay.getCallback().onPayError();
        }
    }
}
