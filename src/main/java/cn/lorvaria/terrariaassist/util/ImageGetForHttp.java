package cn.lorvaria.terrariaassist.util;

import android.widget.ImageView;

import cn.lorvaria.terrariaassist.MainApplication;

/**
 * Loads remote images into views through the app's image cache.
 */
public class ImageGetForHttp {

	/**
	 * Both methods make the same call to the shared image cache.
	 */
	public static void showCommentImage(ImageView imageView, String url) {
		MainApplication.IMAGE_CACHE.get(url, imageView);
	}

	public static void showUserFace(ImageView imageView, String url) {
		MainApplication.IMAGE_CACHE.get(url, imageView);
	}
}
