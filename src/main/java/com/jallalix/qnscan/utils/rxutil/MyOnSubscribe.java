/*
 * Rx OnSubscribe base that carries one value of type C, set at construction and read or replaced
 * through getT and setT.
 */
package com.jallalix.qnscan.utils.rxutil;

import rx.Observable;

public abstract class MyOnSubscribe<C> implements Observable.OnSubscribe<C> {
    public MyOnSubscribe(C mObject) {
        setT(mObject);
    }

    private C mObject = null;

    public C getT() {

        return mObject;
    }

    public void setT(C mObject) {
        this.mObject = mObject;
    }


}
