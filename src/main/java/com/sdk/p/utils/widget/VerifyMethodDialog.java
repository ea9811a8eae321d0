/*
 * A dialog fragment that takes payment for an order, either through two app or QR routes picked on
 * a top radio group or through a prepaid phone card with carrier and face value, and then sends
 * the request. The caller must set the pay parameters, the QQ text and the root URL before the
 * view is built, because onCreateView reads them to fill the panels. Two fields are shared between
 * listeners: status holds the chosen route and payType an index into payTypeArray, whose code goes
 * out with each request. The dialog is its own HTTP callback, so a success opens a web pay dialog
 * and closes this one, while an error goes to the global pay callback.
 */
package com.sdk.p.utils.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.p.utils.SYSWPay;
import com.sdk.p.utils.callback.HttpResultCallback;
import com.sdk.p.utils.callback.NoDoubleClickListener;
import com.sdk.p.utils.model.SYSWPayParameter;
import com.sdk.p.utils.resloader.ReflectResource;
import com.sdk.p.utils.util.DialogUtils;
import com.sdk.p.utils.util.OriginalHttpUtils;
import com.sdk.p.utils.util.ScreenUtl;
import com.sdk.p.utils.util.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the pay request's JSON result itself through the HttpResultCallback methods at the end.
 */
public class VerifyMethodDialog extends DialogFragment implements HttpResultCallback<JSONObject> {
    //支付宝
    private static final int ALIPAY = 0;
    //支付宝扫码
    private static final int ALIPAYQR = 1;
    //微信支付
    private static final int WECHAT = 2;
    //微信扫码
    private static final int WECHATQR = 3;
    //中国移动
    private static final int CMCC = 4;
    //联通
    private static final int WCDMA = 5;
    /**
     * The constants 0 to 6 are indexes into payTypeArray, not the codes sent.
     */
    private static final int CDMA = 6;
    //各支付方式对应的支付码
    private int[] payTypeArray = {11, 1, 4, 3, 7, 8, 9};
    /**
     * Face values shown in the card grid for the CMCC and WCDMA carriers.
     */
    private int[] denominations = {10, 20, 30, 50, 100, 200, 300, 500};
    /**
     * The same list without its last entry, used when CDMA is selected.
     */
    private int[] cdmaDenominations = {10, 20, 30, 50, 100, 200, 300};
    /**
     * Must be non-null before onCreateView, or initView binds no views and sets no listeners.
     */
    private SYSWPayParameter payParameter;

    private Context mContext;
    /**
     * Shown as plain text on both panels and empty unless setQq is called first.
     */
    private String qq = "";
    private RadioGroup radioGroup;
    private ImageView closeView;
    private View cardPayView;
    private View alipayWechatPayView;

    private TextView alipayWechatAccountTv;
    private TextView alipayWechatAmountTv;
    private TextView alipayWechatQqTv;
    private TextView alipayWechatPayTv;
    private TextView alipayWechatQrTv;
    private TextView cardAccountTv;
    private TextView cardAmountTv;
    private TextView cardQqTv;
    private TextView cardPayTv;
    private GridView cardGridView;
    private EditText cardNumEt;
    private EditText cardPwdEt;
    private RadioGroup cardRadioGroup;
    private DenominationAdapter adapter;
    //记录radiobutton选择状态
    private int payType;
    /**
     * Route chosen on the top radio group: 0 for alipay, 1 for wechat, 2 for phone card; the 0
     * start matches the alipay button checked in initListener.
     */
    private int status = 0;
    private ReflectResource resource;
    /**
     * Passed to both the pay request and the web pay dialog, so it must be set before any pay
     * button is pressed.
     */
    private String rootUrl = "";
    private int statuHeight;
    private int screenHeight;
    private int screenWidth;
    /**
     * Ten dp in pixels, used as the margin unit when sizing the window.
     */
    private int dp10;

    public VerifyMethodDialog() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        resource = ReflectResource.getInstance(mContext);
        dp10 = ScreenUtl.getInstance(mContext).dip2px(10);
        View view = resource.getLayoutView("layout_pay");
        // Clearing this flag lets the card number and password fields in the dialog bring up the
        // soft keyboard.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // A window feature must be requested before content is added, which is why this runs here
        // and not in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        // Sizing runs before super.onStart so the window already has its layout when the dialog
        // appears.
        calculateDialogSize();
        super.onStart();
    }

    /**
     * Landscape example: a 1920x1080 screen with a 60 px status bar and dp10 = 30 gives height
     * 1080-60-120 = 900 and width 900/3*4 = 1200. Portrait example: 1080x1920 gives width 1080-120
     * = 960 and height (1920-60)/2 = 930.
     */
    private void calculateDialogSize() {

        statuHeight = ScreenUtl.getInstance(mContext).getStatusBarHeight();
        screenHeight = ScreenUtl.getInstance(mContext).getScreenHeight();
        screenWidth = ScreenUtl.getInstance(mContext).getScreenWidth();
        int width;
        int height;
        if (!ScreenUtl.isScreenOriatationPortrait(mContext)) {
            // The shorter side is taken so the result does not depend on which dimension ScreenUtl
            // reports as height.
            int minSide = screenHeight > screenWidth ? screenWidth : screenHeight;
            height = minSide - statuHeight - 4 * dp10;
            // Integer division comes first, so the 4:3 width is rounded down to a multiple of 4.
            width = height / 3 * 4;
        } else {
            width = screenWidth - 4 * dp10;
            height = (screenHeight - statuHeight) / 2;
        }
        SdkLog.i("statuHeight is " + statuHeight + " screenHeight is " + screenHeight + " screenWidth is " + screenWidth + " height is " + height);
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the window size after a rotation, since the portrait and landscape formulas
        // differ.
        calculateDialogSize();
    }

    //传入支付参数
    public void setSYSWPayParameter(SYSWPayParameter payParams) {
        // payParams must not be null, because toString is called on it for logging.
        SdkLog.i("payParams is " + payParams.toString());
        payParameter = payParams;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    //初始化
    private void initView(View view) {
        SdkLog.i("initView");
        if (payParameter != null) {
            findById(view);
            // The card panel must be set up before initListener, because the radioGroup.check call
            // there fires the route listener, which reads the adapter.
            setAlipayWechatPayView();
            setCardPayView();
            initListener(view);
        }
    }

    private void findById(View view) {
        radioGroup = (RadioGroup) resource.getWidgetView(view, "id_payment_method_radiogroup");
        closeView = (ImageView) resource.getWidgetView(view, "id_payment_method_close");
        cardPayView = resource.getWidgetView(view, "rechargeable_card");
        alipayWechatPayView = resource.getWidgetView(view, "alipay_wechat");

        alipayWechatAccountTv = (TextView) resource.getWidgetView(view, "id_alipy_wechat_account");
        alipayWechatAmountTv = (TextView) resource.getWidgetView(view, "id_alipy_wechat_amount");
        alipayWechatQqTv = (TextView) resource.getWidgetView(view, "id_alipy_wechat_qq");
        alipayWechatPayTv = (TextView) resource.getWidgetView(view, "id_alipay_wechat_payTv");
        alipayWechatQrTv = (TextView) resource.getWidgetView(view, "id_alipay_wechat_qrTv");

        cardAccountTv = (TextView) resource.getWidgetView(view, "id_rechargeable_card_type_account");
        cardAmountTv = (TextView) resource.getWidgetView(view, "id_rechargeable_card_type_amount");
        cardQqTv = (TextView) resource.getWidgetView(view, "id_rechargeable_card_qq");
        cardPayTv = (TextView) resource.getWidgetView(view, "id_rechargeable_card_recharge_now");
        cardGridView = (GridView) resource.getWidgetView(view, "id_rechargeable_card_gridView");
        cardNumEt = (EditText) resource.getWidgetView(view, "id_rechargeable_card_cardNum");
        cardPwdEt = (EditText) resource.getWidgetView(view, "id_rechargeable_card_cardPwd");
        cardRadioGroup = (RadioGroup) resource.getWidgetView(view, "id_rechargeable_card_type_radiogroup");
    }

    //初始化监听事件
    private void initListener(View view) {
        closeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The IDs are resolved by name through ReflectResource on every change instead of
                // being cached.
                int phone = resource.getWidgetViewID("id_payment_method_phone");
                int alipay = resource.getWidgetViewID("id_payment_method_alipay");
                // Value 1 shows the card panel; value 0 shows the alipay and wechat panel.
                int visiable = checkedId == phone ? 1 : 0;
                setViewVisibility(visiable);
                alipayWechatPayTv.setText(checkedId == alipay ? "支付宝支付" : "微信支付");
                // Any checked ID that is neither alipay nor phone counts as wechat, status 1.
                status = checkedId == alipay ? 0 : checkedId == phone ? 2 : 1;
                //记录选中状态
                if (checkedId == phone) {
                    //radiogroup重置信息
                    payType = CMCC;
                    if (adapter != null) {
                        adapter.setCurrentItem(0);
                        cardNumEt.setText("");
                        cardPwdEt.setText("");
                        // RadioGroup.check does nothing when CMCC is already checked, so the
                        // carrier listener may not run; that is why payType is set to CMCC
                        // directly above.
                        cardRadioGroup.check(resource.getWidgetViewID("id_rechargeable_card_type_CMCC"));
                    }
                }
            }
        });
        // Checking alipay here fires the listener above, which sets status 0 and shows the alipay
        // and wechat panel.
        radioGroup.check(resource.getWidgetViewID("id_payment_method_alipay"));
        RadioButton radioButton = (RadioButton) resource.getWidgetView(view, "id_payment_method_alipay");
        radioButton.setBackgroundColor(resource.getColor("pay_bt_bg"));

        setOnClickListener();
    }

    //设置点击事件
    private void setOnClickListener() {
        alipayWechatPayTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Example: with status 1 payType becomes WECHAT = 2, and payTypeArray[2] = 4 is
                // the code sent. Status 2 cannot reach here, because this panel is hidden then.
                if (status == 0) {
                    //支付宝支付
                    payType = ALIPAY;
                } else if (status == 1) {
                    //微信支付
                    payType = WECHAT;
                }
                // The card ID, password and amount are all passed as "0" on these routes.
                pay("0", "0", "0", payTypeArray[payType]);
            }
        });
        alipayWechatQrTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (status == 0) {
                    //支付宝扫码支付
                    payType = ALIPAYQR;
                } else if (status == 1) {
                    //微信扫码支付
                    payType = WECHATQR;
                }
                pay("0", "0", "0", payTypeArray[payType]);
            }
        });

        cardPayTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (status == 0 || status == 1) {
                } else {
                    // Only status 2, the card route, reaches this branch.
                    String cardId = cardNumEt.getText().toString();
                    String cardPwd = cardPwdEt.getText().toString();
                    if (TextUtils.isEmpty(cardId)) {
                        Toast.makeText(mContext, "请输入充值卡卡号!", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(cardPwd)) {
                        Toast.makeText(mContext, "请输入充值卡密码!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Example: a selected face value of 30 with an order of 50 shows the
                        // toast; a face value of 50 sends "50" as the card amount.
                        int denomination = adapter.getDenomination();
                        if (denomination < payParameter.getMoney()) {
                            Toast.makeText(mContext, "充值卡面额小于充值金额!", Toast.LENGTH_SHORT).show();
                        } else {
                            // Here payType holds CMCC, WCDMA or CDMA from the carrier group, so
                            // the code sent is 7, 8 or 9.
                            pay(cardId, cardPwd, String.valueOf(denomination), payTypeArray[payType]);
                        }
                    }
                }
            }
        });
    }


    /**
     * Only 0 and 1 are handled, and any other value changes nothing; each view is changed only if
     * its state differs.
     */
    private void setViewVisibility(int visiable) {
        if (visiable == 0) {
            if (cardPayView.getVisibility() != View.GONE)
                cardPayView.setVisibility(View.GONE);
            if (alipayWechatPayView.getVisibility() != View.VISIBLE)
                alipayWechatPayView.setVisibility(View.VISIBLE);
        } else if (visiable == 1) {
            if (alipayWechatPayView.getVisibility() != View.GONE)
                alipayWechatPayView.setVisibility(View.GONE);
            if (cardPayView.getVisibility() != View.VISIBLE)
                cardPayView.setVisibility(View.VISIBLE);
        }
    }

    //初始化支付宝微信界面
    private void setAlipayWechatPayView() {
        SdkLog.i("setAlipayWechatPayView");
        alipayWechatAccountTv.setText("角色名:" + payParameter.getRoleName());
        alipayWechatAmountTv.setText("充值金额:" + payParameter.getMoney());
        alipayWechatQqTv.setText(qq);
        alipayWechatQrTv.setText("扫码支付");
        alipayWechatPayTv.setText("支付宝支付");
    }

    //初始化充值卡界面
    private void setCardPayView() {
        SdkLog.i("setCardPayView");
        cardAccountTv.setText("角色名:" + payParameter.getRoleName());
        cardAmountTv.setText("充值金额:" + payParameter.getMoney());
        cardQqTv.setText(qq);
        cardPayTv.setText("立即充值");
        //GridView
        adapter = new DenominationAdapter(denominations, mContext);
        cardGridView.setAdapter(adapter);
        cardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setCurrentItem(position);
            }
        });
        cardRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int cmcc = resource.getWidgetViewID("id_rechargeable_card_type_CMCC");
                int wcdma = resource.getWidgetViewID("id_rechargeable_card_type_WCDMA");
                int cdma = resource.getWidgetViewID("id_rechargeable_card_type_CDMA");
                //记录选中状态
                payType = checkedId == cmcc ? CMCC : payType;
                payType = checkedId == wcdma ? WCDMA : payType;
                payType = checkedId == cdma ? CDMA : payType;
                //设置面额
                if (checkedId == cdma) {
                    //电信没有500面额
                    adapter.setDenominations(cdmaDenominations);
                } else {
                    adapter.setDenominations(denominations);
                }
                // The list may have just become shorter, so the selection goes back to the first
                // item; a selection on position 7 (500) would have no entry in the CDMA list.
                adapter.setCurrentItem(0);
            }
        });
    }

    //支付请求
    private void pay(String cardId, String cardPwd, String cardMoney, int type) {
        SdkLog.d("status is " + status + " payType is " + type);
        // The request uses what = 0 and this dialog as its callback, so the result arrives in
        // onSuccessCall or onErrorCall.
        OriginalHttpUtils.payStart(0, payParameter, rootUrl, type, cardId, cardPwd, cardMoney, this);
    }

    @Override
    public void onSuccessCall(int what, JSONObject response) {
        SdkLog.d("请求成功");
        String url;
        try {
            // A missing state or url key throws JSONException, which is only logged, and the
            // dialog stays open.
            int state = response.getInt("state");
            if (1 == state) {
                url = response.getString("url");
                // The web dialog is opened while getActivity is still valid, and only then is this
                // dialog dismissed.
                DialogUtils.showPayWebDialog(getActivity(), payParameter.getOrderID(), rootUrl, url);
                dismiss();
            } else {
                // Any state other than 1 shows the server's msg and keeps the dialog open so the
                // user can retry.
                Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            SdkLog.e(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorCall(int what, String response) {
        SdkLog.e(response);
        // The error goes to the static callback from SYSWPay; this dialog is not dismissed.
        SYSWPay.getCallback().onPayError();
    }
}
