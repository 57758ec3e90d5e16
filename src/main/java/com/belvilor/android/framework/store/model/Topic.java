/*
 * Describes one tag with its counters and child tags. equals and hashCode identify it by cid
 * alone, so two instances with the same cid match in hash-based sets and maps.
 */
package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

import unnamed.StringUtils;

/**
 * 
 * @ClassName: Topic
 * @Description: 标签
 * 
 */
public class Topic implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	@Expose
	public String cid;
	@Expose
	public String name;

	@Expose
	public long lastUpdate;

	@Expose
	public int videoCount;

	@Expose
	public int likeCount;

	@Expose
	public boolean liked;

	@Expose
	public int type;

    @Expose
    public boolean defaultLike;

	@Expose
	public int status;

	@Expose
	public int ver;

	@Expose
	public int seq;

	@Expose
	public int qudanCount;
	/**
	 *  专辑数
	 */
	@Expose
	public int zhuanjiCount;

    /**
     *  头条
     */
    @Expose
    public boolean headline;

	public String cf;

	@Expose
	public String ctag;

	@Expose
	public int childrenCount;

	@Expose
	public boolean hasChildren;

	public boolean hasRecommd;

	@Expose
	public List<Topic> childrens;

	/**
	 * Reads status, not the liked field: only status 1 counts as liked.
	 */
	public boolean isLiked() {
		return status == 1;
	}

	@Expose
	public long totalLike;

	public Topic() {

	}

	public Topic(String cid) {
		this.cid = cid;
	}

	/**
	 * type, defaultLike, qudanCount, zhuanjiCount, childrenCount, hasChildren, hasRecommd,
	 * childrens and totalLike are not parameters and keep their defaults.
	 */
	public Topic(String cid, String name, long lastUpdate, int videoCount,
				 int likeCount, boolean liked, boolean headline, int status, int ver, int seq, String cf, String ctag) {
		this.cid = cid;
		this.name = name;
		this.lastUpdate = lastUpdate;
		this.videoCount = videoCount;
		this.likeCount = likeCount;
		this.liked = liked;
		this.headline = headline;
		this.status = status;
		this.ver = ver;
		this.seq = seq;
		this.cf = cf;
		this.ctag = ctag;
	}

	@Override
	public int hashCode() {
		// An empty or null cid hashes to 527 (17 * 31); any other cid hashes to its own hash plus
		// 527.
		int code = StringUtils.isEmpty(cid) ? 0 : cid.hashCode();
		code += 17 * 31;
		return code;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || (o instanceof Topic && cid.equals(((Topic) o).cid));
	}

}
