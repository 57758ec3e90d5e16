/*
 * Gson response model for a wallet page: a success flag, money and yesterday figures as strings, a
 * Detail list with a paging position, and share text.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import java.util.List;

import unnamed.BaseContent;

public class WalletContent extends BaseContent {

	@Expose
	public boolean success;

	@Expose
	public String money;

	@Expose
	public String yesterdayMoney;
	@Expose
	public String yesterdayBean;
	@Expose
	public String yesterdayRate;

	@Expose
	public List<Detail> details;

	@Expose
	public int last_pos;

	@Expose
	public String shareDocument;

	/**
	 * Static, so Gson can build each entry without an enclosing WalletContent; created is a long
	 * while num stays a string.
	 */
	public static class Detail {
		
		@Expose
		public String title;

		@Expose
		public String remark;

		@Expose
		public String num;

		@Expose
		public long created;
	}
}
