/*
 * Selectable place with a numeric distance and text fields. The distance reads 0.0 until it is
 * set, and the id and vicinity can be written but have no getters.
 */
package com.wx.icampus.entity;

/**
 * 发帖时可选的地点
 */
public class PlaceBean {

	private double distance;
	private String name;
	private String id;
	private String vicinity;

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setVicinity(String vicinity) {
		this.vicinity = vicinity;
	}
}
