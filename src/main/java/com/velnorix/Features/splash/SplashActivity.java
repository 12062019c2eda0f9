/*
 * Shows the splash layout, starts the BLE SDK, and after SPLASH_TIMEOUT opens the next screen
 * chosen by the stored login flag. The timer task calls movetoNextActivity, which either navigates
 * and finishes or starts a permission request and returns. Whenever onRequestPermissionsResult
 * runs, it sets permissionsAnswered and calls movetoNextActivity again, so that second call takes
 * the navigation branch. addPresenter supplies the presenter; onPresenterCreated stores it and
 * attaches this activity as its view.
 */
package com.velnorix.Features.splash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velnorix.Base.BaseActivity;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.login.LoginActivity;
import com.velnorix.R;
import com.velnorix.prefManager.PreferenceManager;
import com.belnolix.devicelib.FitBleKit;

import java.util.Timer;
import java.util.TimerTask;

import rebus.permissionutils.AskAgainCallback;
import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionManager;
import rebus.permissionutils.PermissionUtils;
import rebus.permissionutils.SmartCallback;

/**
 * Activity for initial loading. After a short delay it checks the required permissions and moves
 * to the home screen or the login screen depending on the login state.
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView {
    /**
     * Root layout, bound in initView and handed out by addView.
     */
    private RelativeLayout rl_main;
    private AppCompatTextView tv_version_name;
    private SplashPresenter splashPresenter;
    /**
     * Request code for both ActivityCompat.requestPermissions calls; onRequestPermissionsResult
     * never compares requestCode, so results for any code take the same path.
     */
    public static final int READ_EXST = 3;
    /**
     * One-shot timer that fires the navigation; it stays null until initView runs, hence the null
     * checks in onBackPressed and onDestroy.
     */
    private Timer timer;
    /**
     * Delay in milliseconds before the navigation task runs, so 3000 is three seconds.
     */
    private static final long SPLASH_TIMEOUT = 3000;
    /**
     * Set once the user has answered the permission request: the answer stands, and the next
     * screen opens without asking again.
     */
    private boolean permissionsAnswered;

    /**
     * Creates the presenter for this activity.
     */
    @Override
    public SplashPresenter addPresenter() {
        return new SplashPresenter();
    }

    @Override
    public void onPresenterCreated(SplashPresenter presenter) {
        splashPresenter = presenter;
        presenter.attachView(this);
    }

    /**
     * Loads the UI and initialises the BLE SDK.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A failing SDK init is only printed, so the layout, timer and navigation still go ahead.
        try {
            FitBleKit.getInstance().initSDK(this);
        }catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    /**
     * initialize all views and start the splash timer
     */
    private void initView() {
        rl_main = findViewById(R.id.rl_main);
        tv_version_name = findViewById(R.id.tv_version_name);
        try {
            tv_version_name.setText("v 1.2");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // java.util.Timer runs the task once on its own worker thread after SPLASH_TIMEOUT. The
        // login flag is read when the task fires, not when it is scheduled.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // true leads to FragmentHolderActivity, false to LoginActivity;
                // onRequestPermissionsResult repeats the same choice.
                if (new PreferenceManager(PetCareApplication.getGlobalContext()).getIsLoggedIn()) {
                    movetoNextActivity(FragmentHolderActivity.class);
                } else {
                    movetoNextActivity(LoginActivity.class);
                }
            }
        }, SPLASH_TIMEOUT);

    }

    /**
     * Starts mClass and finishes when the permission check passes or the user has answered the
     * request; otherwise it asks for permissions and returns without navigating.
     */
    private void movetoNextActivity(Class mClass) {
        // API 34 and later check eight permissions through ContextCompat and request them
        // directly; older versions check and ask for four, including CAMERA, through the
        // permission library.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Permissions are requested only when none of them has been granted
            if (!permissionsAnswered && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_MEDIA_IMAGES)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_MEDIA_VIDEO)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.BLUETOOTH_PRIVILEGED) != PackageManager.PERMISSION_GRANTED) {
                // If any of the six listed permissions needs a rationale, which the system reports
                // after the user has denied it once, the two Bluetooth permissions join the
                // request; otherwise only the four media, storage and location permissions are
                // asked for.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_MEDIA_IMAGES) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.BLUETOOTH_CONNECT) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.BLUETOOTH_SCAN)) {
                    // The answer arrives later in onRequestPermissionsResult; this call returns
                    // without navigating.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN},
                            READ_EXST);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            READ_EXST);
                }
            } else {
                // Reached when permissionsAnswered is set or at least one of the eight permissions
                // is already granted. CLEAR_TOP plus finish leaves the splash off the back stack.
                startActivity(new Intent(SplashActivity.this, mClass).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        } else {
            // && binds tighter than ||, so this reads answered || (all four granted). Unlike the
            // API 34 branch, one missing permission is enough to trigger the request.
            if (permissionsAnswered || PermissionUtils.isGranted(this, PermissionEnum.READ_EXTERNAL_STORAGE) && PermissionUtils.isGranted(this, PermissionEnum.ACCESS_FINE_LOCATION) && PermissionUtils.isGranted(this, PermissionEnum.ACCESS_COARSE_LOCATION) && PermissionUtils.isGranted(this, PermissionEnum.CAMERA)) {
                startActivity(new Intent(SplashActivity.this, mClass).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            } else {
                // askAgain(true) comes with an empty AskAgainCallback, and the SmartCallback only
                // shows toasts, so this branch never navigates by itself.
                PermissionManager.with(SplashActivity.this).permission(PermissionEnum.ACCESS_FINE_LOCATION, PermissionEnum.ACCESS_COARSE_LOCATION, PermissionEnum.READ_EXTERNAL_STORAGE, PermissionEnum.CAMERA).askAgain(true).askAgainCallback(new AskAgainCallback() {
                    @Override
                    public void showRequestPermission(UserResponse response) {}
                }).callback(new SmartCallback() {
                    @Override
                    public void result( boolean allPermissionsGranted, boolean somePermissionsDeniedForever) {
                        if (somePermissionsDeniedForever) {
                            Toast.makeText(SplashActivity.this, "somePermissionsDeniedForever", Toast.LENGTH_SHORT).show();
                        }

                        if (!allPermissionsGranted) {
                            Toast.makeText(SplashActivity.this, "not allPermissionsGranted", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).ask();
            }
        }
    }

    /**
     * All branches end with the same login-based call to movetoNextActivity, which opens the next
     * screen whatever the answer, since permissionsAnswered is now set.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are also forwarded to PermissionManager so the library can deliver them to its
        // own callback.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to PermissionManager
        PermissionManager.handleResult(requestCode, permissions, grantResults);
        // Must be set before the movetoNextActivity calls below. Otherwise those calls could find
        // the permissions still missing and request them again instead of navigating.
        permissionsAnswered = true;
        // grantResults[0] belongs to the first permission requested, READ_MEDIA_IMAGES for both
        // API 34 requests. The length check covers the empty array returned when a request is
        // cancelled.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (new PreferenceManager(PetCareApplication.getGlobalContext()).getIsLoggedIn()) {
                movetoNextActivity(FragmentHolderActivity.class);
            } else {
                movetoNextActivity(LoginActivity.class);
            }
        } else if (PermissionUtils.isGranted(SplashActivity.this, PermissionEnum.READ_EXTERNAL_STORAGE) && PermissionUtils.isGranted(SplashActivity.this, PermissionEnum.ACCESS_FINE_LOCATION) && PermissionUtils.isGranted(SplashActivity.this, PermissionEnum.ACCESS_COARSE_LOCATION) && PermissionUtils.isGranted(SplashActivity.this, PermissionEnum.CAMERA) && PermissionUtils.isGranted(SplashActivity.this, PermissionEnum.ACCESS_COARSE_LOCATION)) {
            // Permission is not granted
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (new PreferenceManager(PetCareApplication.getGlobalContext()).getIsLoggedIn()) {
                    movetoNextActivity(FragmentHolderActivity.class);
                } else {
                    movetoNextActivity(LoginActivity.class);
                }
            } else {
                if (new PreferenceManager(PetCareApplication.getGlobalContext()).getIsLoggedIn()) {
                    movetoNextActivity(FragmentHolderActivity.class);
                } else {
                    movetoNextActivity(LoginActivity.class);
                }
            }
        } else {
            if (new PreferenceManager(PetCareApplication.getGlobalContext()).getIsLoggedIn()) {
                movetoNextActivity(FragmentHolderActivity.class);
            } else {
                movetoNextActivity(LoginActivity.class);
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void showProgressLoading() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void hideProgressLoading() {

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public View addView() {
        // Null before initView has run in onCreate.
        return rl_main;
    }


    @Override
    public void onBackPressed() {
        // Cancelling the timer after leaving stops the pending task from opening a screen over
        // whatever the user returned to. purge drops the cancelled task from the timer's queue.
        super.onBackPressed();
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash closed before its timeout, e.g. on rotation, leaves the navigation to the new one.
        if (timer != null) {
            timer.cancel();
        }
    }
}
