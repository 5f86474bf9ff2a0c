/*
 * Callback contract with a single show hook for implementers to act on.
 */
package com.jalbero.viplibs.impl;

public interface IvipPaySuccessful {
    void show();
}
