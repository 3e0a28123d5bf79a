/*
 * Receives install responses carrying WQMInstalBean and passes results and errors only to the
 * XtmObserver base handling; completion and subscription are ignored.
 */
package com.elravik.freekey.utils

import com.elravik.freekey.bean.ResponseBase
import com.elravik.freekey.bean.WQMInstalBean
import com.elravik.freekey.network.XtmObserver
import io.reactivex.disposables.Disposable

class InstallObserver: XtmObserver<WQMInstalBean>() {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }

    override fun onNext(t: ResponseBase<WQMInstalBean>) {
        super.onNext(t)
    }
}
