package com.elravik.freekey.utils

import com.elravik.freekey.bean.ResponseBase
import com.elravik.freekey.bean.WQMPhoneLocationBean
import com.elravik.freekey.network.XtmObserver
import io.reactivex.disposables.Disposable

class PhoneLocationObserver2(private val callback: GetHttpDataUtil.ResultCallback) :
    XtmObserver<WQMPhoneLocationBean>() {
    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Data is passed on only for code 200. Other codes reach neither callback method.
     */
    override fun onNext(t: ResponseBase<WQMPhoneLocationBean>) {
        super.onNext(t)
        if (t.code == 200) {
            callback.onSuccess(t.data)

        }
    }

    /**
     * Errors call onFailure without the exception.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        callback.onFailure()
    }

    override fun onComplete() {

    }


}
