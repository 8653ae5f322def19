/*
 * Response bundling one Buyer with five lists: addresses, orders, messages, and the
 * attention_goods and attention_shops id lists. Each field is assigned and read independently
 * through its own accessor pair, with no validation or copying. Any field not set stays null, so
 * callers must check each one separately.
 */
package com.torletra.entity;

import com.torletra.entity.bean.Buyer;
import com.torletra.entity.bean.Buyer_address;
import com.torletra.entity.bean.GoodsId;
import com.torletra.entity.bean.Message;
import com.torletra.entity.bean.Order;
import com.torletra.entity.bean.ShopId;

import java.util.List;

public class PostBuyerInfo extends ResponseBean {
    
	private static final long serialVersionUID = 1L;

	Buyer buyer;

    /**
     * Holds a list, unlike PostAddressAdd, which carries one Buyer_address.
     */
    List<Buyer_address> buyer_address;

    List<Order> my_orders;

    List<Message> my_msg;

    /**
     * These use GoodsId and ShopId elements, not the GoodsFavorite and AttentionShop types of the
     * attention list responses.
     */
    List<GoodsId> attention_goods;

    List<ShopId> attention_shops;

    public Buyer getBuyer() {
        return buyer;
    }

    public void setBuyer(Buyer buyer) {
        this.buyer = buyer;
    }

    public List<Buyer_address> getBuyer_address() {
        return buyer_address;
    }

    public void setBuyer_address(List<Buyer_address> buyer_address) {
        this.buyer_address = buyer_address;
    }

    public List<Order> getMy_orders() {
        return my_orders;
    }

    public void setMy_orders(List<Order> my_orders) {
        this.my_orders = my_orders;
    }

    public List<Message> getMy_msg() {
        return my_msg;
    }

    public void setMy_msg(List<Message> my_msg) {
        this.my_msg = my_msg;
    }

    public List<GoodsId> getAttention_goods() {
        return attention_goods;
    }

    public void setAttention_goods(List<GoodsId> attention_goods) {
        this.attention_goods = attention_goods;
    }

    public List<ShopId> getAttention_shops() {
        return attention_shops;
    }

    public void setAttention_shops(List<ShopId> attention_shops) {
        this.attention_shops = attention_shops;
    }

}
