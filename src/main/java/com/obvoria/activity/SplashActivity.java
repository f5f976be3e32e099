/*
 * Full-screen splash that fades in and zooms the logo while 20 star images blink at random spots,
 * then opens LoginActivity. One shared handler carries both the delayed star runnables and the
 * delayed launch, so clearing it in onDestroy or just before launch cancels everything still
 * pending. The launch is posted SPLASH_TIME_OUT after the zoom animation ends.
 */
package com.obvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.obvoria.R;
import com.obvoria.utils.Debug;

import java.util.Random;

public class SplashActivity extends AppCompatActivity {
    /**
     * Wait in milliseconds between the end of the zoom animation and the launch of LoginActivity.
     */
    private static int SPLASH_TIME_OUT = 1000;
    /**
     * Each loop pass overwrites this field, so it ends up holding only the last star's runnable;
     * the handler keeps all 20.
     */
    public Runnable starRunnable;
    public Animation zoomAnimation;
    /**
     * Created with the activity on the main thread, so the star and launch runnables can touch
     * views.
     */
    public final Handler handler = new Handler();

    public static int getSplashTimeOut() {
        return SPLASH_TIME_OUT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        try {
            RelativeLayout mainContainer = findViewById(R.id.relMainContainer);
            final ImageView logoImage = findViewById(R.id.ivSplashLogo);
            final AppCompatTextView headerText = findViewById(R.id.tvHeaderAppName);
            logoImage.setImageResource(R.drawable.finserve);
            // The app name header is blanked and hidden, so only the logo shows.
            headerText.setText("");
            headerText.setVisibility(View.GONE);

            logoImage.setVisibility(View.VISIBLE);
            zoomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            // A one-element array, because the anonymous timer cannot reassign a local variable
            // but can change its contents.
            final double count[] = new double[]{0};

            // Ticks every 20 ms for 2000 ms, about 100 ticks. At 0.02 per tick the alpha reaches
            // 1.0 after 50 ticks, about one second in.
            new CountDownTimer(2000, 20) {
                @Override
                public void onFinish() {
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    count[0] = count[0] + 0.02;
                    Debug.e("call", "==>" + count[0]);
                    logoImage.setAlpha((float) count[0]);
                    headerText.setAlpha((float) count[0]);
                }

            }.start();

            logoImage.startAnimation(zoomAnimation);
            zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // For example, with a 1000 ms timeout the login screen opens one second after
                    // the zoom finishes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                if (handler != null) {
                                    // Drops star runnables that have not run yet, so none fire
                                    // while the activity is finishing.
                                    handler.removeCallbacksAndMessages(null);
                                }
                                //Open the next activity
                                Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                                startActivity(i);
                                // Must follow startActivity to replace that transition with the
                                // fade animations.
                                overridePendingTransition(R.anim.fade_in_activity, R.anim.fade_out_activity);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }, SPLASH_TIME_OUT);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


            DisplayMetrics m = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(m);
            int w = m.widthPixels;
            int h = m.heightPixels;
            final int source[] = new int[]{R.drawable.ic_star1, R.drawable.ic_star2, R.drawable.ic_star3,
                    R.drawable.ic_star4, R.drawable.ic_star5, R.drawable.ic_star6};
            // Creates 20 stars, each with its own delay, position and animation instance, so they
            // blink independently.
            for (int i = 0; i < 20; i++) {
                Random random = new Random();
                // Delay is 500 to 2999 ms, since nextInt(2500) gives 0 to 2499.
                int time = 500 + random.nextInt(2500);
                Debug.e("call pos:" + i, " timer:" + time);

                final Animation starAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_out_star);
                final ImageView star = new ImageView(this);

                // Math.random() is below 1, so the index is 0 to 5 and stays inside the six
                // drawables.
                star.setImageResource(source[(int) (Math.random() * source.length)]);
                // Kept invisible but added now so it can be measured and placed; its runnable
                // shows it later.
                star.setVisibility(View.INVISIBLE);
                mainContainer.addView(star);
                // Measured now, so the offsets below keep a star near an edge on screen.
                star.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                random = new Random();
                int randomX = random.nextInt(w);
                randomX = randomX + 1;
                random = new Random();
                int randomY = random.nextInt(h);
                randomY = randomY + 1;
                // A point in the right half is moved left by the star's width. For example, on a
                // 1080-pixel-wide screen an x of 1080 with a 48-pixel star becomes 1032, so the
                // star ends at the edge.
                if (randomX > m.widthPixels / 2) {
                    randomX -= star.getMeasuredWidth();
                }

                // The same shift applies vertically for points in the lower half.
                if (randomY > m.heightPixels / 2) {
                    randomY -= star.getMeasuredHeight();
                }

                star.setX(randomX);
                star.setY(randomY);
                // A final copy of the loop index, so the runnable can log which star it is.
                final int pos = i;
                starRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Debug.e("call pos:" + pos, "run ");
                        star.setVisibility(View.VISIBLE);
                        star.startAnimation(starAnim);
                    }
                };
                handler.postDelayed(starRunnable, time);

                starAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removes the star from layout once its fade ends, so it does not stay on
                        // screen.
                        star.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        } catch (Exception e) {
            // Any failure while building the splash is only logged, and the launch then depends on
            // whether the zoom listener was set.
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Drops the pending stars and the delayed start of LoginActivity, so leaving the splash
        // early does not open the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
