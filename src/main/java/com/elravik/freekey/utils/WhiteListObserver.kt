/*
 * Handles the reply to a white-list toggle. The response is logged, the user is told the outcome
 * with a toast, and on success the new state is saved and GetHttpDataUtil.refreshState is called.
 */
package com.elravik.freekey.utils

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.elravik.freekey.bean.ResponseBase
import com.elravik.freekey.bean.WQMWhiteListBean
import com.elravik.freekey.network.XtmObserver
import io.reactivex.disposables.Disposable

class WhiteListObserver: XtmObserver<WQMWhiteListBean>() {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }

    override fun onNext(t: ResponseBase<WQMWhiteListBean>) {
        super.onNext(t)
        Log.e("tttt", "切换白名单返回数据：${Gson().toJson(t)}")
        if (t.code == 200) {
            // Status "0" means the device was added, and any other status means it was removed, so
            // the saved flag follows that split.
            if (t.data.status == "0") {
                ToastUtils.showShort("加入白名单成功！")
                AppPrefs.setWhiteList(true)
            } else {
                ToastUtils.showShort("取消白名单成功！")
                AppPrefs.setWhiteList(false)
            }
            // This runs after either branch, so the refresh always sees the newly saved flag.
            GetHttpDataUtil.refreshState()
        } else {
            // For any code other than 200 the server's msg is shown, and the saved flag and state
            // are left unchanged.
            ToastUtils.showShort(t.msg)
        }
    }

}
