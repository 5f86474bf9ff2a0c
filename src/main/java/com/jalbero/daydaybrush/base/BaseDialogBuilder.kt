package com.jalbero.daydaybrush.base

import android.content.Context
import com.lxj.xpopup.XPopup

/**
 * The app's popup builder: XPopup's builder under the app's name, so every dialog is shown the
 * same way, e.g. `BaseDialogBuilder.Builder(ctx).dismissOnBackPressed(false).asCustom(popup).show()`.
 * Back press and outside touch dismiss unless turned off.
 */
class BaseDialogBuilder {

    class Builder(context: Context) : XPopup.Builder(context)
}
