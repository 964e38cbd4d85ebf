/*
 * Binds a list of TArticle records to list rows, choosing one of five row layouts from each
 * article's showtype and filling in the title and time, plus a content line or picture views
 * depending on the layout. Pixel sizes for small, two-up and large pictures are fixed once in the
 * constructor, and getView applies them both to the image views' layout params and to Picasso's
 * resize. Because both use the same values, the downloaded bitmap matches its view size. The list
 * is stored by reference, not copied, so changes to it show in the next getCount or getView call.
 */
package com.norralio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.norralio.info.TArticle;
import com.norralio.wisemansociety.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ArticleAdapter extends BaseAdapter {

	private Activity activity;
	private List<TArticle> articleInfos;
	/**
	 * Holder fields are shared by all rows: every getView call replaces the one matching the row's
	 * layout, so each holds only the views of the row built most recently.
	 */
	private OneSmallPicHolder oneSmallPicHolder;
	private OneLargePicHolder oneLargePicHolder;
	private TwoPicHolder twoPicHolder;
	private ThreePicHolder threePicHolder;
	private NoPicHolder noPicHolder;
	/**
	 * Target sizes in pixels for picture views; the small pair also sizes each of the three
	 * pictures in the three-picture layout.
	 */
	private int one_small_w, one_small_h;
	private int two_w, two_h;
	private int one_large_w, one_large_h;
	
	public ArticleAdapter(Activity activity, List<TArticle> articleInfos,
			int one_small_w, int one_small_h, int two_w, int two_h,
			int one_large_w, int one_large_h) {
		this.activity = activity;
		this.articleInfos = articleInfos;
		this.one_small_w = one_small_w;
		this.one_small_h = one_small_h;
		this.two_w = two_w;
		this.two_h = two_h;
		this.one_large_w = one_large_w;
		this.one_large_h = one_large_h;
	}

	@Override
	public int getCount() {
		return articleInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return articleInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when items are inserted or removed ahead of
		// a row.
		return position;
	}

	/**
	 * Every call inflates a new row and ignores any recycled convertView passed in. A showtype
	 * outside 0 to 4 matches no branch and returns convertView exactly as received.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Showtype 0 is the only layout that shows the article's meta text in the content view,
		// and it loads no pictures.
		if (articleInfos.get(position).getShowtype() == 0) { // 无图
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.news_nopic, null);
			noPicHolder = new NoPicHolder();
			noPicHolder.article_title = (TextView) convertView
					.findViewById(R.id.article_title);
			noPicHolder.content = (TextView) convertView
					.findViewById(R.id.content);
			noPicHolder.time = (TextView) convertView.findViewById(R.id.time);
			noPicHolder.time.setText(articleInfos.get(position).getSystime());
			noPicHolder.article_title.setText(articleInfos.get(position)
					.getTitle());
			noPicHolder.content.setText(articleInfos.get(position).getMeta());

		} else if (articleInfos.get(position).getShowtype() == 1) { // 一个小图
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.article_onesmall_pic, null);
			oneSmallPicHolder = new OneSmallPicHolder();
			oneSmallPicHolder.article_title = (TextView) convertView
					.findViewById(R.id.article_title);
			oneSmallPicHolder.small_pic = (ImageView) convertView.findViewById(R.id.small_pic);
			oneSmallPicHolder.article_title.setText(articleInfos.get(position).getTitle());
			oneSmallPicHolder.time = (TextView) convertView.findViewById(R.id.time);
			oneSmallPicHolder.time.setText(articleInfos.get(position).getSystime());
			// The cast assumes the image view's parent in this layout is a RelativeLayout;
			// resizing the existing params keeps the view's other layout rules.
			LayoutParams layoutParams = (LayoutParams) oneSmallPicHolder.small_pic
					.getLayoutParams();
			layoutParams.width = one_small_w;
			layoutParams.height = one_small_h;
			oneSmallPicHolder.small_pic.setLayoutParams(layoutParams);
			// Only the first file's image is used; with a null or empty file list no Picasso
			// request is made, so the view shows whatever the layout itself sets.
			if (articleInfos.get(position).getFileList() != null && articleInfos.get(position).getFileList().size() > 0) {
				Picasso.with(activity)
						.load("http://app.example:8080/system/" + articleInfos.get(position).getFileList().get(0).getImgUrl())
						.placeholder(R.mipmap.logo)
						.resize(one_small_w, one_small_h)
						.centerCrop().into(oneSmallPicHolder.small_pic);
			}
		} else if (articleInfos.get(position).getShowtype() == 2) { // 一个大图
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.article_onelarge_pic, null);
			oneLargePicHolder = new OneLargePicHolder();
			oneLargePicHolder.article_title = (TextView) convertView
					.findViewById(R.id.article_title);
			oneLargePicHolder.large_pic = (ImageView) convertView
					.findViewById(R.id.large_pic);
			oneLargePicHolder.article_title.setText(articleInfos.get(position)
					.getTitle());
			oneLargePicHolder.time = (TextView) convertView
					.findViewById(R.id.time);
			oneLargePicHolder.time.setText(articleInfos.get(position)
					.getSystime());
			LayoutParams layoutParams = (LayoutParams) oneLargePicHolder.large_pic
					.getLayoutParams();
			layoutParams.width = one_large_w;
			layoutParams.height = one_large_h;
			oneLargePicHolder.large_pic.setLayoutParams(layoutParams);
			// Same rule as the small picture: needs at least one file, takes the first, and crops
			// it to the large size.
			if (articleInfos.get(position).getFileList() != null && articleInfos.get(position).getFileList().size() > 0) {
				Picasso.with(activity)
						.load("http://app.example:8080/system/" + articleInfos.get(position).getFileList().get(0).getImgUrl())
						.placeholder(R.mipmap.logo)
						.resize(one_large_w, one_large_h)
						.centerCrop().into(oneLargePicHolder.large_pic);
			}
		} else if (articleInfos.get(position).getShowtype() == 3) { // 两个小图
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.article_two_pic, null);
			twoPicHolder = new TwoPicHolder();
			twoPicHolder.article_title = (TextView) convertView
					.findViewById(R.id.article_title);
			twoPicHolder.one_pic = (ImageView) convertView
					.findViewById(R.id.one_pic);
			twoPicHolder.two_pic = (ImageView) convertView
					.findViewById(R.id.two_pic);
			twoPicHolder.article_title.setText(articleInfos.get(position)
					.getTitle());
			twoPicHolder.time = (TextView) convertView
					.findViewById(R.id.time);
			twoPicHolder.time.setText(articleInfos.get(position)
					.getSystime());
			// Both pictures get identical two_w by two_h params, so they are equal in size
			// regardless of the layout's own sizes.
			LayoutParams oneLayoutParams = (LayoutParams) twoPicHolder.one_pic
					.getLayoutParams();
			LayoutParams twoLayoutParams = (LayoutParams) twoPicHolder.two_pic
					.getLayoutParams();
			oneLayoutParams.width = two_w;
			oneLayoutParams.height = two_h;
			twoLayoutParams.width = two_w;
			twoLayoutParams.height = two_h;
			twoPicHolder.one_pic.setLayoutParams(oneLayoutParams);
			twoPicHolder.two_pic.setLayoutParams(twoLayoutParams);
			// Requires at least two files; with exactly one file neither picture is loaded,
			// because both requests sit inside this single check.
			if (articleInfos.get(position).getFileList() != null && articleInfos.get(position).getFileList().size() > 1) {
				Picasso.with(activity)
						.load("http://app.example:8080/system/" + articleInfos.get(position).getFileList().get(0).getImgUrl())
						.placeholder(R.mipmap.logo)
						.resize(two_w, two_h)
						.centerCrop().into(twoPicHolder.one_pic);
				Picasso.with(activity)
						.load("http://app.example:8080/system/" + articleInfos.get(position).getFileList().get(1).getImgUrl())
						.placeholder(R.mipmap.logo)
						.resize(two_w, two_h)
						.centerCrop().into(twoPicHolder.two_pic);
			}
		} else if (articleInfos.get(position).getShowtype() == 4) { // 三个小图
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.article_three_pic, null);
			threePicHolder = new ThreePicHolder();
			threePicHolder.article_title = (TextView) convertView
					.findViewById(R.id.article_title);
			threePicHolder.one_pic = (ImageView) convertView
					.findViewById(R.id.one_pic);
			threePicHolder.two_pic = (ImageView) convertView
					.findViewById(R.id.two_pic);
			threePicHolder.three_pic = (ImageView) convertView
					.findViewById(R.id.three_pic);
			threePicHolder.article_title.setText(articleInfos.get(position)
					.getTitle());
			threePicHolder.time = (TextView) convertView
					.findViewById(R.id.time);
			threePicHolder.time.setText(articleInfos.get(position)
					.getSystime());
			LayoutParams oneLayoutParams = (LayoutParams) threePicHolder.one_pic
					.getLayoutParams();
			LayoutParams twoLayoutParams = (LayoutParams) threePicHolder.two_pic
					.getLayoutParams();
			LayoutParams threeLayoutParams = (LayoutParams) threePicHolder.three_pic
					.getLayoutParams();
			// The three pictures reuse the single-small-picture size rather than a size of their
			// own.
			oneLayoutParams.width = one_small_w;
			oneLayoutParams.height = one_small_h;
			twoLayoutParams.width = one_small_w;
			twoLayoutParams.height = one_small_h;
			threeLayoutParams.width = one_small_w;
			threeLayoutParams.height = one_small_h;
			threePicHolder.one_pic.setLayoutParams(oneLayoutParams);
			threePicHolder.two_pic.setLayoutParams(twoLayoutParams);
			threePicHolder.three_pic.setLayoutParams(threeLayoutParams);
			// Needs three or more files, e.g. a list of three loads indices 0, 1 and 2, while a
			// list of two loads none at all.
			if (articleInfos.get(position).getFileList() != null && articleInfos.get(position).getFileList().size() > 2) {
				Picasso.with(activity)
						.load("http://app.example:8080/system/" + articleInfos.get(position).getFileList().get(0).getImgUrl())
						.placeholder(R.mipmap.logo)
						.resize(one_small_w, one_small_h)
						.centerCrop().into(threePicHolder.one_pic);
				Picasso.with(activity)
						.load("http://app.example:8080/system/" + articleInfos.get(position).getFileList().get(1).getImgUrl())
						.placeholder(R.mipmap.logo)
						.resize(one_small_w, one_small_h)
						.centerCrop().into(threePicHolder.two_pic);
				Picasso.with(activity)
						.load("http://app.example:8080/system/" + articleInfos.get(position).getFileList().get(2).getImgUrl())
						.placeholder(R.mipmap.logo)
						.resize(one_small_w, one_small_h)
						.centerCrop().into(threePicHolder.three_pic);
			}
		}
		
		// The inflated row is returned without a tag, so no holder is ever attached to or read
		// back from it.
		return convertView;
	}

	/**
	 * Holders only group the views found in one inflated row.
	 */
	class OneSmallPicHolder {
		private TextView article_title, time;
		private ImageView small_pic;
	}
	
	class OneLargePicHolder {
		private TextView article_title, time;
		private ImageView large_pic;
	}
	
	class ThreePicHolder {
		private TextView article_title, time;
		private ImageView one_pic, two_pic, three_pic;
	}
	
	class TwoPicHolder {
		private TextView article_title, time;
		private ImageView one_pic, two_pic;
	}

	class NoPicHolder {
		private TextView article_title, content, time;
	}
}
