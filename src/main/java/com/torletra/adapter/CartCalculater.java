/*
 * Tracks selection state and price totals for a cart grouped by store, where a flat list shows one
 * title row per store followed by that store's goods rows. setCartItemList rebuilds parallel
 * per-store lists from each goods' is_selected value: selection flags, goods count, selected count
 * and update flag. It then derives the per-store and select-all flags. The selection setters
 * change only the flags and counters, so the store flags, the select-all flag and the prices
 * refresh only when updateStoreSelectStatus, updateAllSelectStatus and Calculate are called. Flat
 * row positions map back to store and goods indexes through the title positions.
 */
package com.torletra.adapter;

import com.torletra.entity.bean.Goods;
import com.torletra.entity.bean.ShopCartItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CartCalculater {

	/**
	 * Flat-list index of each store's title row; entry i belongs to store i.
	 */
	private List<Integer> shop_title_position_list = new ArrayList<Integer>();
	/**
	 * Sum of sale_price times quantity over selected goods, rounded to two decimals by Calculate.
	 */
	private double m_price_original = 0;
	/**
	 * Sum of the money field over selected goods, rounded the same way.
	 */
	private double m_price_discount = 0;
	/**
	 * Rebuilt only by updateStoreSelectStatus, from the counters rather than the flags.
	 */
	private List<Boolean> m_store_select_status = new ArrayList<Boolean>();
	/**
	 * Indexed [store][goods], in the same order as m_cart_item_list and its goods lists.
	 */
	private List<List<Boolean>> m_goods_select_status = new ArrayList<List<Boolean>>();
	private List<Integer> m_goods_count = new ArrayList<Integer>();
	/**
	 * Kept in step by the setters rather than recounted from the flags.
	 */
	private List<Integer> m_goods_selected_count = new ArrayList<Integer>();
	
	private List<Boolean> m_cart_store_update_status = new ArrayList<Boolean>();
	
	private List<ShopCartItem> m_cart_item_list; //购物车item信息列表
	private int m_cart_store_total;
	private boolean m_select_all = false;
	
	public void setCartItemList(List<ShopCartItem> cart_item_list) {
		m_cart_item_list = cart_item_list;
		m_price_original = 0;
		m_price_discount = 0;
		
		// Positions are built from the same list, so they stay aligned with the per-store lists
		// built below.
		setTitilePosition(m_cart_item_list);
		m_cart_store_total = m_cart_item_list.size();
		
		m_goods_select_status.clear();
		m_goods_count.clear();
		m_goods_selected_count.clear();
		m_cart_store_update_status.clear();
		
		for (int i = 0; i < m_cart_store_total; ++i) {
			List<Boolean> item_status = new ArrayList<Boolean>();
			List<Goods> goods = m_cart_item_list.get(i).getGoods();
			int goods_size = goods.size();
			int select_count = 0; //小计
			
			for (int j = 0; j < goods_size; ++j) {
				Goods goodstemp = goods.get(j);

				// Only the exact string "1" counts as selected; any other value leaves the item
				// unselected.
				if (goodstemp.getIs_selected().equals("1")) {
					item_status.add(true);
					select_count++;
				}
				else {
					item_status.add(false);
				}
			}
			
			m_goods_select_status.add(item_status);
			m_goods_count.add(goods_size);
			m_goods_selected_count.add(select_count);
			m_cart_store_update_status.add(false);
		}
		
		// This order matters: store flags read the selected counts, and select-all reads the store
		// flags.
		updateStoreSelectStatus();
		updateAllSelectStatus();
	}
	
	public void setTitilePosition(List<ShopCartItem> cart_item_list) {
		shop_title_position_list.clear();
		int size = cart_item_list.size();
		for (int i = 0; i < size; ++i) {
			if (i == 0) shop_title_position_list.add(0);
			else {
				// Each store takes one title row plus its goods rows; stores with 2 and 1 goods
				// get titles at 0 and 0+2+1=3.
				int index = shop_title_position_list.get(i - 1) + cart_item_list.get(i - 1).getGoods().size() + 1;
				shop_title_position_list.add(index);
			}
		}
	}
	
	public void reset() {
		shop_title_position_list.clear();
		m_price_original = 0;
		m_price_discount = 0;
		m_cart_store_total = 0;
		m_store_select_status.clear();
		m_goods_select_status.clear();
		m_goods_count.clear();
		m_goods_selected_count.clear();
	}


	public void Calculate(){

		// Totals restart at zero, so repeated calls do not accumulate.
		m_price_original = 0;
		m_price_discount = 0;

		int shop_count = m_cart_item_list.size();
		for (int i = 0; i < shop_count ;++i){
			List<Goods> goodstemp = m_cart_item_list.get(i).getGoods();
			int goods_count = goodstemp.size();
			for (int j = 0; j < goods_count ;++j){
				if (m_goods_select_status.get(i).get(j)) { //如果已经是勾选状态
					// Price and quantity are strings parsed here; non-numeric text throws
					// NumberFormatException. Example: 12.5 × 3 adds 37.5.
					m_price_original += Double.valueOf(goodstemp.get(j).getSale_price()) * Integer.valueOf(goodstemp.get(j).getQuantity());
					m_price_discount += Double.parseDouble((goodstemp.get(j).getMoney()));
				}
			}
		}

		// Locale.US keeps a dot separator so Double.valueOf can parse the formatted text; %.2f
		// rounds half up, so 10.005 becomes 10.01.
		m_price_original  = Double.valueOf(String.format(Locale.US, "%.2f", m_price_original));
		m_price_discount = Double.valueOf(String.format(Locale.US, "%.2f", m_price_discount));

	}

	public void updateStoreSelectStatus(){
		m_store_select_status.clear();
		for (int i = 0; i < m_cart_store_total; ++i){
			// Because the check uses >=, a store with zero goods counts as fully selected.
			if (isSeletedAllinStore(i))
				m_store_select_status.add(true);
			else
				m_store_select_status.add(false);
		}
	}

	public void updateAllSelectStatus(){
		// With no stores the loop never runs and select-all stays true.
		boolean select_all = true;
		for (int i = 0; i < m_cart_store_total; ++i){
			if (m_store_select_status.get(i) == false) {
				select_all = false;
				break;
			}
		}

		m_select_all = select_all;
	}


	//通过position定位在哪个shop
	public int getShopPosition(int position){

		// Scans titles from last to first and takes the first one at or before position; index 0
		// is never tested and is the fallback. With titles [0,3], position 4 gives store 1 and
		// position 2 gives store 0.
		int shop_pos = 0;
		int size = shop_title_position_list.size();
		for (int i = size -1; i > 0; --i){
			if (position >= shop_title_position_list.get(i)){
				shop_pos = i;
				break;
			}
		}
		return shop_pos;
	}

	//通过position定位在哪个goods
	public int getGoodsPosition(int position){

		int shop_position = getShopPosition(position);
		int pass_item = 0;

		for (int i = 0; i < shop_position ;++i){

			pass_item += (1 + m_cart_item_list.get(i).getGoods().size());
		}

		// Subtracts earlier stores' rows and this store's own title. With titles [0,3] and 2 goods
		// in store 0, position 4 gives 4-3-1=0, while a title row gives -1.
		int goods_position = position - pass_item - 1;

		return goods_position;
	}

	//通过postition定位到真实goods信息
	public Goods getGoods(int position){
		// A title-row position yields goods index -1, which makes the get call throw.
		int shop_position = getShopPosition(position);
		int goods_position = getGoodsPosition(position);

		ShopCartItem cart = m_cart_item_list.get(shop_position);
		Goods goods = cart.getGoods().get(goods_position);

		return goods;
	}

	public void setStoreUpdateStatus(int position, boolean status){
		int shop_position = getShopPosition(position);
		// The flag is kept per store, so every row of one store shares it.
		m_cart_store_update_status.set(shop_position, status);
	}

	public boolean getStoreUpdateStatus(int position){
		return m_cart_store_update_status.get(getShopPosition(position));
	}



	//设置选择所有
	public void setSelectALL(boolean status){

		// Store flags are not rebuilt here; updateStoreSelectStatus must run before
		// getSelectSatutsStore reflects this.
		m_select_all = status;

		for (int i=0;i<m_cart_item_list.size();i++){
			setStoreSelection(i,status);
		}
	}

	public void setStoreSelection(int parentid,boolean status){
		if (status) {
			// The counter is set to full or zero outright, matching the flags set below.
			m_goods_selected_count.set(parentid, m_goods_count.get(parentid));
		} else {
			m_goods_selected_count.set(parentid, 0);
		}
		setGoodsSelection(parentid,status);
	}

	//设置子项选中
	private void setGoodsSelection(int parentid,boolean status){
		for (int i = 0; i < m_goods_select_status.get(parentid).size(); ++i){
			m_goods_select_status.get(parentid).set(i, status);
		}
	}

	public void setSelectionStatus(int parentid, int childid, boolean status){

		m_goods_select_status.get(parentid).set(childid, status);
		int selected = m_goods_selected_count.get(parentid);

		// The counter moves by one without checking the previous flag, so reselecting a selected
		// item raises it past the goods count. The >= test still reads that store as fully
		// selected.
		if (status)
			m_goods_selected_count.set(parentid, ++selected);
		else if (selected > 0)
			m_goods_selected_count.set(parentid, --selected);
	}

	public boolean getSelectionStatus(int parentid, int childid){
		return m_goods_select_status.get(parentid).get(childid);
	}

	public boolean getSelectSatutsStore(int parentid){
		return m_store_select_status.get(parentid);
	}

	public boolean isSeletedAllinStore(int parentid){
		return m_goods_selected_count.get(parentid) >= m_goods_count.get(parentid);
	}

	public double getPrice(){
		return m_price_discount;
	}

	public double getPriceOriginal(){
		return m_price_original;
	}

	public List<ShopCartItem> getCartItemList(){
		return m_cart_item_list;
	}

	public boolean isSelectedALL(){
		return m_select_all;
	}

	public int getM_cart_store_total(){
		return m_cart_store_total;
	}

	public List<Integer> getShopTitlePositionList(){
		return shop_title_position_list;
	}
}
