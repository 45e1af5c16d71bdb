package com.wx.icampus.entity;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 群组帖子标签，存入本地数据库（与 TagBean 同样的字段，另存一张表）
 */
@DatabaseTable(tableName = "tag2")
public class TagBean2 extends TagBean {
}
