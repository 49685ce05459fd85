/*
 * Base screen that sets up a transparent, portrait, edge-to-edge window, then inflates the
 * subclass layout and calls its onInit and onSetClick hooks in that order. It also wraps runtime
 * permission requests for camera, storage and location. Each request stores one callback and runs
 * it at once when access is already held. Otherwise it waits for onRequestPermissionsResult, which
 * matches the request code (10, 11, 12) to either run the callback or show a toast. Only the most
 * recent callback is kept, so overlapping requests replace each other.
 */
package app.base

import android.Manifest
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.util.PermissionHelper

abstract class BaseActivity : AppCompatActivity() {

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result is a cancelled request (one was already pending), not a grant.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        // Each branch either returns after running the callback or yields the toast text. Unknown
        // request codes return with no toast.
        val message = when(requestCode){
            10 -> {
                if(granted){
                    mCallBackPermissions?.invoke()
                    return
                }else{
                    "请打开摄像头权限"
                }
            }
            11 -> {
                if(granted){
                    // For code 11 the callback runs only if PermissionHelper.checkPermission
                    // passes for both coarse and fine location, not on the grant result alone.
                    if(PermissionHelper.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, null, 11)
                            && PermissionHelper.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, null, 11))
                    {
                        mCallBackPermissions?.invoke()
                    }

                    return
                }else{
                    "请打开定位权限"
                }
            }
            12 ->{
                if(granted){
                    mCallBackPermissions?.invoke()
                    return
                }else{
                    "请打开存储权限"
                }
            }
               else -> return
        }

        // Uses the application instance from BaseApplication as the toast context, not this
        // activity.
        Toast.makeText(BaseApplication.instance, message, Toast.LENGTH_SHORT).show()

    }

    /**
     * Shared by all three request methods. Each call overwrites it, and the result handler invokes
     * whatever is stored when the grant arrives.
     */
    private var mCallBackPermissions: (() -> Unit)? = null

    fun requestCameraPermissions(callBack: () -> Unit){
        mCallBackPermissions = callBack

        // Below API 23 permissions are granted at install, so the callback runs straight away.
        var granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                        requestPermissions(arrayOf(Manifest.permission.CAMERA), 10)
                }
            }else{
                granted = true
            }
        }

        // When a request was sent, granted stays false here, and the callback waits for code 10 in
        // onRequestPermissionsResult.
        if(granted) callBack.invoke()
    }

    fun requestExternalPermissions(callBack: () -> Unit){
        mCallBackPermissions = callBack

        var granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 12)
                }
            }else{
                granted = true
            }
        }

        // Same flow as the camera request, with code 12 for the storage result.
        if(granted) callBack.invoke()
    }

    private fun onInitView(){
        supportActionBar?.hide()
        //状态栏透明化之设置透明的标志位
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        //进行全屏 不影响通知栏通知的显示
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        //延伸显示区域到刘海（该屏幕加载内容延伸到刘海上）
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        //设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        //设置输入框可以点击
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        //设置竖屏显示
        requestedOrientation =  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Runs last because statusBarTextColor assigns systemUiVisibility outright, replacing the
        // value set a few lines above.
        statusBarTextColor(BaseApplication.instance.mStatusIsBlack)
    }

    fun fullScreen(){
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun showKeyBoard(editText: EditText){
        //显示键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        editText.requestFocus()
    }

    //隐藏键盘
    fun hideKeyboard(){
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if(currentFocus != null){
            // Without a focused view there is no window token to pass, so nothing is hidden.
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window setup comes before setContentView. onInit follows it so subclasses can look up
        // views in the inflated layout before onSetClick attaches listeners.
        onInitView()

        setContentView(onGetContentViewLayoutId())

        onInit()

        onSetClick()
    }


    abstract fun onGetContentViewLayoutId(): Int

    //初始化
    abstract fun onInit()
    //设置点击监听
    abstract fun onSetClick()

    //请求定位权限
    fun requestLocalPermissions(callBack: () -> Unit){
        mCallBackPermissions = callBack

        // Runs the callback right away only when PermissionHelper.checkPermission passes for both
        // location permissions. Code 11 ties any later grant back to onRequestPermissionsResult.
        if(PermissionHelper.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, null, 11)
                && PermissionHelper.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, null, 11))
        {
            callBack.invoke()
        }
    }

    //设置状态栏文字颜色
    fun statusBarTextColor(isBlack: Boolean){
        // Below API 23 nothing changes. In both cases the flags are assigned, not added, so
        // earlier systemUiVisibility bits are dropped, such as LAYOUT_STABLE in the false case.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isBlack) {
                //黑色显示白色文字
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            } else {
                //白色显示黑色文字
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

}
