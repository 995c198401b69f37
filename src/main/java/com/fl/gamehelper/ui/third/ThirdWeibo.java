/*
 * Declares what a third-party sharing backend provides: OAuth setup and login, token-expiry
 * checks, posting text with an optional picture, user-facing toasts and forwarding of activity
 * results.
 */
package com.fl.gamehelper.ui.third;

import android.content.Intent;

public interface ThirdWeibo {
	/**
	 * init OAUTH 
	 */
	public void initOAuth();			
	/**
	 * start OAUTH
	 */
	public void startAuth() ;					
	/**
	 * check the expiry time of the access token
	 * @param expiresin
	 */
	public boolean expiresInIsOutOfDate(long expiresin);	
	/**
	 * invoke the share api to send a weibo
	 * @param content
	 * @param picPath
	 */
	public void sendWeibo(String content, String picPath);		
	/**
	 * show the result info toast
	 * @param info
	 */
	public void showApiToast(String info);														
	/**
	 * restart OAUTH
	 */
	public void reStartOAuth();	
	
	/**
	 * activity result callback
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);	
}
