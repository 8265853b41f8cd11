/*
 * Computes image sizes in pixels for community posts from the screen width and dimension
 * resources; each image size is capped by a maximum dimension.
 */
package app.community.contrib;

import android.app.Activity;
import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;

import app.device.DeviceInfo;

public class ImageSizeUtil {
	
	  /**
     * 获取内容的宽度。
     */
    public static int getContentWidth(Context act) {
        int left = DeviceInfo.getDimenPixelSize(act, R.dimen.image_frame_left);
        int right =  DeviceInfo.getDimenPixelSize(act, R.dimen.image_frame_right);
        int margin =  DeviceInfo.getDimenPixelSize(act, R.dimen.post_item_padding);
        // The Context must be an Activity whose application is a ZhiyueApplication, or the casts
        // fail; the item padding is taken off both sides.
        return ((ZhiyueApplication)((Activity)act).getApplication()).getDisplayMetrics().widthPixels - left - right - margin * 2;
    }

    /**
     * 获取多图图片的大小
     */
    public static int getMultiImageSize(Context act) {
    	int contentWidth = getContentWidth(act);
    	int paddingLeftAndRight = DeviceInfo.getDimenPixelSize(act, R.dimen.community_muti_image_padding_left);
    	paddingLeftAndRight += DeviceInfo.getDimenPixelSize(act, R.dimen.community_muti_image_padding_right);
    	int space = DeviceInfo.getDimenPixelSize(act, R.dimen.community_muti_image_horizontal_space) * 2;
    	// Fits three images per row with two gaps between them. Example: content 600, side padding
    	// 20 and gaps 2 × 10 give (600 - 20 - 20) / 3 = 186, which is then capped at the max size.
    	int contributionSize = (contentWidth - paddingLeftAndRight - space) / 3;
    	int maxSize = DeviceInfo.getDimenPixelSize(act, R.dimen.community_muti_image_size);
    	return Math.min(contributionSize, maxSize);
    }
    

    /**
     * 获取单图图片的大小
     */
    public static int getSingleImageSize(Context act) {
    	//图片设置的最大宽度，防止单图的宽度超出屏幕宽度
    	return Math.min(getContentWidth(act) - DeviceInfo.getDimenPixelSize(act, R.dimen.img_frame_left)
    			- DeviceInfo.getDimenPixelSize(act, R.dimen.img_frame_right), 
    			DeviceInfo.getDimenPixelSize(act, R.dimen.community_single_image_size));
    }
}
