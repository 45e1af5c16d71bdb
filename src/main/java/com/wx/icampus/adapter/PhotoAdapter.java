package com.wx.icampus.adapter;

/**
 * 照片适配器。NearbyPhotoActivity 只用它作字段类型（照片由 PhotoWall 显示），没有调用它的成员；
 * 项目里也没有别的名字的同类，所以这里只给出这个类型。
 */
public class PhotoAdapter {
}
