package com.beldarel.res;

import com.beldarel.base.ResBase;
import com.beldarel.base.ResConfig;

/**
 * The game's logo settings, loaded by name (GHUtil.setLogoView): the default logo resource
 * gh_logo, sized in design px.
 */
public class Default extends ResBase {

    @Override
    public ResConfig getResConfig() {
        // 600 by 240 design px keeps the logo at a 5:2 width to height.
        return new ResConfig().setWidth(600).setHeight(240).setFindRate(0.8f);
    }
}
