/*
 * Opens common.db and, when the file is first created, builds four tables that store chosen items,
 * each with an autoincrement id and an integer num count. Three tables hold a platform or bank by
 * code, name and site or zhpinyin; commonyeb also keeps babyname, fund name and code, and an ishot
 * text flag.
 */
package com.dranevex.izichan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 常用数据库：保存用户选过的P2P平台、定存银行、理财银行和货币基金及其选择次数（CommonDao读写）
 */
public class CommonSqlite extends SQLiteOpenHelper {
	private static final String DB_NAME = "common.db";
	private static final int DB_VERSION = 1;

	public CommonSqlite(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table commonptwop(id integer primary key autoincrement, platno text, platname text, platsite text, num integer)");
		db.execSQL("create table commondc(id integer primary key autoincrement, bankcode text, bankname text, zhpinyin text, num integer)");
		db.execSQL("create table commonyhlc(id integer primary key autoincrement, bankcode text, bankname text, zhpinyin text, num integer)");
		db.execSQL("create table commonyeb(id integer primary key autoincrement, babyname text, fundname text, fundcode text, zhpinyin text, num integer, ishot text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
