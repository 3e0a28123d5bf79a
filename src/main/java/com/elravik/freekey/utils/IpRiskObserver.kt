package com.elravik.freekey.utils

import android.util.Log
import com.google.gson.Gson
import com.elravik.freekey.bean.IpRiskBean
import com.elravik.freekey.bean.ResponseBase
import com.elravik.freekey.event.IpRiskEvent
import com.elravik.freekey.network.XtmObserver
import eventbus.EventBusHelper
import io.reactivex.disposables.Disposable

/**
 *@描述 ip检测
 */
class IpRiskObserver() : XtmObserver<IpRiskBean>() {
    /**
     * A failed request counts as risky, so the event carries true.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        EventBusHelper.getEventBusHelper().post(IpRiskEvent(true))


    }

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * On code 200, type "1" posts risky and any other type posts not risky. Any other code posts
     * risky, so every response posts exactly one event.
     */
    override fun onNext(t: ResponseBase<IpRiskBean>) {
        super.onNext(t)
        if (t.code == 200) {
            val responseData = t.data
            Log.i("Robin", "ipRisk成功  --" + "ipRisk=" + Gson().toJson(responseData))
            if (responseData.type.equals("1")) {
                EventBusHelper.getEventBusHelper().post(IpRiskEvent(true))

            } else {
                EventBusHelper.getEventBusHelper().post(IpRiskEvent(false))
            }
        } else {
            EventBusHelper.getEventBusHelper().post(IpRiskEvent(true))
        }
    }

    override fun onComplete() {

    }


}
