/*
 * Turns a common-config list response into a ResultCallback call. After the base handling, an
 * error always calls onFailure, and a result reaches onSuccess only when its code is 200.
 */
package com.elravik.freekey.utils

import com.elravik.freekey.bean.ResponseBase
import com.elravik.freekey.bean.WQMCommonConfigBean
import com.elravik.freekey.network.XtmObserver
import io.reactivex.disposables.Disposable

class CommonConfigObserver(private val callback: GetHttpDataUtil.ResultCallback):
    XtmObserver<ArrayList<WQMCommonConfigBean>>(){
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onError(e: Throwable) {
        super.onError(e)
        callback.onFailure()
    }

    override fun onNext(t: ResponseBase<ArrayList<WQMCommonConfigBean>>) {
        super.onNext(t)
        // For any other code onNext calls neither callback, so the caller gets no signal from this
        // method.
        if (t.code == 200) {
            callback.onSuccess(t.data)
        }
    }
}
