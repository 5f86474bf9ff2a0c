// Stand-in for BRV's DividerOrientation: HORIZONTAL spaces the rows apart, VERTICAL the columns.
package com.drake.brv.annotaion

enum class DividerOrientation { HORIZONTAL, VERTICAL }
