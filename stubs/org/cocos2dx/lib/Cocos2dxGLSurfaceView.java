/*
 * Stand-in for the Cocos2d-x engine's GL view (org.cocos2dx.lib): a GLSurfaceView that takes the
 * engine's renderer and edit text.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private Cocos2dxEditText mEditText;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
    }

    /** Starts the GL thread, which runs the renderer and the queued events. */
    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        setRenderer(renderer);
    }

    public void setCocos2dxEditText(Cocos2dxEditText editText) {
        // Here the edit text is only stored; the real view routes keyboard input through it.
        mEditText = editText;
    }
}
