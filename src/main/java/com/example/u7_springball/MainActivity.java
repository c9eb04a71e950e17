/*
 * Hosts the game screen: it hands the layout's seek bars and text views to the game view, then
 * starts a worker thread whose messages, handled on the main thread, step the ball until a miss or
 * the activity's destruction clears the worker's run flag.
 */
package com.example.u7_springball;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainActivity extends Activity {
    GameView vf1;
    ThreadWorker worker;
    // Moves the ball once per message from the worker; a miss ends the game and the worker.
    Handler ballHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // bRun is tested first, so messages still queued after the game ends no longer move
            // the ball.
            if (worker.bRun && !vf1.doSpringe())
                worker.bRun = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        vf1 = findViewById(R.id.vf1);
        vf1.setSbPaddel(findViewById(R.id.sbPaddel));
        vf1.setSbSpeed(findViewById(R.id.sbSpeed));
        vf1.setSbSize(findViewById(R.id.sbSize));
        vf1.setTvTimer(findViewById(R.id.tvTimer));
        vf1.setTvPunkte(findViewById(R.id.tvPunkte));
        worker = new ThreadWorker(this);
        worker.start();
    }

    @Override
    protected void onDestroy() {
        worker.bRun = false;
        super.onDestroy();
    }
}
