/*
 * Holds the logo's resource name and pixel size plus a scale factor that derives the find-account
 * size; most setters return this so a config can be built in one chained expression.
 */
package com.beldarel.base;

public class ResConfig {

    /**
     * Width and height start at 0 until set, so an unset config passes a 0 by 0 size to ResLoader.
     */
    private int width;  //logo 宽度
    private int height;  //logo 高度
    private String logoResName = "gh_logo"; //logo 资源名称
    private float findRate = 1.0f; //找回账号比率

    public int getWidth() {
        return width;
    }

    public ResConfig setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public ResConfig setHeight(int height) {
        this.height = height;
        return this;
    }

    public String getLogoResName() {
        return logoResName;
    }

    /**
     * Unlike the other setters this returns void, so it can't sit inside a chain.
     */
    public void setLogoResName(String logoResName) {
        this.logoResName = logoResName;
    }

    public float getFindRate() {
        return findRate;
    }

    public ResConfig setFindRate(float findRate) {
        this.findRate = findRate;
        return this;
    }


    /**
     * 获取找回账号宽度
     *
     * @return int
     */
    public int getFindAccountWidth() {
        // The product is truncated toward zero: width 200 at rate 0.8 gives 160, and width 101 at
        // rate 0.75 gives 75.75, cut to 75.
        return (int) (width * findRate);
    }

    /**
     * 获取找回账号高度
     *
     * @return int
     */
    public int getFindAccountHeight() {
        return (int) (height * findRate);
    }

    @Override
    public String toString() {
        return "ResConfig{" +
                "width=" + width +
                ", height=" + height +
                ", logoResName='" + logoResName + '\'' +
                ", findRate=" + findRate +
                '}';
    }
}
