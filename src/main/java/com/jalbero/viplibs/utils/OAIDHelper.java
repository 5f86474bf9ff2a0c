/*
 * Wraps the MdidSdkHelper identifier SDK: getDeviceIds starts it with this object as its listener,
 * and the SDK's OnSupport callback reads the OAID and hands it to the AppIdsUpdater given at
 * construction.
 */
package com.jalbero.viplibs.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OAIDHelper implements IIdentifierListener {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    private AppIdsUpdater _listener;

    public OAIDHelper(AppIdsUpdater listener) {
        _listener = listener;
    }

    public void getDeviceIds(Context cxt) {
        CallFromReflect(cxt);
    }

    private int CallFromReflect(Context cxt) {
        // getDeviceIds ignores this int result, so callers learn of an ID only through OnSupport.
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // With a null supplier the listener is never called, so callers need their own timeout;
        // isSupport is not checked, so an unsupported device may still pass on a null or empty
        // OAID.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        _supplier.getVAID();
        _supplier.getAAID();
        if (_listener != null) {
            _listener.OnIdsAvalid(oaid);
        }

    }
}
