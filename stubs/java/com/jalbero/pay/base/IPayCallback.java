// Stand-in for the maker's pay library callback (com.jalbero.pay.base.IPayCallback).
package com.jalbero.pay.base;

public interface IPayCallback {
    void success();

    void failed(int code, String message);

    void cancel();
}
