/*
 * Supplies a list or grid with one text cell per integer in an array, drawing the cell at
 * currentItem with a highlight background and text color and every other cell with a default pair.
 * All four resources are looked up by name through ReflectResource once, in the constructor, and
 * reused for every row. setCurrentItem and setDenominations change state and then ask attached
 * views to redraw, while getDenomination reads the value at the highlighted index.
 */
package com.sdk.p.utils.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.p.utils.resloader.ReflectResource;

@SuppressLint("NewApi")
public class DenominationAdapter extends BaseAdapter {
	private int[] denominations;
	private ReflectResource resource;
	/**
	 * Index of the highlighted cell; it starts at 0, so the first value counts as selected before
	 * any call to setCurrentItem, and it is never checked against the array length.
	 */
	private int currentItem = 0;
	private Drawable checkedDrawable;
	private int checkedColor;
	private Drawable defultDrawable;
	private int defultColor;

	public DenominationAdapter(int[] denominations, Context context) {
		this.denominations = denominations;
		resource = ReflectResource.getInstance(context);
		checkedDrawable = resource.getDrawable("shape_theme_radius_small");
		defultDrawable = resource.getDrawable("border_radius_gray");
		checkedColor = resource.getColor("white");
		defultColor = resource.getColor("text");
	}

	@Override
	public int getCount() {
		// A null array yields an empty list instead of an error.
		return denominations == null ? 0 : denominations.length;
	}

	@Override
	public Object getItem(int position) {
		return denominations == null ? null : denominations[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Recycled rows keep their Holder in the view tag, so the layout is inflated and the text
		// view looked up only for new rows.
		if (convertView == null) {
			convertView = resource.getLayoutView("item_denomination");
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (denominations != null) {
			holder.textView.setText("" + denominations[position]);
			// Both branches set background and color because a recycled row may still carry the
			// other state from its previous position.
			if (currentItem == position) {
				holder.textView.setBackground(checkedDrawable);
				holder.textView.setTextColor(checkedColor);
			} else {
				holder.textView.setBackground(defultDrawable);
				holder.textView.setTextColor(defultColor);
			}
		}
		return convertView;
	}

	public void setCurrentItem(int position) {
		this.currentItem = position;
		notifyDataSetChanged();
	}

	public void setDenominations(int[] denominations) {
		this.denominations = denominations;
		notifyDataSetChanged();
	}

	public int getDenomination() {
		return denominations[currentItem];
	}

	class Holder {
		TextView textView;

		public Holder(View view) {
			textView = (TextView) resource.getWidgetView(view,
					"id_item_denomination");
		}
	}
}
