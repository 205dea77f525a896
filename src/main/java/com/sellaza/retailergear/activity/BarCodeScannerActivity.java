/*
 * Opens the camera on each resume, shows its preview on the SurfaceView once a surface exists, and
 * passes every preview frame through one shared MultiFormatReader in onPreviewFrame. The first
 * frame that decodes sets mFound, returns the text through setResult and finishes the activity;
 * the flag makes later frames return at once. The camera is released on pause and destroy, so
 * preview starts either from the holder callback for a new surface or from onResume for a surface
 * that outlived a pause. The action bar title and the hint come from the "bn" or default strings,
 * as the stored language says.
 */
package com.sellaza.retailergear.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sellaza.retailergear.R;
import com.sellaza.retailergear.utils.AppsSettings;

/*
 * Previews the camera and decodes each preview frame; the first barcode found goes back to the
 * caller as the "result" extra with RESULT_OK. Back returns nothing (RESULT_CANCELED).
 */
public class BarCodeScannerActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public Context mContext;
    public Camera mCamera;
    public SurfaceView surfaceView;
    public TextView txtScanHint;
    /**
     * One reader serves every frame; the finally block in onPreviewFrame resets it after each
     * decode attempt, whether it succeeded or not.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * Set on the first decoded frame, so frames that arrive before finish() takes effect are
     * skipped and setResult runs only once. Nothing clears it, so it lasts for this activity
     * instance.
     */
    private boolean mFound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code_scanner);
        mContext = BarCodeScannerActivity.this;

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        // Registers this activity for the surface callbacks: surfaceCreated starts the preview
        // once the surface is ready, and surfaceDestroyed stops it.
        surfaceView.getHolder().addCallback(this);
        txtScanHint = (TextView) findViewById(R.id.txtScanHint);

        // Only the exact value "bn" picks the _bn strings; any other stored value gets the default
        // strings.
        if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
            convertBangla();
        } else {
            convertEnglish();
        }
    }

    private void convertBangla() {
        getSupportActionBar().setTitle("" + getString(R.string.barcode_bn));
        txtScanHint.setText("" + getString(R.string.scan_barcode_hint_bn));
    }

    private void convertEnglish() {
        getSupportActionBar().setTitle("" + getString(R.string.barcode));
        txtScanHint.setText("" + getString(R.string.scan_barcode_hint));
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Called on every resume because onPause releases the camera. With no argument, open()
            // takes the first back-facing camera and returns null if there is none, so the next
            // line throws and the catch below finishes the activity.
            mCamera = Camera.open();
            // Frames are delivered on the thread that opened the camera, here the main thread.
            mCamera.setPreviewCallback(this);
            // back from a pause with the surface still there: no surfaceCreated comes
            SurfaceHolder holder = surfaceView.getHolder();
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                surfaceCreated(holder);
            }
        } catch (Exception e) {
            // no camera, or no permission for it
            Log.e("BarCodeScanner", "camera not opened " + e.toString());
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                // The display must be set before startPreview; without it no preview starts and no
                // frames arrive.
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (Exception e) {
                Log.e("BarCodeScanner", "preview not started " + e.toString());
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // Only the preview stops here; the camera stays open until onPause releases it.
            mCamera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mFound) {
            return;
        }
        // The frame is taken to be in the camera's default NV21 layout, whose first width*height
        // bytes are the luminance plane that PlanarYUVLuminanceSource reads. For a 640x480 preview
        // that is the first 307200 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop is the whole frame (left 0, top 0, full width and height), and false leaves it
        // unmirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // HybridBinarizer turns the luminance into black and white; decode tries every format
            // the reader supports and throws a ReaderException subclass when nothing is found.
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            mFound = true;
            Intent intent = new Intent();
            // The caller reads the decoded text from the "result" extra.
            intent.putExtra("result", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // no barcode in this frame
        } finally {
            // Clears the reader's state so each frame is decoded on its own.
            mReader.reset();
        }
    }

    /**
     * Can be called more than once: the null check and the null assignment let both onPause and
     * onDestroy call it. The preview callback is removed first so no frame reaches onPreviewFrame
     * while the camera is being released.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }
}
