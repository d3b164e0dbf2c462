package com.app.yuanshi.data;

public class AddCartData {
    //加入后购物车中的这一项
    private OrderItemBean cartOrderitem;

    public OrderItemBean getCartOrderitem() {
        return cartOrderitem;
    }

    public void setCartOrderitem(OrderItemBean cartOrderitem) {
        this.cartOrderitem = cartOrderitem;
    }

    /**
     * The cart count of the product after the call, 0 when the answer carries no cart item.
     */
    public float itemNumber() {
        return cartOrderitem == null ? 0 : cartOrderitem.getNumber();
    }
}
