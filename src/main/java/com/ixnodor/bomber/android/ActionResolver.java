/*
 * Declares the two platform hooks the game can call: an interstitial request and a share.
 */
package com.ixnodor.bomber.android;

public interface ActionResolver {
	   public void showOrLoadInterstital(); 
	   public void share(String message, String uri);
	}
