// Stand-in for com.vip.search.SearchLayout: a search box, i.e. a frame holding one single-line EditText, searchEdit.
package com.vip.search

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout

class SearchLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val searchEdit: EditText = EditText(context).apply { setSingleLine() }

    init {
        addView(searchEdit, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
