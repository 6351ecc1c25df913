/*
 * Base for per-app ad configs that GHEventUtil loads by class name.
 */
package com.gh.ad.config;

import com.gh.adUtils.GHADConfig;

public abstract class ADBase {

    public abstract GHADConfig getGHADConfig();

}
