/*
 * Process-wide static store for SDK state: fixed resource names and keys, app credentials, the
 * logged-in user's fields, floating-ball coordinates, feature flags, server-supplied URLs, a
 * discount string and a shared statistics list. Many accessors are static synchronized and so lock
 * BTSDKConstants.class, while others, such as those for appId, appKey, userName, pwd, qq and
 * random, take no lock. destroy resets most of the mutable state, but several string fields become
 * null rather than their initial empty values. getStatiscalArray recreates the statistics list
 * after destroy has cleared it.
 */
package com.sy.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class BTSDKConstants {

	/**
	 * 资源解压路径Root path
	 */
	public static final String BTW_FOLDER_PATH = "SYSDK/";
	public static final String BTW_RES_PATH = "Resource/";
	/**
	 * Resolves to "SYSDK/Resource/".
	 */
	public final static String BTW_RES_URI = BTW_FOLDER_PATH + BTW_RES_PATH;
	public final static String RES_APKNAME = "SYSdkResources.apk";
	/**
	 * 截屏图片名称
	 */
	public static final String CUTSCREENIMGNAME = "img_account.png";
	/**
	 * 闪屏图片名
	 */
	public static final String ADVERTISEMENT = "advertisement.png";
	/**
	 * Only exposed through getTrackingIoAppkey.
	 */
	private static final String TRACKINGIOAPPKEY = "YOUR_TRACKINGIO_APP_KEY";
	/**
	 * 平台的包名
	 */
	public final static String RES_PACKAGENAME = "com.sysdk.resources";
	/**
	 * Public and directly writable, as well as exposed through unsynchronized accessors; initially
	 * "" but null after destroy.
	 */
	public static String appKey = "", appId = "", channelId = "";

	/**
	 * Held in memory for the session; destroy sets userName and pwd to null.
	 */
	private static String userName = "", qq = "", pwd = "";
	/**
	 * Floating-ball position; reset to 0 by destroy.
	 */
	private static int ballX = 0, ballY = 0;
	/**
	 * 公告数据
	 */
	private static ResultItem announcementData;
	/**
	 * destroy resets platformCoin only: gmbX, gmbY and CONFIGURATION keep their values across a
	 * destroy.
	 */
	private static int gmbX = 0, gmbY = 0, platformCoin = 0,CONFIGURATION=0;
	/**
	 * loginIsShow is the only flag here that destroy leaves untouched.
	 */
	private static boolean isShowBall = false, isNew = true,
			isShowGMBall = false, registerEnabled = true, canInit = true,isLogin=false,isInit=false,isGMInit=false,loginIsShow=false;
	/**
	 * questionContractEnabled starts true but destroy sets it to false, so its value after a
	 * destroy differs from a fresh start.
	 */
	private static boolean isShowAuthentication = true, isShowBindMobile = true, showPlatform = true,questionContractEnabled=true;
	/**
	 * 充值折扣
	 */
	private static String discount = "0";
	/**
	 * 用于存放统计信息的数组
	 */
	private static List<StatisticalModel> statiscalArray = new ArrayList<StatisticalModel>();
	/**
	 * 头条和广告的地址
	 */
	private static String headerUrl = "";
	/**
	 * 活动盒子链接地址
	 */
	private static String boxUrl = "";
	/**
	 * 随机数
	 */
	private static String random = "";
	/**
	 * 广告链接
	 */
	private static String adsUrl = "";
	/**
	 * 是否展示广告页面
	 */
	private static boolean isShowADS = true;
	/**
	 * 登录FREESUB的KEY
	 * */
	private final static String FREESUBKEY = "4e118bb0";
	/**
	 * Marker that SYSdkBiz compares against clipboard and network channel values to redirect the
	 * lookup to the XML config.
	 */
	private static final String SUBPACKAGED = "SUBPACKAGED";

	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String userName) {
		BTSDKConstants.userName = userName;
	}

	public static String getPwd() {
		return pwd;
	}

	public static void setPwd(String pwd) {
		BTSDKConstants.pwd = pwd;
	}

	public static void setIsShowADS(boolean showADS) {
		isShowADS = showADS;
	}

	public static boolean isIsShowADS() {
		return isShowADS;
	}

	public static boolean isShowBall() {
		return isShowBall;
	}

	public static void setShowBall(boolean showBall) {
		isShowBall = showBall;
	}

	public static String getAppId() {
		return appId;
	}

	public static void setAppId(String appId) {
		BTSDKConstants.appId = appId;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static void setAppKey(String appKey) {
		BTSDKConstants.appKey = appKey;
	}

	/**
	 * Static synchronized accessors share the class lock, so a read is only ordered after a write
	 * when both sides of a field are synchronized.
	 */
	public static synchronized int getBallX() {
		return ballX;
	}

	public static synchronized void setBallX(int ballX) {
		BTSDKConstants.ballX = ballX;
	}

	public static synchronized int getBallY() {
		return ballY;
	}

	public static synchronized void setBallY(int ballY) {
		BTSDKConstants.ballY = ballY;
	}

	public static String getQq() {
		return qq;
	}

	public static void setQq(String qq) {
		BTSDKConstants.qq = qq;
	}

	public static String getChannelId() {
		return channelId;
	}

	public static void setChannelId(String channelId) {
		BTSDKConstants.channelId = channelId;
	}

	/**
	 * Unsynchronized, unlike most numeric fields in this class.
	 */
	public static int getPlatformCoin() {
		return platformCoin;
	}

	public static void setPlatformCoin(int platformCoin) {
		BTSDKConstants.platformCoin = platformCoin;
	}

	public static synchronized boolean isShowGMBall() {
		return isShowGMBall;
	}

	public static synchronized void setShowGMBall(boolean isShowGMBall) {
		BTSDKConstants.isShowGMBall = isShowGMBall;
	}

	/**
	 * Starts true and is set back to true by destroy.
	 */
	public static synchronized void setCanInit(boolean canInit) {
		BTSDKConstants.canInit = canInit;
	}

	public static synchronized boolean getCanInit() {
		return canInit;
	}

	public static synchronized void setLogin(boolean isLogin) {
		BTSDKConstants.isLogin = isLogin;
	}

	public static synchronized boolean isLogin() {
		return isLogin;
	}

	public static synchronized boolean isInit() {
		return isInit;
	}

	public static synchronized void setInit(boolean isInit) {
		BTSDKConstants.isInit = isInit;
	}

	public static synchronized boolean isGMInit() {
		return isGMInit;
	}

	public static synchronized void setGMInit(boolean isGMInit) {
		BTSDKConstants.isGMInit = isGMInit;
	}

	public static synchronized int getGmbX() {
		return gmbX;
	}

	public static synchronized void setGmbX(int gmbX) {
		BTSDKConstants.gmbX = gmbX;
	}

	public static synchronized int getGmbY() {
		return gmbY;
	}

	public static synchronized void setGmbY(int gmbY) {
		BTSDKConstants.gmbY = gmbY;
	}

	public static synchronized boolean isLoginIsShow() {
		return loginIsShow;
	}

	public static synchronized void setLoginIsShow(boolean loginIsShow) {
		BTSDKConstants.loginIsShow = loginIsShow;
	}

	public static synchronized boolean isNew() {
		return isNew;
	}

	public static synchronized void setNew(boolean isNew) {
		BTSDKConstants.isNew = isNew;
	}

	public static synchronized boolean isShowAuthentication() {
		return isShowAuthentication;
	}

	public static synchronized void setShowAuthentication(
			boolean isShowAuthentication) {
		BTSDKConstants.isShowAuthentication = isShowAuthentication;
	}

	public static synchronized boolean isShowBindMobile() {
		return isShowBindMobile;
	}

	public static synchronized void setShowBindMobile(boolean isShowBindMobile) {
		BTSDKConstants.isShowBindMobile = isShowBindMobile;
	}

	public static synchronized boolean isShowPlatform() {
		return showPlatform;
	}

	public static synchronized void setShowPlatform(boolean showPlatform) {
		BTSDKConstants.showPlatform = showPlatform;
	}

	public static synchronized ResultItem getAnnouncementData() {
		return announcementData;
	}

	public static synchronized void setAnnouncementData(
			ResultItem announcementData) {
		BTSDKConstants.announcementData = announcementData;
	}

	/**
	 * Survives destroy, so a later init sees the previous value.
	 */
	public static synchronized int getCONFIGURATION() {
		return CONFIGURATION;
	}

	public static synchronized void setCONFIGURATION(int configuration) {
		CONFIGURATION = configuration;
	}
	
	public static synchronized boolean isQuestionContractEnabled() {
		return questionContractEnabled;
	}

	public static synchronized void setQuestionContractEnabled(
			boolean questionContractEnabled) {
		BTSDKConstants.questionContractEnabled = questionContractEnabled;
	}

	public static synchronized boolean isRegisterEnabled() {
		return registerEnabled;
	}

	public static synchronized void setRegisterEnabled(boolean registerEnabled) {
		BTSDKConstants.registerEnabled = registerEnabled;
	}

	/**
	 * Starts as "0" but becomes null after destroy, so callers must handle both.
	 */
	public static synchronized String getDiscount() {
		return discount;
	}

	public static synchronized void setDiscount(String discount) {
		BTSDKConstants.discount = discount;
	}

	public static String getTrackingIoAppkey() {
		return TRACKINGIOAPPKEY;
	}

	public static List<StatisticalModel> getStatiscalArray() {
		
		// destroy sets the list to null; this lazily replaces it with an empty list, without
		// locking.
		if(statiscalArray==null){
			statiscalArray=new ArrayList<StatisticalModel>();
		}
		
		// Returns the live shared list, so callers' additions are visible to every other caller.
		return statiscalArray;
		
	}

	public static String getRandom() {
		return random;
	}

	public static void setRandom(String random) {
		BTSDKConstants.random = random;
	}

	public static synchronized String getHeaderUrl() {
		return headerUrl;
	}

	public static synchronized void setHeaderUrl(String headerUrl) {
		BTSDKConstants.headerUrl = headerUrl;
	}

	public static synchronized String getBoxUrl() {
		return boxUrl;
	}

	public static synchronized void setBoxUrl(String boxUrl) {
		BTSDKConstants.boxUrl = boxUrl;
	}

	public static synchronized String getAdsUrl() {
		return adsUrl;
	}

	public static synchronized void setAdsUrl(String adsUrl) {
		BTSDKConstants.adsUrl = adsUrl;
	}

	/**
	 * 获取FreeSub登录的关键字
	 * */
	public static String getFREESUBKEY() {
		// SYSdkBiz requires the first underscore-separated part of a decoded channel value to
		// equal this key.
		return FREESUBKEY;
	}

	public static String getSUBPACKAGED() {
		return SUBPACKAGED;
	}

	/**
	 * Clears session state for a fresh init: strings, the announcement and the statistics list
	 * become null, booleans and coordinates return to their defaults (except
	 * questionContractEnabled, which becomes false). destroy itself takes no lock.
	 */
	public static void destroy() {
		appId = null;
		appKey = null;
		qq = null;
		channelId = null;
		isShowBall = false;
		isShowAuthentication = true;
		isShowBindMobile = true;
		showPlatform = true;
		isNew = true;
		isShowGMBall = false;
		canInit = true;
		isLogin=false;
		isInit=false;
		isGMInit=false;
		questionContractEnabled=false;
		userName=null;
		pwd=null;
		ballX=0;
		ballY=0;
		announcementData=null;
		platformCoin=0;
		registerEnabled = true;
		discount = null;
		statiscalArray = null;
		random = null;
		adsUrl = null;
		isShowADS = true;
		headerUrl = null;
		boxUrl = null;
		// Only a request to the runtime, which may ignore it.
		System.gc();
	}

}
