/*
 * Stand-in for the camera manager of the ZXing Android client (not part of zxing core): opens the
 * device camera through android.hardware.Camera, shows its preview on the given surface and hands
 * single preview frames to a Handler. Without a camera, openDriver throws IOException; on a host
 * whose camera never delivers a preview, no frame ever arrives.
 * A run without a camera feeds it a picture instead: the system property zxing.camera.image names
 * an image file (PNG, JPEG), which is then what the camera sees; each frame asked for reads the
 * file again (with the JDK's ImageIO, on the host the app runs on), so a run can show it another
 * code between scans.
 */
package com.google.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

public final class CameraManager {

    private static final String TAG = "CameraManager";

    /** The system property naming the image file the camera sees. */
    public static final String IMAGE_PROPERTY = "zxing.camera.image";
    private static final long FRAME_MILLIS = 100L;

    private final Context context;
    private Camera camera;
    /** The image file seen instead of a camera's picture, when the property names one. */
    private java.io.File image;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = previewHandler;
            previewHandler = null;
            if (handler == null || camera == null) {
                return;
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size == null) {
                Log.d(TAG, "Got preview callback, but no preview size");
                return;
            }
            handler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
        }
    };

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the back camera and shows its preview on the holder's surface.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        String imagePath = System.getProperty(IMAGE_PROPERTY);
        if (imagePath != null) {
            image = new java.io.File(imagePath);
            if (!image.isFile()) {
                image = null;
                throw new IOException("No camera image " + imagePath);
            }
            return;
        }
        Camera theCamera = camera;
        if (theCamera == null) {
            try {
                theCamera = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException("Failed to open camera", e);
            }
            if (theCamera == null) {
                throw new IOException("No camera");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
    }

    public synchronized boolean isOpen() {
        return camera != null || image != null;
    }

    public synchronized void closeDriver() {
        if (image != null) {
            stopPreview();
            image = null;
        }
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (image != null) {
            previewing = true;
        }
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        }
        previewing = false;
        previewHandler = null;
    }

    /**
     * Asks for one preview frame; it is sent to the handler as message {@code what} with the frame
     * bytes as obj and the frame's width and height as arg1 and arg2.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (image != null && previewing) {
            sendImageFrame(handler, what);
            return;
        }
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Sends the image file's luminance as one preview frame; an unreadable file sends no frame.
     */
    private void sendImageFrame(Handler handler, int what) {
        try {
            java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(image);
            if (picture == null) {
                Log.d(TAG, "Camera image not readable: " + image);
                return;
            }
            int width = picture.getWidth();
            int height = picture.getHeight();
            byte[] luminance = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int rgb = picture.getRGB(x, y);
                    int r = (rgb >> 16) & 0xff;
                    int g = (rgb >> 8) & 0xff;
                    int b = rgb & 0xff;
                    luminance[y * width + x] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
                }
            }
            // A frame every FRAME_MILLIS at most, as a camera's frame rate paces them; a new
            // request replaces a pending one, as a one-shot preview callback does.
            handler.removeMessages(what);
            handler.sendMessageDelayed(handler.obtainMessage(what, width, height, luminance), FRAME_MILLIS);
        } catch (IOException e) {
            Log.d(TAG, "Camera image not readable: " + image, e);
        }
    }

    /**
     * The luminance of a whole preview frame (YUV, luminance plane first).
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
