/*
 * Plain stand-in for the scanner view of me.dm7.barcodescanner:zbar: the camera and the ZBar
 * native decoder are a device that cannot run here. Only the members the app calls, plus scan(),
 * which plays the camera seeing a code.
 */
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private boolean cameraStarted;
    private boolean previewing;

    public ZBarScannerView(Context context) {
        super(context);
    }

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraStarted = true;
        previewing = true;
    }

    public void stopCamera() {
        cameraStarted = false;
        previewing = false;
    }

    /** Scanning goes on after a result only once this is called, as on the real view. */
    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        previewing = cameraStarted;
    }

    /**
     * The camera sees a code with this text: while the camera runs and a handler is set, the
     * handler gets the result, and the preview pauses (the handler is taken) until
     * resumeCameraPreview.
     */
    public void scan(String contents) {
        if (!previewing || resultHandler == null) {
            return;
        }
        ResultHandler handler = resultHandler;
        resultHandler = null;
        previewing = false;
        handler.handleResult(new Result(contents));
    }
}
