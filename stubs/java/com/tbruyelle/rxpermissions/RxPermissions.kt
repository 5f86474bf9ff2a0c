// Stand-in for RxPermissions 0.9 (RxJava 1): request(...) asks for the runtime permissions when
// subscribed, through a headless fragment, and emits once whether all of them are granted; permissions
// already granted emit true at once.
package com.tbruyelle.rxpermissions

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import rx.Observable

class RxPermissions(private val activity: Activity) {

    fun request(vararg permissions: String): Observable<Boolean> = Observable.unsafeCreate { subscriber ->
        val emit = { granted: Boolean ->
            subscriber.onNext(granted)
            subscriber.onCompleted()
        }
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            emit(true)
        } else {
            fragment().request(arrayOf(*permissions), emit)
        }
    }

    @Suppress("DEPRECATION")
    private fun fragment(): RxPermissionsFragment {
        val manager = activity.fragmentManager
        (manager.findFragmentByTag(TAG) as? RxPermissionsFragment)?.let { return it }
        val fragment = RxPermissionsFragment()
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
        manager.executePendingTransactions()
        return fragment
    }

    private companion object {
        const val TAG = "RxPermissions"
    }
}

/** Headless fragment that asks for permissions and hands each answer to its waiting callback. */
@Suppress("DEPRECATION")
class RxPermissionsFragment : Fragment() {
    private val pending = HashMap<Int, (Boolean) -> Unit>()
    private var nextCode = 1

    fun request(permissions: Array<String>, result: (Boolean) -> Unit) {
        val code = nextCode++
        pending[code] = result
        requestPermissions(permissions, code)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        pending.remove(requestCode)
            ?.invoke(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
    }
}
