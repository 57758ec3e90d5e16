/*
 * Gson response model for withdrawal: balance and amount as strings, tips, binding and forbidden
 * flags, and the Product options.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import java.util.List;

import unnamed.BaseContent;

public class WithdrawMoneyContent extends BaseContent {
	@Expose
	public String balance;
	@Expose
	public String amount;
	@Expose
	public String tips;
	@Expose
	public boolean bindWechat;
	@Expose
	public boolean bindAlipay;
	@Expose
	public String msg;
	@Expose
	public boolean success;
	@Expose
	public boolean isForbidden;//禁止提现
	@Expose
	public List<Product> products;

	/**
	 * Static nested entry pairing the show text with a yuan value; both are strings, not numbers.
	 */
	public static class Product {
		@Expose
		public String show;
		@Expose
		public String yuan;
	}
}
