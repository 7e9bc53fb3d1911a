package app.toast

import android.os.Looper
import android.widget.Toast
import androidx.annotation.AnyThread
import app.core.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 显示Toast
 */
@AnyThread
fun showToast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    // The toast is built on the main thread with the application context, then handed off to be
    // shown.
    if (Looper.getMainLooper() == Looper.myLooper()) {
        val  toast =  Toast.makeText(AppContext.getContext(), text, duration)
        showToastSafely(toast)
    } else {
        GlobalScope.launch(Dispatchers.Main) {
            showToastSafely(Toast.makeText(AppContext.getContext(), text, duration))
        }
    }
}

/**
 * 在主线程显示Toast，非主线程时切换到主线程
 */
@AnyThread
fun showToastSafely(toast: Toast) {
    // Toast.show must run on a looper thread, so calls from any other thread are posted to the
    // main dispatcher instead of showing directly.
    if (Looper.getMainLooper() == Looper.myLooper()) {
        toast.show()
    } else {
        GlobalScope.launch(Dispatchers.Main) {
            toast.show()
        }
    }
}

/** App starts the toasts with its Application; they take the context from AppContext, so nothing is kept. */
object ToastUtil {
    @JvmStatic
    fun init(context: android.content.Context) {
    }
}
