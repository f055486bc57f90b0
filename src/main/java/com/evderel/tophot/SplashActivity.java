/*
 * Shows the splash icon with an animation and posts SplashRunnable to run after 1000 ms, with Back
 * disabled meanwhile. Its helpers open MainActivity or MyMusicActivity and finish the splash.
 * fetchData requests remote app data and passes the reply to AppDataCallback.
 */
package com.evderel.tophot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evderel.tophot.config.AppConfig;
import com.evderel.tophot.network.RemoteServiceProvider;
import cynelin.ads.util.AdUtils;

public class SplashActivity extends Activity {

    Handler handler = new Handler();
    Runnable hideSplashRunnable = new SplashRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        final ImageView splashIconImage = (ImageView) findViewById(R.id.icon);
        Animation appearAnimation = AnimationUtils.loadAnimation(this, R.anim.load_splash);
        appearAnimation.setAnimationListener(new SplashAnimationListener(this, splashIconImage));
        splashIconImage.startAnimation(appearAnimation);
        // hideSplashRunnable runs once, one second after creation.
        handler.postDelayed(hideSplashRunnable, 1000);

    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the splash screen is shown.
    }

    final void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class).setAction(Intent.ACTION_GET_CONTENT));
        finish();
    }

    final void openMyMusicActivity() {
        Intent intent = new Intent(this, MyMusicActivity.class);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The noback extra is set to 1 for MyMusicActivity.
        intent.putExtra("noback", 1);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    final void fetchData() {
        // Sends AppConfig's source, key and version along with the package name and client id and
        // info. AppDataCallback handles the reply.
        RemoteServiceProvider.getRemoteServices(true).getData(AppConfig.dataSource, AppConfig.dataKey, AppConfig.dataVersion, 1, getPackageName(), AdUtils.getClientId(this), AdUtils.getClientInfo(this), new AppDataCallback(this));
    }
}
