/*
 * Robolectric tests of the real activity: each test sets it up, reads the ball's circle by drawing
 * a frame onto a recording canvas, and advances play by running main-looper tasks until a worker
 * message moves the ball. The seek bars steer the game, and the view's public fields expose
 * position, direction, score and the worker's run flag.
 */
package com.example.u7_springball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller;
    MainActivity a;
    GameView v;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        v = a.vf1;
    }

    /**
     * Runs after every test, so each one also checks that destroying the activity lets the worker
     * thread end.
     */
    @After
    public void destroyStopsWorker() throws InterruptedException {
        controller.destroy();
        a.worker.join(5000);
        assertFalse(a.worker.isAlive());
    }

    // Draws one frame and returns the ball's circle: x, y, radius.
    float[] frame() {
        float[] c = new float[3];
        // Only drawCircle is overridden, so c keeps the last circle the frame draws.
        v.draw(new Canvas() {
            @Override
            public void drawCircle(float x, float y, float r, Paint p) {
                c[0] = x; c[1] = y; c[2] = r;
            }
        });
        return c;
    }

    // Runs the main looper's tasks as they come until the worker's next message moves the ball.
    void tick() throws InterruptedException {
        ShadowLooper l = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        // Captures the position once, then runs one task at a time until it changes; an empty
        // queue means the worker has not sent yet, so it sleeps a millisecond, failing after ten
        // seconds.
        for (int x = v.xBallPos, y = v.yBallPos; x == v.xBallPos && y == v.yBallPos; l.runOneTask())
            while (l.isIdle()) {
                assertTrue(System.currentTimeMillis() < end);
                Thread.sleep(1);
            }
    }

    // Puts the paddle off beside the ball, towards the middle.
    void paddle(int off) {
        // Progress is an x coordinate because the max equals the width; e.g. width 1000, ball at
        // 700 and off 20 put the paddle at 680.
        v.sbPaddel.setProgress(v.xBallPos > v.getWidth() / 2 ? v.xBallPos - off : v.xBallPos + off);
    }

    @Test
    public void startDrawsBallAtTopAndCentersPaddle() {
        float[] c = frame();
        // E.g. height 800 gives 800/4*20/100+3 = 43; y equals the radius, so the ball starts
        // touching the top.
        assertEquals(v.getHeight() / 4 * 20 / 100 + 3, c[2], 0);
        assertEquals(c[2], c[1], 0);
        assertEquals(v.getWidth(), v.sbPaddel.getMax());
        assertEquals(v.getWidth() / 2, v.sbPaddel.getProgress());
    }

    @Test
    public void ballMovesEveryTickAndScoresEachWall() throws InterruptedException {
        int r = (int) frame()[2];
        v.sbSpeed.setProgress(200);
        boolean left = false, right = false, top = false, bottom = false;
        while (!(left && right && top && bottom)) {
            int p = v.iPunkte;
            boolean l2r = v.bL2R, o2u = v.bO2U;
            paddle(r); // within the radius: a hit
            tick();
            assertTrue(v.xBallPos >= r && v.yBallPos >= r && v.xBallPos <= v.getWidth() - r && v.yBallPos <= v.getHeight() - r);
            right |= l2r && !v.bL2R;
            left |= !l2r && v.bL2R;
            bottom |= o2u && !v.bO2U;
            top |= !o2u && v.bO2U;
            // Each reversed direction flag is one point, so a corner bounce scores two.
            assertEquals(p + (l2r != v.bL2R ? 1 : 0) + (o2u != v.bO2U ? 1 : 0), v.iPunkte);
            assertTrue(a.worker.bRun);
        }
    }

    @Test
    public void missingThePaddleEndsTheGame() throws InterruptedException {
        int r = (int) frame()[2];
        v.sbSpeed.setProgress(200);
        // Steps until the vertical flag clears; with the paddle out of reach on every step, that
        // step must have stopped the worker.
        while (v.bO2U) {
            paddle(r + 1); // just beyond the radius: a miss
            tick();
        }
        assertFalse(a.worker.bRun);
        int x = v.xBallPos, y = v.yBallPos;
        a.worker.join(5000);
        // Queued messages still run, but the run flag keeps them from moving the ball.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.worker.isAlive());
        assertEquals(x, v.xBallPos);
        assertEquals(y, v.yBallPos);
    }

    @Test
    public void speedSeekBarSetsWorkerWait() throws InterruptedException {
        frame();
        v.sbSpeed.setProgress(100);
        assertEquals(110, v.getVelocity());
        long t = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idle(); // later messages are sent after t
        for (int i = 0; i < 3; i++)
            tick();
        // Three moves after t span at least two full waits, so 220 ms is the lower bound.
        assertTrue(System.nanoTime() - t >= 2 * 110_000_000L);
    }

    @Test
    public void sizeSeekBarSetsRadiusOnNextFrame() {
        frame();
        v.sbSize.setProgress(100);
        assertEquals(v.getHeight() / 4 + 3, frame()[2], 0);
    }

    @Test
    public void framesShowScoreAndTimeAndEveryTenthAddsAPoint() throws InterruptedException {
        frame();
        assertEquals("Zeit:0", v.tvTimer.getText().toString());
        // Nine frames in all keep the score at 0; the tenth, after a one-second sleep, adds a
        // point and shows a nonzero time.
        for (int i = 2; i < 10; i++) {
            frame();
            assertEquals("Punkte:0", v.tvPunkte.getText().toString());
        }
        Thread.sleep(1000);
        frame();
        assertEquals("Punkte:1", v.tvPunkte.getText().toString());
        assertTrue(v.tvTimer.getText().toString().matches("Zeit:[1-9]\\d*"));
    }
}
