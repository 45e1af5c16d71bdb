/*
 * Stand-in for the Baidu map SDK's ItemizedOverlay (com.baidu.mapapi), which no package registry serves.
 * A layer of marked points: a subclass hands its items over through size() and createItem(i) and
 * calls populate(); each marker is drawn with its bounds placed on the item's pixel, and a tap on a
 * marker reaches onTap(index).
 */
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();
	private Item focus;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Sets the marker's bounds so that its bottom centre lies on the item's point; null stays null. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		if (marker != null) {
			int w = marker.getIntrinsicWidth();
			int h = marker.getIntrinsicHeight();
			marker.setBounds(-w / 2, -h, w - w / 2, 0);
		}
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items from createItem; call it whenever they change. */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public Item getItem(int position) {
		return items.get(position);
	}

	/** The focused item is drawn above the others. */
	public void setFocus(Item item) {
		focus = item;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		for (Item item : items) {
			if (item != focus) {
				drawItem(canvas, mapView, item);
			}
		}
		if (focus != null && items.contains(focus)) {
			drawItem(canvas, mapView, focus);
		}
	}

	private void drawItem(Canvas canvas, MapView mapView, Item item) {
		Drawable marker = markerOf(item);
		if (marker == null) {
			return;
		}
		Point p = mapView.getProjection().toPixels(item.getPoint(), null);
		canvas.save();
		canvas.translate(p.x, p.y);
		marker.draw(canvas);
		canvas.restore();
	}

	private Drawable markerOf(Item item) {
		Drawable marker = item.getMarker(0) != null ? item.getMarker(0) : defaultMarker;
		if (marker != null && marker.getBounds().isEmpty()) {
			boundCenterBottom(marker);
		}
		return marker;
	}

	/** Hands the tap to onTap(index) of the topmost item whose marker covers it. */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Point tap = mapView.getProjection().toPixels(p, null);
		for (int i = items.size() - 1; i >= 0; i--) {
			Drawable marker = markerOf(items.get(i));
			if (marker == null) {
				continue;
			}
			Point at = mapView.getProjection().toPixels(items.get(i).getPoint(), null);
			Rect hit = new Rect(marker.getBounds());
			hit.offset(at.x, at.y);
			if (hit.contains(tap.x, tap.y)) {
				return onTap(i);
			}
		}
		return false;
	}

	/** A tap on the item at index; true when it was taken. */
	protected boolean onTap(int index) {
		return false;
	}
}
