/*
 * Posts a runnable to run on the view's next animation frame, for API 16 and later.
 */
package cn.dorridex.baselibgxh.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
	
	public static void postOnAnimation(View view, Runnable r){
		view.postOnAnimation(r);
	}

}
