/*
 * Game loop: while bRun is true, it sleeps for the view's delay, then sends empty message 0 to
 * ballHandler. Clearing bRun stops it after the current sleep.
 */
package com.example.u7_springball;

public class ThreadWorker extends Thread {
    MainActivity mAct;
    public boolean bRun;
    ThreadWorker(MainActivity activity) {
        mAct = activity;
        bRun = true;
    }
    @Override
    public void run() {
        while(bRun) {
            try {
                Thread.sleep(mAct.vf1.getVelocity());
                    mAct.ballHandler.sendEmptyMessage(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
