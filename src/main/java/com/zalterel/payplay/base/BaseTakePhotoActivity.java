/*
 * Adds picture taking to a BaseActivity: the TakePhoto helper is made in beforeSetContentView, so
 * it exists before the layout and initView, and the state save, activity result and permission
 * answer hooks are forwarded to it. invoke decides whether a TakePhoto call may run now; a call
 * waiting on a permission is kept until the user's answer arrives and is handed back with it.
 */
package com.zalterel.payplay.base;

import android.content.Intent;
import android.os.Bundle;

import com.zalterel.payplay.utils.Toast;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * A BaseActivity that picks or takes pictures: takePhoto is ready (with compression on, so
 * results carry a compress path) by initView, results come to takeSuccess, and a failure or a
 * cancel is toasted. Calls that need a permission wait for the user's answer.
 */
public abstract class BaseTakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    protected TakePhoto takePhoto;
    /**
     * Set only when the permission check answers WAIT and read in onRequestPermissionsResult; it
     * is still null there if no call has waited.
     */
    private InvokeParam invokeParam;

    @Override
    public void beforeSetContentView(Bundle savedInstanceState) {
        // The invocation handler wraps the implementation so each TakePhoto call first goes
        // through invoke for its permission check.
        takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        takePhoto.onEnableCompress(CompressConfig.ofDefaultConfig(), true);
        // Passing the saved state lets the helper restore what it wrote in onSaveInstanceState
        // after the activity is recreated.
        takePhoto.onCreate(savedInstanceState);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Toast.showToast(msg);
    }

    @Override
    public void takeCancel() {
        Toast.showToast("取消选择");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        takePhoto.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera, gallery and crop results come back here, and the helper turns them into
        // takeSuccess, takeFail or takeCancel.
        takePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }
}
