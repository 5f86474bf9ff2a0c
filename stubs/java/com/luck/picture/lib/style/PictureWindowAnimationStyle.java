// Stand-in for PictureSelector 2.x's com.luck.picture.lib.style.PictureWindowAnimationStyle: the
// enter and exit animations of the picker screen.
package com.luck.picture.lib.style;

public class PictureWindowAnimationStyle {
    public int activityEnterAnimation;
    public int activityExitAnimation;

    public void ofAllAnimation(int enterAnimation, int exitAnimation) {
        activityEnterAnimation = enterAnimation;
        activityExitAnimation = exitAnimation;
    }
}
