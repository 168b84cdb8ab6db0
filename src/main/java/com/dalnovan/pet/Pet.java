/*
 * Hosts the Cocos2d-x game view, loads the cocos2dcpp native library and connects the game to
 * GameService, the Umeng social sharing service and the ad SDKs. onCreate starts GameService if it
 * is not already listed as running, binds to it and installs a PetEventListener whose callbacks
 * only post message codes to mHandler. The public entry points such as shareToQQZone or
 * showAdvertisementView also only post messages. mHandler dispatches each code to the native
 * methods, the ad views or a share method, so that work runs on the main thread. The shared
 * mController is refilled by each share, and isOpenAdv, set by an online config lookup, gates both
 * ad views.
 */
package com.dalnovan.pet;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import x.i.p.AdManager;
import x.i.p.onlineconfig.OnlineConfigCallBack;
import x.i.p.os.OffersManager;
import x.i.p.st.SpotManager;

public class Pet extends Cocos2dxActivity  {
    static {
        // The static block loads the library when the class loads, before any native method such
        // as updateContext can be called.
        System.loadLibrary("cocos2dcpp");
    }
    private static final String AppID = "YOUR_APP_ID";
    private static final String AppKey = "YOUR_APP_SECRET";
    /**
     * Message what codes handled by mHandler; the four share codes carry the image file path in
     * Message.obj, and the others carry nothing.
     */
    private static final int UPDATE_CONTEXT = 1;
    private static final int POP_SUGGESTION_SCENE = 2;
    private static final int POP_ECOM_VIEW = 3;
    private static final int POP_ADV_VIEW = 4;
    private static  final int QQ_ZONE_SHARE = 10;
    private static  final int SINA_WEIBO_SHARE = 11;
    private static  final int QQ_WEIBO_SHARE = 12;
    private static  final int QQ_WEIXIN_SHARE = 13;
    
    /**
     * Set by the scan in onCreate, so startService runs only when no GameService is found among
     * the running services.
     */
    boolean isServiceRunning = false;
    /**
     * onCreate cancels the notification with this id each time the activity is created.
     */
    public static int Notification_ID_PET = 1000;
    
    /**
     * Null until onServiceConnected runs; bindService returns before the connection exists, so
     * nothing in onCreate can use this field.
     */
    private GameService gameService;
    
    /**
     * Only the connect callback does work; on disconnect gameService keeps its old reference.
     */
    ServiceConnection conn = new ServiceConnection() {
		
		public void onServiceDisconnected(ComponentName name) {
		}
		
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast needs the IBinder to be a GameService.MsgBinder, which holds only when the
			// service runs in this process.
			gameService = ((GameService.MsgBinder)service).getService();
			// The listener only posts message codes, so whichever thread calls it, the native
			// calls run on mHandler's thread.
			gameService.setPetEventListener(new PetEventListener() {
				
				public void updatePetContext() {
					mHandler.sendEmptyMessage(UPDATE_CONTEXT);
				}
				
				public void remind() {
					mHandler.sendEmptyMessage(POP_SUGGESTION_SCENE);
				}
			});
		}
	};
    
	/**
	 * Created in a field initializer while the activity is constructed, so it is bound to the main
	 * thread. Share messages pass msg.obj through String.valueOf, so a null path arrives as the
	 * text "null".
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_CONTEXT:
				// Both paths pass empty strings, so the native side gets no name, content or cost
				// through them.
				updateContext("","");
				break;
			case POP_SUGGESTION_SCENE:
				popSuggestion("","");
				break;
			case POP_ECOM_VIEW:
				popEcomView();
				break;
			case POP_ADV_VIEW:
				popAdvView();
				break;
			case QQ_ZONE_SHARE:
				shareToQQZoneFunc(String.valueOf(msg.obj));
				break;
			case SINA_WEIBO_SHARE:
				shareToSinaWeiboFunc(String.valueOf(msg.obj));
				break;
			case QQ_WEIBO_SHARE:
				shareToQQWeiboFunc(String.valueOf(msg.obj));
				break;
			case QQ_WEIXIN_SHARE:
				shareToQQWeixinFunc(String.valueOf(msg.obj));
				break;
			default:
				break;
			}
		}
	};
    
    /**
     * The bodies live in the cocos2dcpp library loaded by the static block; in this class they are
     * only called from mHandler.
     */
    public native void updateContext(String petName,String petCurrentContext);
    public native void popSuggestion(String content,String energyCost);
    
    /**
     * Stays null until onCreate reaches its assignment, after the services and ads are set up.
     */
    private static Pet petInstance = null;
    private Context mContext;
    private UMSocialService mController;
    /**
     * Key passed to UMServiceFactory to obtain the social service kept in mController.
     */
    public static final String DESCRIPTOR = "com.umeng.share";
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	// Checks every running service by class name; if this string and GameService's class name
    	// ever differ, the check never matches and startService runs on each launch.
    	ActivityManager myManager=(ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    	List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
    	for(int i = 0 ; i<runningService.size();i++){
			if("com.dalnovan.pet.GameService".equals(runningService.get(i).service.getClassName())){
				isServiceRunning = true;
				 if (BuildConfig.DEBUG) {
					 Log.d("Pet","service is running");
				 }
			}
		}
		// Starting before binding keeps the service alive after unbindService in onDestroy; a
		// service created only by a BIND_AUTO_CREATE bind ends with its last unbind.
		if(!isServiceRunning){
			Intent i = new Intent(this, GameService.class);  
			startService(i);
			if (BuildConfig.DEBUG) {
				Log.d("Pet","service is start");
			}
		}
		// Binding hands Pet's listener to GameService through conn.
		bindService(new Intent(this, GameService.class), conn, BIND_AUTO_CREATE);
		
		NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(Notification_ID_PET);
		
    	AdManager.getInstance(this).init(AppID, AppKey,false);
    	OffersManager.getInstance(this).onAppLaunch();
     	//初始化插屏广告
		SpotManager.getInstance(this).loadSpotAds();
		//设置插屏方向
		SpotManager.getInstance(this).setSpotOrientation(0);
		petInstance = this;
		mContext = this;
		com.umeng.socialize.utils.Log.LOG = true;
		
	    // Shared by all four share methods and by onActivityResult; each share replaces the media
	    // with setShareMedia before directShare.
	    mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
	    
	    MobclickAgent.updateOnlineConfig( this );
	    // Asynchronous: until the callback sets isOpenAdv, popEcomView and popAdvView do nothing.
	    // Only the values "1" and "0" change the flag; any other value or a failed lookup leaves
	    // it as it was.
	    AdManager.getInstance( this ).asyncGetOnlineConfig( "isOpen",new OnlineConfigCallBack(){

	    	@Override
			public void onGetOnlineConfigSuccessful( String key, String value )
			{
				// 获取在线参数成功
				if ( key.equals("isOpen") ){
					if (value.equals("1"))
						isOpenAdv = true;
					else if (value.equals("0"))
						isOpenAdv = false;
				}
				Log.d("Pet", "config value = "+value);
			}


				@Override
			public void onGetOnlineConfigFailed( String key )
			{
				Log.d("Pet", "get config error key = "+key);
				// 获取在线参数失败key为传入的key
			}
	    });
		
    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The config chooser asks for an RGB565 colour buffer with no alpha, a 16-bit depth buffer
        // and an 8-bit stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Pet should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
    
    //积分墙
    public void popEcomView(){
    	// Reached through POP_ECOM_VIEW on mHandler's thread; does nothing while isOpenAdv is
    	// false.
    	if (isOpenAdv){
    		//调用积分墙
    		OffersManager.getInstance(this).showOffersWall();
    	}
    }
    
    /**
     * Starts false, so no offers wall or spot ad shows until the online config returns "1".
     */
    boolean isOpenAdv = false;
    
    //插屏广告
    public void popAdvView(){
    	if(isOpenAdv){
    		// If the spot ads requested in onCreate have not finished loading, nothing shows and
    		// nothing is retried.
    		if(SpotManager.getInstance(this).checkLoadComplete())
    			//显示插屏广告
        		SpotManager.getInstance(this).showSpotAds(this);
    	}
    }
    
    
     //触摸界面上的更多游戏
	public void showMoreGame(){
    	// Only logs; no view is opened.
    	Log.d("Pet","showMoreGame");
    }
    
    /**
     * Reached through QQ_ZONE_SHARE on mHandler's thread. It registers the SSO handler with the
     * social SDK, fills the share content and sends it at once with directShare. If the file
     * cannot be decoded, BitmapFactory.decodeFile returns null and that null goes into UMImage.
     */
    public void shareToQQZoneFunc(final String filepath){
    	Log.d("Pet", "shareToQQZone");
    	// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
    	QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(Pet.this,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
    	 qZoneSsoHandler.addToSocialSDK();
    	 
    	 
    	 // 分享内容（Text+Image+Url）
    	 QZoneShareContent qzone = new QZoneShareContent();
   	     //设置分享内容
   	     qzone.setTitle("随身宠物游戏分享");
   	     qzone.setShareContent("游戏截图");
   	     //设置分享图片
   	     qzone.setShareImage(new UMImage(Pet.this, BitmapFactory.decodeFile(filepath)));
   	    Log.d("Pet", filepath);
   	     //设置点击分享内容的跳转链接
   	     qzone.setTargetUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.dalnovan.pet");
   	     // Overwrites the media set by any earlier share, since all shares use the same
   	     // mController.
   	     mController.setShareMedia(qzone);
   	  
    	  // onComplete shows the raw eCode number as a toast; onStart does nothing.
    	  mController.directShare(Pet.this, SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() {
		public void onStart() {
		}
				
		public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
				// 分享结束回调
			 Toast.makeText(mContext, ""+eCode, Toast.LENGTH_SHORT).show();
		}
    	});
    }
    
    /**
     * Same flow as shareToQQZoneFunc but posts to SHARE_MEDIA.SINA, and the SSO handler is built
     * without any app id or key.
     */
    public void shareToSinaWeiboFunc(final String filepath){
    	Log.d("Pet", "shareToSinaWeibo");
    	SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
    	sinaSsoHandler.addToSocialSDK();
    	
    	 // 分享内容（Text+Image+Url）
    	 SinaShareContent sinaWeibo = new SinaShareContent();
   	     //设置分享内容
   	     sinaWeibo.setTitle("随身宠物游戏分享");
   	     sinaWeibo.setShareContent("游戏截图");
   	     //设置分享图片
   	     sinaWeibo.setShareImage(new UMImage(Pet.this, BitmapFactory.decodeFile(filepath)));
   	     Log.d("Pet", filepath);
   	     //设置点击分享内容的跳转链接
   	     sinaWeibo.setTargetUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.dalnovan.pet");
   	     mController.setShareMedia(sinaWeibo);
   	  
    	  mController.directShare(Pet.this, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {
    		public void onStart() {
    		}
    				
    		public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
    				// 分享结束回调
    			 Toast.makeText(mContext, ""+eCode, Toast.LENGTH_SHORT).show();
    		}
        });
    }
    
    /**
     * Same flow again for SHARE_MEDIA.TENCENT, with a handler that also takes no app id.
     */
    public void shareToQQWeiboFunc(final String filepath){
    	Log.d("Pet", "shareToQQWeibo");
    	
    	TencentWBSsoHandler tencentWBSsoHandler = new TencentWBSsoHandler();
    	tencentWBSsoHandler.addToSocialSDK();
    	
    	// 分享内容（Text+Image+Url）
    	 TencentWbShareContent tencentWeibo = new TencentWbShareContent();
   	     //设置分享内容
    	 tencentWeibo.setTitle("随身宠物游戏分享");
    	 tencentWeibo.setShareContent("游戏截图");
   	     //设置分享图片
    	 tencentWeibo.setShareImage(new UMImage(Pet.this, BitmapFactory.decodeFile(filepath)));
   	     Log.d("Pet", filepath);
   	     //设置点击分享内容的跳转链接
    	 tencentWeibo.setTargetUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.dalnovan.pet");
    	 mController.setShareMedia(tencentWeibo);
   	  
    	  mController.directShare(Pet.this, SHARE_MEDIA.TENCENT, new SocializeListeners.SnsPostListener() {
    		public void onStart() {
    		}
    				
    		public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
    				// 分享结束回调
    			 Toast.makeText(mContext, ""+eCode, Toast.LENGTH_SHORT).show();
    		}
        });
    }
    
    /**
     * Same flow for SHARE_MEDIA.WEIXIN; only this one skips the start log, and its handler takes
     * an app id but no key.
     */
    public void shareToQQWeixinFunc(final String filepath){
    	// 参数1为当前Activity， 参数2为开发者在微信开放平台注册的APPID
    	 UMWXHandler wxHandler = new UMWXHandler(Pet.this,"YOUR_WEIXIN_APP_ID");
    	 wxHandler.addToSocialSDK();
    	 //分享内容
    	WeiXinShareContent weixinContent = new WeiXinShareContent();
    	 //设置分享内容
    	 weixinContent.setTitle("随身宠物游戏分享");
    	 weixinContent.setShareContent("游戏截图");
   	     //设置分享图片
    	 weixinContent.setShareImage(new UMImage(Pet.this, BitmapFactory.decodeFile(filepath)));
   	     Log.d("Pet", filepath);
   	     //设置点击分享内容的跳转链接
    	 weixinContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.dalnovan.pet");
    	 mController.setShareMedia(weixinContent);
   	  
    	  mController.directShare(Pet.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
    		public void onStart() {
    		}
    				
    		public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
    				// 分享结束回调
    			 Toast.makeText(mContext, ""+eCode, Toast.LENGTH_SHORT).show();
    		}
        });
    }
    
    /**
     * Callable from any thread: it only wraps the path in a Message, and mHandler later calls
     * shareToQQZoneFunc with it.
     */
    public void shareToQQZone(String filepath){
    	Message msg = new Message();
    	msg.what = QQ_ZONE_SHARE;
    	msg.obj = filepath;
    	mHandler.sendMessage(msg);
    }
    
    /**
     * Same pattern with SINA_WEIBO_SHARE.
     */
    public void shareToSinaWeibo(String filepath){
    	Message msg = new Message();
    	msg.what = SINA_WEIBO_SHARE;
    	msg.obj = filepath;
    	mHandler.sendMessage(msg);
    }
    
    /**
     * Same pattern with QQ_WEIBO_SHARE.
     */
    public void shareToQQWeibo(String filepath){
    	Message msg = new Message();
    	msg.what = QQ_WEIBO_SHARE;
    	msg.obj = filepath;
    	mHandler.sendMessage(msg);
    }
    
    /**
     * Same pattern with QQ_WEIXIN_SHARE, dispatched to shareToQQWeixinFunc.
     */
    public void shareToQQWeiXin(String filepath){
    	Message msg = new Message();
    	msg.what = QQ_WEIXIN_SHARE;
    	msg.obj = filepath;
    	mHandler.sendMessage(msg);
    }
    //调用积分墙接口
    public void showShoppingView(){
    	// Posts instead of calling popEcomView directly, so the offers wall opens on mHandler's
    	// thread; the log line runs before that.
    	mHandler.sendEmptyMessage(POP_ECOM_VIEW);
    	Log.d("Pet","showShoppingView");
    }
    //调用广告接口
    public void showAdvertisementView(){
    	// Same posting pattern for popAdvView through POP_ADV_VIEW.
    	mHandler.sendEmptyMessage(POP_ADV_VIEW);
    	Log.d("Pet","showAdvertisementView");
    }
    
    /**
     * Returns null before the first onCreate; the return type is Object, so a caller must cast it
     * to reach Pet's methods.
     */
    public static Object getInstance()
    {
        return petInstance;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are handled here and consumed by returning true; the music stream is set to
        // the current index plus or minus one, e.g. at 5 volume up asks for 6, and FLAG_SHOW_UI
        // shows the system volume bar.
        AudioManager mAudioManager= (AudioManager) getSystemService(AUDIO_SERVICE);
        int currentVolumn = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP:
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolumn+1, AudioManager.FLAG_SHOW_UI);   
            break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolumn-1, AudioManager.FLAG_SHOW_UI);   
            break;
        default:
            // Other keys, back among them, go on to the activity.
            return super.onKeyDown(keyCode, event);
        }
       
        return true;
  }
    
    @Override
    public void onResume() {
		super.onResume();
		// Analytics session tracking is paired: MobclickAgent.onResume here, onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**处理SSO授权回调 */
		super.onActivityResult(requestCode, resultCode, data);
		// SSO logins return through onActivityResult; the handler registered by addToSocialSDK for
		// this request code finishes the authorization, and request codes without a handler are
		// ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
    
   /**
    * Tells the ad SDKs to stop, then unbinds conn before super.onDestroy; because the service was
    * started with startService, unbinding alone does not stop it.
    */
   @Override 
   public void onDestroy() { 
	   //通知经典积分墙服务器SDK关闭 
	    OffersManager.getInstance(this).onAppExit(); 
	    //通知插屏广告服务器SDK关闭 
	    SpotManager.getInstance(this).unregisterSceenReceiver();
	    unbindService(conn);
	    super.onDestroy(); 
	} 
   
   /**
    * When disMiss returns true the back press stops there; only a false result lets the activity
    * handle back.
    */
   @Override
   public void onBackPressed() { 
   	
   	//点击后退关闭广告
	   if(!SpotManager.getInstance(this).disMiss(true)) { 
	   super.onBackPressed(); 
	   }
   } 
   @Override
   protected void onStop() {
   	//控件不可见时关闭广告
   	SpotManager.getInstance(this).disMiss(false);
   	super.onStop();
   }    
}
