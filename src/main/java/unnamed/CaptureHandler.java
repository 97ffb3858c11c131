package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baijiahulian.tianxiao.account.sdk.R;
import com.baijiahulian.tianxiao.account.sdk.ui.scancode.TXAScanCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Drives the code scanner: asks the camera for preview frames, decodes them for QR codes on a
 * decode thread, and hands a found code to the scan screen. Scanning pauses while there is no
 * network (setDecodingEnabled(false)) and resumes with setDecodingEnabled(true); quitSynchronously()
 * stops it for good.
 */
public class CaptureHandler extends Handler {

    private static final int MSG_DECODE = 1;
    private static final int MSG_DECODE_SUCCEEDED = 2;
    private static final int MSG_DECODE_FAILED = 3;
    private static final int MSG_QUIT = 4;

    private final TXAScanCodeActivity activity;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;
    private boolean scanning = true;
    private boolean networkPaused;
    private boolean frameInFlight;
    private boolean stopped;

    public CaptureHandler(TXAScanCodeActivity activity, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        this.decodeThread = new DecodeThread();
        decodeThread.start();
        cameraManager.startPreview();
        requestFrame();
    }

    /**
     * Resumes (true) or pauses (false) decoding.
     */
    public void setDecodingEnabled(boolean enabled) {
        networkPaused = !enabled;
        if (enabled) {
            requestFrame();
        }
    }

    /**
     * Stops the preview and the decode thread.
     */
    public void quitSynchronously() {
        stopped = true;
        cameraManager.stopPreview();
        Handler decodeHandler = decodeThread.getHandler();
        if (decodeHandler != null) {
            decodeHandler.sendEmptyMessage(MSG_QUIT);
        }
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message message) {
        if (stopped) {
            return;
        }
        if (message.what == R.id.txa_scan_code_restart_preview) {
            scanning = true;
            activity.resumeScanning();
            requestFrame();
        } else if (message.what == MSG_DECODE_SUCCEEDED) {
            frameInFlight = false;
            scanning = false;
            activity.handleResult((Result) message.obj);
        } else if (message.what == MSG_DECODE_FAILED) {
            frameInFlight = false;
            requestFrame();
        }
    }

    private void requestFrame() {
        Handler decodeHandler = decodeThread.getHandler();
        if (scanning && !networkPaused && !frameInFlight && !stopped && decodeHandler != null) {
            frameInFlight = true;
            cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        }
    }

    /**
     * Decodes preview frames (message obj: the frame bytes, arg1/arg2: its width and height).
     */
    private class DecodeThread extends Thread {
        private Handler handler;
        private final MultiFormatReader reader = new MultiFormatReader();

        DecodeThread() {
            super("scan-code-decode");
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
            reader.setHints(hints);
        }

        synchronized Handler getHandler() {
            while (handler == null && isAlive()) {
                try {
                    wait(50L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return handler;
        }

        @Override
        public void run() {
            Looper.prepare();
            synchronized (this) {
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        if (message.what == MSG_DECODE) {
                            decode((byte[]) message.obj, message.arg1, message.arg2);
                        } else if (message.what == MSG_QUIT) {
                            Looper.myLooper().quit();
                        }
                    }
                };
                notifyAll();
            }
            Looper.loop();
        }

        private void decode(byte[] data, int width, int height) {
            Result result = null;
            LuminanceSource source = data == null ? null : cameraManager.buildLuminanceSource(data, width, height);
            if (source != null) {
                try {
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException e) {
                    result = null;
                } finally {
                    reader.reset();
                }
            }
            if (result != null) {
                Message.obtain(CaptureHandler.this, MSG_DECODE_SUCCEEDED, result).sendToTarget();
            } else {
                Message.obtain(CaptureHandler.this, MSG_DECODE_FAILED).sendToTarget();
            }
        }
    }
}
