/*
 * Shows a full-screen black splash with a horizontal progress bar, a pulsing status label and a
 * percent label, then opens MainActivity and finishes. All timing runs on one Handler owned by the
 * activity. onCreate queues a progress ticker and a fallback launch after 3000 ms, and onDestroy
 * clears both. The ticker adds 2 every 30 ms, reaching 100 after 50 steps (about 1.5 s). It then
 * queues its own launch 500 ms later, at roughly 2 s, ahead of the fallback.
 */
package com.WELVIVIA;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingActivity extends Activity {
    /**
     * The ticker and both launchers share this handler, so onDestroy can cancel all of them with
     * one call.
     */
    Handler handler = new Handler();
    /**
     * Changed only by ProgressTicker. It starts at 0, so the first tick shows 2%.
     */
    int progressValue = 0;
    ProgressBar progressBar;
    TextView percentView;
    TextView textView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        
        // 去除默认标题和状态栏，实现全屏效果
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // 创建加载界面布局
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xFF000000);
        
        // 添加ProgressBar
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // The horizontal style has a default maximum of 100, so progressValue maps directly onto
        // the bar and the percent label.
        layout.addView(progressBar);
        
        // 添加文本
        textView = new TextView(this);
        textView.setText("正在加载中...");
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(16);
        // Converts 20 dp to pixels for the gap above the label, for example 40 px at density 2.0.
        textView.setPadding(0, (int)(20 * getResources().getDisplayMetrics().density), 0, 0);
        layout.addView(textView);
        percentView = new TextView(this);
        percentView.setTextColor(0xFFFFFFFF);
        layout.addView(percentView);
        
        setContentView(layout);
        
        // 添加文本闪烁动画
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(800);
        // REVERSE with INFINITE repeats fades the label 0.3 to 1.0 and back without end, 800 ms
        // per leg.
        animation.setRepeatMode(AlphaAnimation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        textView.startAnimation(animation);
        
        // 3秒后跳转到主界面
        handler.postDelayed(new DelayedMainLauncher(), 3000);
        // The first tick runs as soon as the main thread is free, with no delay.
        handler.post(new ProgressTicker());
    }
    
    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable, so no tick or launch runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    public void updateDisplay(int progress) {
        // Only the final value changes the label; lower values leave the loading text in place.
        if (progress >= 100) {
            textView.setText("加载完成");
        }
    }
    
    class DelayedMainLauncher
    implements Runnable {
        private final LoadingActivity loadingActivity = LoadingActivity.this;
        
        @Override
        public void run() {
            // If starting MainActivity throws, the error is printed and finish is skipped, leaving
            // the splash on screen.
            try {
                Intent intent = new Intent(loadingActivity, MainActivity.class);
                loadingActivity.startActivity(intent);
                loadingActivity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    class ProgressTicker
    implements Runnable {
        private final LoadingActivity loadingActivity = LoadingActivity.this;
        
        @Override
        public void run() {
            loadingActivity.progressValue += 2;
            // Past 100 the ticker stops without touching the views.
            if (loadingActivity.progressValue <= 100) {
                loadingActivity.progressBar.setProgress(
                    loadingActivity.progressValue);
                loadingActivity.percentView.setText(
                    loadingActivity.progressValue + "%");
                loadingActivity.updateDisplay(loadingActivity.progressValue);
                // Below 100 it reposts itself. At exactly 100 it stops and waits 500 ms before
                // launching, so "加载完成" can be seen.
                if (loadingActivity.progressValue < 100) {
                    loadingActivity.handler.postDelayed(this, 30L);
                } else {
                    loadingActivity.handler.postDelayed(new ProgressEndLauncher(), 500L);
                }
            }
        }
        
        class ProgressEndLauncher
        implements Runnable {
            @Override
            public void run() {
                // This is the same launch as DelayedMainLauncher but without its try/catch. It
                // uses the activity captured by the enclosing ticker.
                Intent intent = new Intent(loadingActivity, MainActivity.class);
                loadingActivity.startActivity(intent);
                loadingActivity.finish();
            }
            
        }
        
    }
    
}
