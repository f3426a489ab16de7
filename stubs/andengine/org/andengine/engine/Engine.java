/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the game: once started, it updates the current scene, its handlers and the camera every
 * STEP seconds on the main looper (which is the update thread here). It draws nothing.
 */
public class Engine {
    public static final float STEP = 1 / 60f;

    private final Camera mCamera;
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
    private final List<Runnable> mUpdateThreadRunnables = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Scene mScene;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) return;
            // Each update counts exactly 1/60 s, whatever time passed, unlike AndEngine's Engine,
            // which passes the time measured since the last update.
            onUpdate(STEP);
            mHandler.postDelayed(this, (long) (STEP * 1000));
        }
    };

    public Engine(EngineOptions pEngineOptions) {
        mCamera = pEngineOptions.getCamera();
    }

    public Camera getCamera() { return mCamera; }

    public Scene getScene() { return mScene; }

    public void setScene(Scene pScene) { mScene = pScene; }

    public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }

    public void registerUpdateHandler(IUpdateHandler pHandler) { mUpdateHandlers.add(pHandler); }

    public void unregisterUpdateHandler(IUpdateHandler pHandler) { mUpdateHandlers.remove(pHandler); }

    /** Runs the runnable at the start of the next update. */
    public void runOnUpdateThread(Runnable pRunnable) {
        synchronized (mUpdateThreadRunnables) {
            mUpdateThreadRunnables.add(pRunnable);
        }
    }

    public void start() {
        if (mRunning) return;
        mRunning = true;
        mHandler.postDelayed(mTick, (long) (STEP * 1000));
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public void onUpdate(float pSecondsElapsed) {
        List<Runnable> runnables;
        synchronized (mUpdateThreadRunnables) {
            runnables = new ArrayList<>(mUpdateThreadRunnables);
            mUpdateThreadRunnables.clear();
        }
        for (Runnable runnable : runnables) runnable.run();
        for (IUpdateHandler handler : new ArrayList<>(mUpdateHandlers)) handler.onUpdate(pSecondsElapsed);
        if (mScene != null) mScene.onUpdate(pSecondsElapsed);
        mCamera.onUpdate(pSecondsElapsed);
    }

    /**
     * A touch at a point of the camera's view, from its lower left corner: the HUD takes it first,
     * then the scene at that point of the scene.
     */
    public boolean onTouchEvent(TouchEvent pTouchEvent) {
        if (mCamera.hasHUD() && mCamera.getHUD().onSceneTouchEvent(pTouchEvent)) return true;
        if (mScene == null) return false;
        return mScene.onSceneTouchEvent(TouchEvent.obtain(mCamera.getXMin() + pTouchEvent.getX(),
                mCamera.getYMin() + pTouchEvent.getY(), pTouchEvent.getAction()));
    }
}
