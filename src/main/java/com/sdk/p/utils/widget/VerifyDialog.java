/*
 * Shows a dialog fragment with a title bar, a close icon and a WebView that loads a payment page,
 * while starting a PayQueryServer service for the order and registering itself with
 * CallbackManager for query results. setUrl, setOrderId and setRootUrl must be called before the
 * view is created, since onCreateView leads through initView into initWebView, which loads url,
 * starts the service and registers the callback. Each query result is loaded into the WebView.
 * dismiss tears the WebView down, onDestroy removes the registration, and the window size is
 * recomputed from screen metrics on start and on each configuration change.
 */
package com.sdk.p.utils.widget;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.p.utils.callback.NoDoubleClickListener;
import com.sdk.p.utils.callback.OnQueryCallback;
import com.sdk.p.utils.resloader.ReflectResource;
import com.sdk.p.utils.server.PayQueryServer;
import com.sdk.p.utils.util.CallbackManager;
import com.sdk.p.utils.util.ScreenUtl;
import com.sdk.p.utils.util.SdkLog;

public class VerifyDialog extends DialogFragment implements OnQueryCallback {
	private LinearLayout linearLayout;
	private int screenWidth;
	private int screenHeight;
	private int statuHeight;
	/**
	 * Ten density-independent pixels converted to pixels; used for padding, margins and the gaps
	 * around the dialog window.
	 */
	private int dp10;
	private WebView webView;
	private String url;
	private String orderId;
	private TextView textView;
	private ImageView imageView;
	private RelativeLayout relativeLayout;
	private ReflectResource resource;
	private String rootUrl;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, Bundle savedInstanceState) {
		resource = ReflectResource.getInstance(getActivity());
		// A window feature has to be requested before the dialog's content is set, which is why
		// this comes first in onCreateView.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(
				resource.getDrawable("border_radius_gray"));
		// Touches outside the window no longer close it, so the close icon is the on-screen way
		// out.
		getDialog().setCanceledOnTouchOutside(false);
		dp10 = ScreenUtl.getInstance(getActivity()).dip2px(10);
		statuHeight = ScreenUtl.getInstance(getActivity()).getStatusBarHeight();
		screenHeight = ScreenUtl.getInstance(getActivity()).getScreenHeight();
		screenWidth = ScreenUtl.getInstance(getActivity()).getScreenWidth();
		linearLayout = new LinearLayout(getActivity());
		relativeLayout = new RelativeLayout(getActivity());
		ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(rootParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(dp10, dp10, dp10, dp10);
		ViewGroup.LayoutParams titleBarParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		relativeLayout.setLayoutParams(titleBarParams);
		linearLayout.addView(relativeLayout);
		initView();
		return linearLayout;
	}

	private void initView() {
		textView = new TextView(getActivity());
		relativeLayout.addView(textView);
		// The cast works only because addView has just given the new view default params from its
		// RelativeLayout parent; before addView the params would be null.
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) textView
				.getLayoutParams();
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleParams.setMargins(dp10, dp10, dp10, dp10);
		textView.setLayoutParams(titleParams);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		textView.setText("充值");
		imageView = new ImageView(getActivity());
		// setBackground exists from API 16; older devices get the icon by resource id instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			imageView.setBackground(resource.getMipmapDrawable("ic_close"));
		} else {
			imageView.setBackgroundResource(resource.getMipmapId("ic_close"));
		}
		relativeLayout.addView(imageView);
		RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) imageView
				.getLayoutParams();
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		imageView.setLayoutParams(closeParams);
		imageView.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View view) {
				dismiss();
			}
		});
		webView = new WebView(getActivity());
		LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(webViewParams);
		// Added after the title bar in the vertical layout, so the WebView fills the space below
		// it.
		linearLayout.addView(webView);
		initWebView();
	}

	private void initWebView() {
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDisplayZoomControls(false);
		// Cached copies are used whenever present, even if expired, and the network only
		// otherwise.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// url comes from setUrl and must already be set at this point.
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				SdkLog.i("url is " + url);
				// http and https links stay inside this WebView; any other scheme is handed to the
				// system as an ACTION_VIEW intent so an installed app can take it.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
					return true;
				} else {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						getActivity().startActivity(intent);
					} catch (Exception exception) {
						exception.printStackTrace();
						if (url.startsWith("alipays:")
								|| url.startsWith("alipay")) {
							new AlertDialog.Builder(getActivity())
									.setMessage("未检测到支付宝客户端，请安装后重试。")
									.setPositiveButton(
											"立即安装",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													Uri alipayUrl = Uri
															.parse("https://d.alipay.com");
													startActivity(new Intent(
															Intent.ACTION_VIEW,
															alipayUrl));
												}
											})
									.setNegativeButton("取消", null).show();
						}
						if (url.startsWith("weixin:")) {
							new AlertDialog.Builder(getActivity())
									.setMessage("未检测到微信客户端，请安装后重试。")
									.setPositiveButton(
											"立即安装",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													Uri wechatUrl = Uri
															.parse("https://weixin.qq.com");
													startActivity(new Intent(
															Intent.ACTION_VIEW,
															wechatUrl));
												}
											})
									.setNegativeButton("取消", null).show();

						}
					}
				}
				// Returning true for every URL means the WebView never loads one on its own; each
				// load goes through the branches above.
				return true;
			}
		});
		// Runs once per view creation; the matching unregister is in onDestroy.
		startServer(orderId);
		CallbackManager.registerQueryCallback(this);
	}

	/**
	 * orderId and rootUrl reach the service as intent extras, taken from the fields at the moment
	 * this runs.
	 */
	private void startServer(String orderId) {
		Intent intent = new Intent();
		intent.putExtra("orderId", orderId);
		intent.putExtra("rootUrl", rootUrl);
		intent.setClass(getActivity(), PayQueryServer.class);
		getActivity().startService(intent);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public void onStart() {
		// The window size is applied before super.onStart shows the dialog.
		calculateDialogSize();
		super.onStart();
	}

	private void calculateDialogSize() {
		int width;
		int height;
		// 获取状态栏高度
		statuHeight = ScreenUtl.getInstance(getActivity()).getStatusBarHeight();
		// 获取屏幕高度
		screenHeight = ScreenUtl.getInstance(getActivity()).getScreenHeight();
		// 获取屏幕宽度
		screenWidth = ScreenUtl.getInstance(getActivity()).getScreenWidth();
		// Portrait leaves two dp10 on each side and six dp10 plus the status bar in height; with a
		// 1080x1920 screen, a 60-pixel status bar and dp10 of 30, the window becomes 960 by 1680.
		if (ScreenUtl.isScreenOriatationPortrait(getActivity())) {
			width = screenWidth - dp10 * 4;
			height = screenHeight - statuHeight - dp10 * 6;
		} else {
			// Landscape uses nearly full height and derives a 4:3 width; with height 1080, status
			// bar 60 and dp10 30, height is 960 and width 960 / 3 * 4 = 1280, and since division
			// runs first a height of 1000 gives 333 * 4 = 1332.
			height = screenHeight - statuHeight - dp10 * 2;
			width = height / 3 * 4;
		}
		SdkLog.i("statuHeight is " + statuHeight + " screenHeight is "
				+ screenHeight + " screenWidth is " + screenWidth + " height is " + height);
		getDialog().getWindow().setLayout(width, height);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 横竖屏切换，刷新窗体大小
		calculateDialogSize();
	}

	@Override
	public void dismiss() {
		// webView is null after the first dismiss, so a second call skips the teardown and goes
		// straight to super.dismiss.
		if (webView != null) {
			if (linearLayout != null) {
				// Detaching first leaves the layout holding no reference to the WebView that is
				// about to be destroyed.
				linearLayout.removeView(webView);
			}
			// 销毁WebView
			webView.removeAllViews();
			webView.clearHistory();
			webView.clearCache(true);
			// Switches away from the payment page before the WebView is destroyed.
			webView.loadUrl("about:blank");
			webView.destroy();
			webView = null;
		}
		super.dismiss();
	}

	@Override
	public void onQuerySuccess(final String url) {
		// Results can arrive after dismiss has nulled the WebView; those are ignored, also when
		// dismiss comes between the post and the run.
		if (webView != null) {
			// post queues the load on the thread that owns the WebView, since WebView methods have
			// to run on that thread.
			webView.post(new Runnable() {
				@Override
				public void run() {
					if (webView != null) {
						webView.loadUrl(url);
					}
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Registration lasts until the fragment is destroyed, not just dismissed; results arriving
		// in between are dropped by the null checks in onQuerySuccess.
		CallbackManager.unRegisterQueryCallback(this);
	}
}
