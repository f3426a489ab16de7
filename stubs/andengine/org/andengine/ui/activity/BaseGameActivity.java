/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

import java.io.IOException;

/**
 * An activity running a game: on create it makes the engine and runs the resources, scene and
 * populate callbacks; its content is a surface whose touches go to the engine, in camera
 * coordinates. The engine runs while the activity is resumed.
 */
public abstract class BaseGameActivity extends Activity implements IGameInterface {
    protected Engine mEngine;

    /**
     * Runs the resource, scene and populate steps straight away inside onCreate, where AndEngine
     * waits for its GL surface to be created; the populate callback here does nothing further.
     */
    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mEngine = onCreateEngine(onCreateEngineOptions());
        // A plain View stands in for AndEngine's render surface, and nothing is drawn on it.
        View surface = new View(this);
        surface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View pView, MotionEvent pEvent) {
                Camera camera = mEngine.getCamera();
                // Each touch becomes a fresh event scaled to the camera size with y flipped,
                // without AndEngine's event pooling.
                final TouchEvent touch = TouchEvent.obtain(pEvent.getX() * camera.getWidth() / pView.getWidth(),
                        (pView.getHeight() - pEvent.getY()) * camera.getHeight() / pView.getHeight(), pEvent.getActionMasked());
                runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        mEngine.onTouchEvent(touch);
                    }
                });
                return true;
            }
        });
        setContentView(surface);
        try {
            onCreateResources(new OnCreateResourcesCallback() {
                @Override
                public void onCreateResourcesFinished() {
                    try {
                        onCreateScene(new OnCreateSceneCallback() {
                            @Override
                            public void onCreateSceneFinished(Scene pScene) {
                                mEngine.setScene(pScene);
                                try {
                                    onPopulateScene(pScene, new OnPopulateSceneCallback() {
                                        @Override
                                        public void onPopulateSceneFinished() {
                                        }
                                    });
                                } catch (IOException e) {
                                    throw new IllegalStateException(e);
                                }
                            }
                        });
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Engine onCreateEngine(EngineOptions pEngineOptions) {
        return new Engine(pEngineOptions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEngine.start();
    }

    @Override
    protected void onPause() {
        mEngine.stop();
        super.onPause();
    }

    public Engine getEngine() { return mEngine; }

    public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }

    public void runOnUpdateThread(Runnable pRunnable) { mEngine.runOnUpdateThread(pRunnable); }
}
