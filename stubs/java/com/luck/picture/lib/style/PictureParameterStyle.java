// Stand-in for PictureSelector 2.x's com.luck.picture.lib.style.PictureParameterStyle: the album
// style; only the status bar font flag is read by the callers.
package com.luck.picture.lib.style;

public class PictureParameterStyle {
    public boolean isChangeStatusBarFontColor;
}
