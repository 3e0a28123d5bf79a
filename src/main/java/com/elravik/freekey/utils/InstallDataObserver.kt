/*
 * Receives ResponseBase<WQMInstalBean> results from an RxJava stream through XtmObserver. Next
 * items and errors are passed on to the parent's handling, while subscribe and complete events are
 * ignored.
 */
package com.elravik.freekey.utils

import com.elravik.freekey.bean.ResponseBase
import com.elravik.freekey.bean.WQMInstalBean
import com.elravik.freekey.network.XtmObserver
import io.reactivex.disposables.Disposable

class InstallDataObserver :XtmObserver<WQMInstalBean>() {
    override fun onNext(t: ResponseBase<WQMInstalBean>) {
        super.onNext(t)
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onComplete() {

    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }
}
