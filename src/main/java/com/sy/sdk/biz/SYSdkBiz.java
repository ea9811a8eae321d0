/*
 * Resolves the SDK's channel id in the background and delivers it to the subclass through
 * onGetChannelIdSuccess. getChannelId first fetches a URL map on a worker thread and hands its
 * "data" item to a UrlThread; onUrlResult then either reuses a non-empty, non-"0" channel id from
 * shared preferences or starts a fallback chain of clipboard, then network, then the XML config.
 * Every source reports through the shared callback tagged with its request code, which decides
 * whether to accept the value or move to the next source. If the URL map fails or the XML step
 * fails, CallbackManager.initCallback.initDefeated(-2) is posted to the UI thread.
 */
package com.sy.sdk.biz;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sy.sdk.able.OnGetChannelCallback;
import com.sy.sdk.able.OnGetUrlMapSuccessCallback;
import com.sy.sdk.able.OnUrlResultCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.model.SdkConfig;
import com.sy.sdk.model.UrlThread;
import com.sy.sdk.resloader.ReadConfig;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.EncryptionUtils;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class SYSdkBiz implements OnUrlResultCallback,
		OnGetUrlMapSuccessCallback {

	/**
	 * Request codes tag which step produced a result; the callback's fallback order is CLIPBOARD,
	 * then NETWORK, then XML.
	 */
	private static final int GETURL = 2, GETCHANNELID = 3, CLIPBOARD = 4,
			NETWORK = 5, XML = 6;
	private static final String TAG = "SYSDK";
	/**
	 * Static, so each new instance replaces the activity that the shared callback and
	 * doCallbackError use.
	 */
	private static Activity activity;
	private String appId;

	public SYSdkBiz(Activity activity, String appId) {
		super();
		SYSdkBiz.activity = activity;
		this.appId = appId;
	}

	/**
	 * Single sink for all three channel sources; the what code decides between decoding, accepting
	 * or falling through to the next source.
	 */
	private OnGetChannelCallback callback = new OnGetChannelCallback() {

		@Override
		public void onGetChannelSuccess(int what, String value) {
			Log.i(TAG, "onGetChannelSuccess value is " + value);
			switch (what) {
			// XML values are trusted as-is: no Base64 decoding and no empty check.
			case XML:
				onGetChannelIdSuccess(value);
				break;

			default:
				// Clipboard and network values must decode to three underscore-separated parts
				// whose first equals FREESUBKEY, e.g. "<FREESUBKEY>_123_x" yields "123"; two or
				// four parts fall through.
				String decoded = EncryptionUtils.decryptBASE64(value);
				Log.i(TAG, "onGetChannelSuccess decoded value is "
						+ decoded);
				// The "0" comparison is made on the raw value, not on the decoded text.
				if (TextUtils.isEmpty(decoded)
						|| TextUtils.equals("0", value)) {
					goToNextSource(what);
				} else {
					String[] parts = decoded.split("_");

					if (null != parts && 3 == parts.length
							&& TextUtils.equals(parts[0], BTSDKConstants.getFREESUBKEY())) {
						onGetChannelIdSuccess(parts[1]);
					} else {
						goToNextSource(what);
					}
				}
				break;
			}

		}

		// Only NETWORK and CLIPBOARD have a successor; any other code stops here with no callback.
		private void goToNextSource(int what) {
			if (what == NETWORK) {
				getChannelFromXml(activity, callback, appId);
			} else if (what == CLIPBOARD) {
				getChannelFromNetwork(activity, callback);
			}
		}

		@Override
		public void onGetChannelError(int what) {
			// XML is the last source, so its failure ends the chain with initDefeated(-2).
			switch (what) {
			case CLIPBOARD:
				getChannelFromNetwork(activity, callback);
				break;
			case NETWORK:
				getChannelFromXml(activity, callback, appId);
				break;
			case XML:
				doCallbackError();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Asynchronous entry point: returns at once, and the outcome arrives later via
	 * onGetChannelIdSuccess or initDefeated(-2).
	 */
	public void getChannelId() {
		getUrlMap(activity, this);
	}

	/**
	 * Only a status of 1 with request code GETURL forwards the "data" item; any other status, or a
	 * network error, reports -2 on the UI thread.
	 */
	private void getUrlMap(final Activity context,
			final OnGetUrlMapSuccessCallback onGetUrlMapSuccessCallback) {
		new Thread() {
			public void run() {
				HttpManager.getUrlMap(GETURL, context, new RequestCallback() {

					@Override
					public void onSuccess(int what, ResultItem resultItem) {
						if (1 == resultItem.getIntValue("status")) {
							switch (what) {
							case GETURL:
								ResultItem dataResultItem = resultItem.getItem("data");
								if (null != onGetUrlMapSuccessCallback) {
									onGetUrlMapSuccessCallback
											.onGetUrlMapSuccess(dataResultItem);
								}

								break;

							default:
								break;
							}
						} else {
							Log.i(TAG, "获取接口地址时返回出错...");
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									CallbackManager.initCallback
											.initDefeated(-2);
								}
							});
						}
					}

					@Override
					public void onError(int what, String error) {
						Log.i(TAG, "获取接口地址时网络出错...");
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								CallbackManager.initCallback.initDefeated(-2);
							}
						});
					}
				});
				super.run();
			};
		}.start();

	}

	/**
	 * The ClipboardManager is obtained on the UI thread, then read on a new worker thread; only
	 * the text of the first clip item is used.
	 */
	private void getChannelFromClipboard(final Activity context,
			final OnGetChannelCallback callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final ClipboardManager clipboard = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				new Thread() {
					public void run() {
						String channelId = "";
						ClipData clip = clipboard.getPrimaryClip();
						if (clip != null && clip.getItemCount() > 0) {
							CharSequence text = clip.getItemAt(0).getText();
							if (text != null) {
								channelId = text.toString();
							}
							Log.i(TAG, "from clipboard get channelId  is "
									+ channelId);
						}

						if (callback != null) {
							if (TextUtils.isEmpty(channelId)) {
								callback.onGetChannelError(CLIPBOARD);
							} else {
								// The SUBPACKAGED marker skips the network step and goes straight
								// to the XML config.
								if (TextUtils.equals(channelId,
										BTSDKConstants.getSUBPACKAGED())) {
									getChannelFromXml(context, callback, appId);
								} else {
									callback.onGetChannelSuccess(CLIPBOARD,
											channelId);
								}
							}
						}

						super.run();
					};
				}.start();
			}
		});

	}

	/**
	 * A response with status other than 1, or a request error, moves the chain on to the XML
	 * config.
	 */
	private void getChannelFromNetwork(final Activity context,
			final OnGetChannelCallback callback) {
		new Thread() {
			public void run() {
				HttpManager.getChannelId(GETCHANNELID, context,
						new RequestCallback() {

							@Override
							public void onSuccess(int what,
									ResultItem resultItem) {
								if (callback != null) {
									if (1 == resultItem.getIntValue("status")) {

										String channelId = resultItem.getString("data");
										Log.i(TAG,
												"from network get channelId  is "
														+ channelId);
										// Same marker as for the clipboard: redirect to the XML
										// config instead of reporting NETWORK.
										if (TextUtils.equals(channelId,
												BTSDKConstants.getSUBPACKAGED())) {
											getChannelFromXml(context, callback,
													appId);
										} else {
											callback.onGetChannelSuccess(
													NETWORK, channelId);
										}
									} else {
										callback.onGetChannelError(NETWORK);
									}
								}

							}

							@Override
							public void onError(int what, String error) {
								if (callback != null) {
									callback.onGetChannelError(NETWORK);
								}
							}
						});
				super.run();
			};
		}.start();

	}

	/**
	 * A null config or a parser or SAX exception reports an XML error; with a null callback the
	 * thread does nothing.
	 */
	private void getChannelFromXml(final Activity context,
			final OnGetChannelCallback callback, final String appid) {
		new Thread() {
			public void run() {
				if (callback != null) {
					SdkConfig config;
					try {
						config = ReadConfig.initConfigModle(context, appid);

						if (config == null) {
							callback.onGetChannelError(XML);
						} else {
							String channelId = config.getChannelID();
							Log.i(TAG, "from xml get channelId  is " + channelId);
							callback.onGetChannelSuccess(XML, channelId);
						}
					} catch (ParserConfigurationException e) {
						callback.onGetChannelError(XML);
						e.printStackTrace();
					} catch (SAXException e) {
						e.printStackTrace();
						callback.onGetChannelError(XML);
					}

					super.run();
				}
			};
		}.start();

	}

	/**
	 * With no activity recorded, the failure is dropped silently.
	 */
	private void doCallbackError() {
		if (null != activity) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CallbackManager.initCallback.initDefeated(-2);
				}
			});
		}
	}

	@Override
	public void onGetUrlMapSuccess(ResultItem dataResultItem) {
		// Passes this as the result callback so the thread can report back through onUrlResult.
		UrlThread urlThread = new UrlThread(dataResultItem, this);
		urlThread.start();
	}

	@Override
	public void onUrlResult() {
		// A stored id that is empty or "0" counts as unknown and starts the chain at the
		// clipboard; otherwise the stored id is reported directly.
		if (TextUtils.isEmpty(BtWanSharedPreferencesUtl.getInstance()
				.getChannelId()) || TextUtils.equals("0", BtWanSharedPreferencesUtl.getInstance()
						.getChannelId())) {
			getChannelFromClipboard(activity, callback);
		} else {
			onGetChannelIdSuccess(BtWanSharedPreferencesUtl.getInstance()
					.getChannelId());
		}
	}

	/**
	 * May be called on a worker thread when the id comes from the clipboard, network or XML
	 * sources.
	 */
	public abstract void onGetChannelIdSuccess(String channelId);

}
