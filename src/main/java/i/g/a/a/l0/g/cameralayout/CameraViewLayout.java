/*
 * Sizes the camera screen's areas from the display. The centre area and the left and right columns
 * get the screen width minus a 50 dp margin on each side, and the top area gets half of the
 * content height left after the centre and banner.
 */
package i.g.a.a.l0.g.cameralayout;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;

import app.system.SystemInfo;

/**
 * 用于计算照相界面三块区域的布局
 */
public class CameraViewLayout {
	
	public CameraViewLayout(View root){
		
		View cameraTop = root.findViewById(R.id.cameraTop);
		View cameraLeft = root.findViewById(R.id.cameraLeft);
		View cameraRight = root.findViewById(R.id.cameraRight);
		View cameraCentre = root.findViewById(R.id.cameraCentre);
		
		ZhiyueApplication zhiyueApplication = (ZhiyueApplication) root.getContext().getApplicationContext();
		
		SystemInfo systemInfo = zhiyueApplication.getSystemInfo();
		
		// 内容区域高度
		int contentHeight = systemInfo.getContentHeight();
		
		int bannerHeight = systemInfo.getPixelSize(R.dimen.banner_height);
		// The margin is computed with the full density and cast to int afterwards. For example, width
		// 1080 at density 3 gives 1080 − 300 = 780.
		int centerHeight = systemInfo.getDisplayMetrics().widthPixels - (int)(systemInfo.getDisplayMetrics().density * 50 * 2);
		// Example: content 1800, banner 120 and centre 780 give (1800 − 780 − 120) / 2 = 450;
		// integer division drops an odd pixel.
		int edgeHeight = (contentHeight - centerHeight - bannerHeight) / 2;
		
		cameraTop.getLayoutParams().height = edgeHeight;
		cameraCentre.getLayoutParams().height = centerHeight;
		cameraLeft.getLayoutParams().height = centerHeight;
		cameraRight.getLayoutParams().height = centerHeight;
	}

}
