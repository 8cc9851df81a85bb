/*
 * Splash screen with a white background that, once the splash stops, opens Herosgame and finishes
 * itself so Back does not return to it.
 */
package org.cocos2dx.herosgame;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {
    /**
     * 设置splash页面背景色
     * @return ColorInt，如 Color.WHITE;
     */
    @Override
    public int getBackgroundColor(){
        return Color.WHITE;
    }
    
    /**
     * splash 页面停止后，跳转到主activity的操作
     */
    @Override
    public void onSplashStop() {
        Intent intent = new Intent(SplashActivity.this, Herosgame.class);
        startActivity(intent);
        finish();
    }

}
