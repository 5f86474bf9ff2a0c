// Stand-in for PictureSelector 2.x's com.luck.picture.lib.engine.ImageEngine: the image loader handed
// to the picker. The stand-in picker shows no image grid, so it calls nothing on it.
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
