/*
 * Scans QR codes from the camera preview and routes each decoded result: app scheme URLs either
 * start a QR login check or are opened by SchemeRouter, internal URLs open in a web view, and
 * anything else brings up a dialog. The camera is opened in onResume once the SurfaceView surface
 * exists, either directly or from surfaceCreated, and the CaptureHandler is built at that point;
 * onPause tears the handler and camera down again. Network status is cached in networkStatus and,
 * through updateNetworkState, turns the viewfinder and decoding on or off and shows the no-network
 * view. The login confirm screen, started with request code 1001, finishes this activity when it
 * returns RESULT_OK.
 */
package com.baijiahulian.tianxiao.account.sdk.ui.scancode;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.baijiahulian.tianxiao.account.sdk.R;
import com.baijiahulian.tianxiao.account.sdk.model.TXAScanCodeLoginModel;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;
import com.baijiahulian.tianxiao.model.TXSchemeUrlModel;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.google.zxing.InactivityTimer;
import com.google.zxing.Result;
import com.google.zxing.ViewfinderView;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

import java.io.IOException;

import rx.functions.Action1;

import unnamed.ApiError;
import unnamed.AppServices;
import unnamed.BaseActivity;
import unnamed.BaseDataService2;
import unnamed.PermissionUtils;
import unnamed.LoadingDialog;
import unnamed.PhoneDialer;
import unnamed.SchemeRouter;
import unnamed.CaptureHandler;

/**
 * Description 识别二维码界面.
 */
public class TXAScanCodeActivity extends BaseActivity implements SurfaceHolder.Callback, TXNetworkChangeManager.NetworkChangeListener {

    /**
     * Created only in initCamera2 after the camera opens, and nulled in onResume and onPause, so
     * every use checks for null.
     */
    private CaptureHandler captureHandler;
    /**
     * Whether the preview surface currently exists; set in surfaceCreated, cleared in
     * surfaceDestroyed, and in onResume it decides between opening the camera at once and waiting
     * for the callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;

    private ViewfinderView viewfinderView;
    private View noNetworkView;

    private CameraManager cameraManager;
    private SurfaceView surfaceView;
    /**
     * Last known connectivity, first read in onCreate and then kept current by
     * onNetworkStatusChanged.
     */
    private TXNetworkChangeManager.NetworkStatus networkStatus;

    public static void start(final Context context) {
        // The activity is started only after CAMERA permission is granted; on denial nothing
        // happens.
        PermissionUtils.request(context, Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    Intent intent = new Intent(context, TXAScanCodeActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Exposes the current instances; the handler and camera manager are replaced across pause and
     * resume, so a reference held elsewhere can go stale.
     */
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txa_activity_scan_code);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the display on while scanning; the flag is added to the window before
        // super.onCreate runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.tx_scan_it));
        initToolbar();
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        noNetworkView = findViewById(R.id.tv_no_network);
        // Registered here and removed only in onDestroy, so network callbacks keep arriving while
        // the activity is paused.
        TXNetworkChangeManager.getInstance((Context) this).addListener(this);
        networkStatus = TXNetworkChangeManager.getInstance((Context) this).getNetworkStatus();
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager on every resume, since onPause closes the driver of the previous
        // one.
        cameraManager = new CameraManager(getApplication());

        viewfinderView.setCameraManager(cameraManager);

        // Cleared so that initCamera2 builds a fresh handler for this resume.
        captureHandler = null;

        inactivityTimer.onResume();

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera2(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }

        // Applies the cached network state; if the surface is not ready yet the handler is still
        // null here, so initCamera2 applies the state again once it creates the handler.
        updateNetworkState();

    }

    /**
     * When offline, the viewfinder stops scanning, the no-network view is shown and decoding is
     * disabled if a handler exists; any other status reverses all three.
     */
    private void updateNetworkState() {
        if (networkStatus == TXNetworkChangeManager.NetworkStatus.DISCONNECTED) {
            pauseScanning();
            noNetworkView.setVisibility(View.VISIBLE);
            if (captureHandler != null)
                captureHandler.setDecodingEnabled(false);
        } else {
            resumeScanning();
            noNetworkView.setVisibility(View.INVISIBLE);
            if (captureHandler != null)
                captureHandler.setDecodingEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        pauseScanning();
        // The handler is quit and dropped before the camera driver is closed below; the next
        // resume creates a new one through initCamera2.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        cameraManager.closeDriver();
        // The callback was added in onResume only when no surface existed, so it is removed only
        // in that case.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        TXNetworkChangeManager.getInstance((Context) this).removeListener(this);
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera2 then throws IllegalStateException for it.
        if (holder == null) {
            Log.e("TXAScanCodeActivity", "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Prevents a repeated callback from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume will wait for surfaceCreated again instead of opening the camera
        // directly.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Stops the viewfinder from scanning.
     */
    public void pauseScanning() {
        viewfinderView.setScannable(false);
    }

    /**
     * Lets the viewfinder scan again.
     */
    public void resumeScanning() {
        viewfinderView.setScannable(true);
    }

    /**
     * Handles one decoded result: ZXing's ResultParser classifies it, carriage returns are
     * stripped from the display text, and only URI results are routed to login, SchemeRouter or a
     * web view; every other type gets the unrecognized-content dialog.
     */
    public void handleResult(Result rawResult) {
        // Pause images in order to debounce.
        viewfinderView.setScannable(false);
        inactivityTimer.onActivity();
        ParsedResult result = ResultParser.parseResult(rawResult);
        String content = result.getDisplayResult().replace("\r", "");
        ParsedResultType type = result.getType();
        switch (type) {
            case URI:
                // A non-null model means the URI is an app scheme URL, and its action then chooses
                // between the QR login check and general scheme handling.
                TXSchemeUrlModel schemeModel = SchemeRouter.getInstance().parseSchemeUrl(content);
                if (schemeModel != null) {
                    // This action value marks a login QR code, and the whole scanned content is
                    // sent to the server check.
                    if ("A1000001".equals(schemeModel.action))
                        // scan qrid
                        loginWithQrCode(content);
                    else if (SchemeRouter.getInstance().openUrl(this, content))
                        finish();
                    else
                        showOpenUrlDialog(content);
                } else if (SchemeRouter.getInstance().isInternalUrl(content)) {
                    // Not a scheme URL but recognised as internal by SchemeRouter, so it opens in
                    // the in-app web view and the scanner closes.
                    TXWebViewFragment.launch(this, content);
                    finish();
                } else
                    showOpenUrlDialog(content);
                break;
            case TEXT:
            case ADDRESSBOOK:
            default:
                showUnrecognizedDialog(content);
                break;
        }
    }

    private void restartPreview() {
        // Does nothing when no handler exists, i.e. before the camera has opened or after onPause.
        if (captureHandler != null)
            captureHandler.sendEmptyMessage(R.id.txa_scan_code_restart_preview);
    }

    private void loginWithQrCode(final String qrDataStr) {
        // The loading dialog is dismissed in the callback, and only if the activity is still
        // alive.
        LoadingDialog.show(this);
        AppServices.getInstance().getLessonService().checkQrCode(this, qrDataStr, new BaseDataService2.ModelCallback<TXAScanCodeLoginModel>() {
            @Override
            public void onResult(ApiError response, TXAScanCodeLoginModel result, Object userData) {
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    // Code 0 means the check passed, and the confirm screen is started with
                    // request 1001 so that its RESULT_OK closes this scanner in onActivityResult;
                    // any other code shows the server message.
                    if (response.code == 0)
                        TXAScanCodeLoginActivity.start(TXAScanCodeActivity.this, result.qrid, 1001);
                    else
                        showLoginError(response.msg);
                }
            }
        });
    }

    /**
     * Both buttons and any dismissal of this dialog restart the preview so scanning can continue.
     */
    private void showLoginError(String msg) {
        if (isActivityAlive())
            new AlertDialog.Builder(this).setMessage(msg)
                    .setNegativeButton(R.string.tx_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            restartPreview();
                        }
                    })
                    .setPositiveButton(R.string.txa_restart_scan, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            restartPreview();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            restartPreview();
                        }
                    })
                    .setCancelable(true).show();
    }

    private void showOpenUrlDialog(final String url) {
        // The negative button goes back by finishing, the positive button opens the URL through
        // PhoneDialer and then finishes, and any dismissal also sends a preview restart.
        if (isActivityAlive())
            new AlertDialog.Builder(this).setMessage(String.format(getString(R.string.txa_other_url), url))
                    .setNegativeButton(R.string.tx_go_back, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton(R.string.txa_open_url, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            restartPreview();
                            PhoneDialer.openUrl(TXAScanCodeActivity.this, url);
                            finish();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            restartPreview();
                        }
                    })
                    .setCancelable(true).show();
    }

    private void showUnrecognizedDialog(final String content) {
        // Offers going back, which finishes, or continuing to scan, which restarts the preview, as
        // does any dismissal.
        if (isActivityAlive())
            new AlertDialog.Builder(this).setMessage(String.format(getString(R.string.txa_unrecognized_content), content))
                    .setNegativeButton(R.string.tx_go_back, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton(R.string.txa_continue_scan, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            restartPreview();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            restartPreview();
                        }
                    })
                    .setCancelable(true).show();
    }

    private void initCamera2(SurfaceHolder surfaceHolder) {
        // Called from onResume when the surface already exists or from surfaceCreated; a null
        // holder stops here with an exception.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A call while the camera is already open is ignored, so the driver is opened at most once
        // per resume.
        if (cameraManager.isOpen()) {
            Log.w("TXAScanCodeActivity", "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (captureHandler == null) {
                captureHandler = new CaptureHandler(this, cameraManager);
                // Re-applies the network state now that a handler exists to receive
                // setDecodingEnabled.
                updateNetworkState();
            }
        } catch (IOException ioe) {
            Log.w("TXAScanCodeActivity", ioe);
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            Log.w("TXAScanCodeActivity", "Unexpected error initializing camera", e);
            showCameraErrorDialog();
        }
    }

    private void showCameraErrorDialog() {
        if (isActivityAlive())
            new AlertDialog.Builder(this).setTitle(getString(R.string.app_name))
                    .setMessage(getString(R.string.txa_scan_code_camera_framework_bug))
                    .setPositiveButton(R.string.tx_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the login confirm screen closes the scanner; any other
        // result leaves it open.
        if (requestCode == 1001 && resultCode == RESULT_OK)
            finish();
    }

    @Override
    public void onNetworkStatusChanged(TXNetworkChangeManager.NetworkStatus status) {
        // Cached first so that onResume can reapply the latest status after a pause.
        this.networkStatus = status;
        updateNetworkState();
    }
}
