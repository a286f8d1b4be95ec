/*
 * Feeds a banner ViewPager through RecyclingPagerAdapter, mixing BannerData slides with native ads
 * taken from GameMainPage.list. With infinite loop on, getCount reports Integer.MAX_VALUE and
 * getPosition maps a pager position back into the list by modulo. In getView, the slots where
 * position % 5 is 1 or 2 may show the first or second ad instead of a banner. Banner taps open
 * NewsDetailActivity with aid, title and litpic, while ad taps go to the ad's own handleClick.
 * setInfiniteLoop returns this so it can be chained after the constructor.
 */
package cn.lorvaria.terrariaassist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.MainApplication;
import cn.lorvaria.terrariaassist.NewsDetailActivity;
import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.data.BannerData;
import cn.lorvaria.terrariaassist.gametools.GameMainPage;
import cn.trinea.android.common.util.ListUtils;

import com.baidu.mobad.feeds.NativeResponse;
import com.jakewharton.salvage.RecyclingPagerAdapter;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

	private Context context;
	private List<BannerData> imageIdList;

	/**
	 * The list size is read once in the constructor and used as the modulus in getPosition, while
	 * getCount reads the list again on each call.
	 */
	private int size;
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Activity context, List<BannerData> imageIdList) {
		this.context = context;
		this.imageIdList = imageIdList;
		this.size = ListUtils.getSize(imageIdList);
		isInfiniteLoop = false;
	}

	@Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils
				.getSize(imageIdList);
	}

	/**
	 * get real position
	 */
	private int getPosition(int position) {
		// Example: with 5 banners and infinite loop on, pager position 12 maps to index 2; with it
		// off, the position is returned unchanged.
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.main_banner_img, null);
			holder.imageView = (ImageView) view
					.findViewById(R.id.tuijian_header_img);
			holder.textTitle = (TextView) view.findViewById(R.id.tv_bannertitle);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// 以下代码，处理广告位替换（百度广告会和原先的轮播图位置混合），
		// 其中广告总状态有三种（无广告，有一条，有两条）
		if (position % 5 == 1) {
			if (GameMainPage.list.size() == 0) {
				MainApplication.IMAGE_CACHE.get(imageIdList.get(getPosition(1))
						.getLitpic(), holder.imageView);
				holder.textTitle.setText(imageIdList.get(getPosition(1)).getTitle());
				holder.imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// intent跳转到NewsDetailActivity
						Intent intent = new Intent(context,
								NewsDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("aid", "" + imageIdList.get(
										getPosition(1)).getAid());
						bundle.putString("title", imageIdList.get(
								getPosition(1)).getTitle());
						bundle.putString("litpic", imageIdList.get(
								getPosition(1)).getLitpic());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
			} else {
				final NativeResponse nativeResponse = GameMainPage.list.get(0);
				holder.textTitle.setText(nativeResponse.getTitle());
				MainApplication.IMAGE_CACHE.get(
						nativeResponse.getImageUrl(), holder.imageView);
				// 记录曝光
				nativeResponse.recordImpression(holder.imageView);
				// 图片可点击
				holder.imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// 在图片可点击时应该调用此函数
						nativeResponse.handleClick(view);
					}
				});
			}
		} else if (position % 5 == 2) {
			// With zero or one ad this slot shows the banner at getPosition(2); with exactly two
			// ads it shows the second ad.
			if (GameMainPage.list.size() == 0 || GameMainPage.list.size() == 1) {
				MainApplication.IMAGE_CACHE.get(imageIdList.get(getPosition(2))
						.getLitpic(), holder.imageView);
				holder.textTitle.setText(imageIdList.get(getPosition(2)).getTitle());
				holder.imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// intent跳转到NewsDetailActivity
						Intent intent = new Intent(context,
								NewsDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("aid",
								""
										+ imageIdList.get(getPosition(2))
												.getAid());
						bundle.putString("title",
								imageIdList.get(getPosition(2)).getTitle());
						bundle.putString("litpic",
								imageIdList.get(getPosition(2)).getLitpic());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
			} else if(GameMainPage.list.size() == 2){
				final NativeResponse nativeResponse = GameMainPage.list.get(1);
				holder.textTitle.setText(nativeResponse.getTitle());
				MainApplication.IMAGE_CACHE.get(
						nativeResponse.getImageUrl(), holder.imageView);
				// 记录曝光
				nativeResponse.recordImpression(holder.imageView);
				// 图片可点击
				holder.imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// 在图片可点击时应该调用此函数
						nativeResponse.handleClick(view);
					}
				});
			}
		} else {
			// All other slots show the banner at this position, mapped through getPosition.
			MainApplication.IMAGE_CACHE.get(
					imageIdList.get(getPosition(position)).getLitpic(),
					holder.imageView);
			holder.textTitle.setText(imageIdList.get(getPosition(position)).getTitle());
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// intent跳转到NewsDetailActivity
					Intent intent = new Intent(context,
							NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("aid", ""
							+ imageIdList.get(getPosition(position)).getAid());
					bundle.putString("title", imageIdList.get(
							getPosition(position)).getTitle());
					bundle.putString("litpic", imageIdList.get(
							getPosition(position)).getLitpic());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}

		return view;
	}

	/**
	 * @return the isInfiniteLoop
	 */
	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * @param isInfiniteLoop
	 *            the isInfiniteLoop to set
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	/**
	 * Static so the holder keeps no reference to the adapter; it is stored in the view's tag by
	 * getView.
	 */
	private static class ViewHolder {
		ImageView imageView;
		TextView textTitle;
	}
}
