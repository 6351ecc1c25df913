/*
 * Single callback that receives an integer index for a purchase choice.
 */
package com.gh.platform.pay.gp;

public interface GooglePayBuyCallBack {

    /**
     * 获取购买的pid
     */
    void buy(int index);

}
