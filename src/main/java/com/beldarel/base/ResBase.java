/*
 * Builds the login logo drawable from the subclass's ResConfig, loading it by resource name
 * through ResLoader at either the configured width and height or the find-account size scaled by
 * findRate.
 */
package com.beldarel.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.gh.utils.ResLoader;

public abstract class ResBase {


    /**
     * 获取logo bitmap对象
     *
     * @param context      上下文
     * @param defaultValue true 使用登录logo尺寸，false 使用找回账号尺寸
     * @return logo
     */
    public Drawable getLogoBitmap(Context context, Boolean defaultValue) {
        ResConfig r = getResConfig();
        // The flag is a boxed Boolean, so passing null throws NullPointerException when it is
        // unboxed here.
        if (defaultValue) {
            return ResLoader.getDrawable(context, r.getLogoResName(), r.getWidth(), r.getHeight());
        } else {
            return ResLoader.getDrawable(context, r.getLogoResName(), r.getFindAccountWidth(), r.getFindAccountHeight());
        }
    }

    public abstract ResConfig getResConfig();

}
