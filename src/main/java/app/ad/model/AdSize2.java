/*
 * Lists creative sizes as fixed width-by-height pairs, readable through the public fields or the
 * getters. TYPE_FULL_SCREEN is portrait: 1080 wide by 1920 high.
 */
package app.ad.model;

/**
 * 广告素材尺寸
 */

public enum AdSize2 {

    INTERSTITIAL_TYPE_1_1(1200, 1200),

    INTERSTITIAL_TYPE_2_3(2000, 3000),

    INTERSTITIAL_TYPE_3_2(1500, 1000),

    NATIVE_TYPE_156_100(1280, 720),

    NATIVE_TYPE_178_100(1920, 1080),

    BANNER_TYPE_600_500(600, 500),

    BANNER_TYPE_600_400(600, 400),

    BANNER_TYPE_600_90(600, 90),

    BANNER_TYPE_320_50(320, 50),

    TYPE_FULL_SCREEN(1080, 1920); // 全屏

    public int width;
    public int height;

    AdSize2(int width, int height) {
        this.width = width;
        this.height = height;
    }
    
	public final int getHeight() {
		return height;
	}
    
	
    public final int getWidth() {
		return width;
	}

    
}
