package com.quasaro.wuchanlian.model;

/**
 * 订单
 */
public final class MineOrderModel {

    /**
     * 订单状态，value 为发送给服务器的 orderStatus；NORMAL 不属于任何状态，即全部
     */
    public enum MineOrderType {
        /**
         * -1 stands for all orders. The values skip 1, so getValue is not the ordinal.
         */
        NORMAL(-1),
        DAIFUKUAN(0),//待付款
        DAIFAHUO(2),//待发货
        DAISHOUHUO(3),//待收货
        YISHOUHUO(4),//已完成
        DAIPINGJIA(5);//待评价

        private final int value;

        MineOrderType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
