/*
 * Gson response model for the earnings page: a success flag, the pos strings, gold bean counts,
 * banners under op, a small image and link pair, and money.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.Banner;

import java.util.List;

import unnamed.BaseContent;

public class UserMakeMoneyContent extends BaseContent {

	@Expose
	public boolean success;

	@Expose
	public String posInviteCode;

	@Expose
	public String posInvitePupil;

	@Expose
	public String posMasterShare;

	@Expose
	public String posExchange;

	@Expose
	public String posSignDay;

	@Expose
	public String posHelp;

	/**
	 * goldBean and pupilDonateGoldBean are ints while money is a String, so arithmetic on money
	 * needs parsing first.
	 */
	@Expose
	public int goldBean;

	@Expose
	public int pupilDonateGoldBean;

	@Expose
	public List<Banner> op;

	@Expose
	public String smallOpImg;

	@Expose
	public String smallOpUrl;

	@Expose
	public String money;
}
