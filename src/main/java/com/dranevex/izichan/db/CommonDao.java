/*
 * Stores and ranks how often the user has picked items in four search categories, each in its own
 * SQLite table reached through one shared CommonSqlite helper. Every category follows the same
 * cycle: an insert method either adds a row or adds one to its "num" count, and a query method
 * reads all rows, sorts them by count and returns the top few marked with the 常用 tag. The two bank
 * categories and the balance-fund category also have seeding methods that write fixed default rows
 * with descending counts. The counts given to newly inserted rows are set so that a user's own
 * picks rank above every seeded default. The methods open and close their own database handles, so
 * no call order is needed beyond seeding before querying if defaults are wanted.
 */
package com.dranevex.izichan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranevex.izichan.bean.BankSearchBean;
import com.dranevex.izichan.bean.P2PSearchBean;
import com.dranevex.izichan.bean.YEBBean;

import java.util.ArrayList;

public class CommonDao {
    /**
     * Lazily created single instance shared by every caller of getDao.
     */
    private static CommonDao dao = null;
    /**
     * Owns the database; every method asks it for a readable or writable handle.
     */
    private CommonSqlite helper;

    private CommonDao(Context context) {
        helper = new CommonSqlite(context);
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance. The context
     * passed on the first call builds the helper, and the contexts passed on later calls are
     * ignored.
     */
    public synchronized static CommonDao getDao(Context context) {
        if (dao == null) {
            dao = new CommonDao(context);
        }
        return dao;
    }

    /**
     * Records one pick of a P2P platform, keyed by platform number. Example: the first pick of a
     * platform inserts it with num 1, and the second pick finds that row and writes num 2.
     */
    public void insertP2P(P2PSearchBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();

        // "num" must be in this projection, because the update branch reads the current count from
        // this cursor.
        Cursor c = db.query("commonptwop", new String[]{"platname", "platsite", "num"}, "platno=?", new String[]{bean.getPlatNo()}, null, null, null);
        if (c.moveToNext()) {//先查询是否存在该平台
            values.put("platno", bean.getPlatNo());
            values.put("platname", bean.getPlatName());
            values.put("platsite", bean.getPlatSite());
            // The new count comes from the row already stored, not from the bean, so any count the
            // caller set on the bean is ignored.
            values.put("num", c.getInt(c.getColumnIndex("num")) + 1);
            // Every column is rewritten, so a changed name or site in the bean replaces the stored
            // one, while the platno key stays the same.
            db.update("commonptwop", values, "platno=?", new String[]{bean.getPlatNo()});
        } else {
            values.put("platno", bean.getPlatNo());
            values.put("platname", bean.getPlatName());
            values.put("platsite", bean.getPlatSite());
            // P2P rows start at 1 and have no seeding method, so their rank depends only on how
            // often each platform has been picked.
            values.put("num", 1);
            db.insert("commonptwop", null, values);
        }
        c.close();
        db.close();
    }


    /**
     * Returns P2P platforms with the highest count first, at most five of them. Only the first one
     * carries the 常用 tag.
     */
    public ArrayList<P2PSearchBean> queryP2P() {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Reading newest id first sets the order in which ties are broken during the sort below.
        Cursor c = db.query("commonptwop", null, null, null, null, null, "id DESC");
        ArrayList<P2PSearchBean> beans = new ArrayList<>();
        while (c.moveToNext()) {
            P2PSearchBean bean = new P2PSearchBean();
            bean.setNum(c.getInt(c.getColumnIndex("num")));
            bean.setPlatName(c.getString(c.getColumnIndex("platname")));
            bean.setPlatNo(c.getString(c.getColumnIndex("platno")));
            bean.setPlatSite(c.getString(c.getColumnIndex("platsite")));
            beans.add(bean);
        }

        /**
         * 冒泡算法
         */
        for (int i = 0; i < beans.size(); i++) {
            // Bubble sort into descending count order. After pass i, the i smallest counts are
            // settled at the end, so the inner bound shrinks by one each pass.
            for (int j = 0; j < beans.size() - i - 1; j++) {
                // Rows swap only when the count is strictly lower, so rows with equal counts keep
                // their newest-id-first order. Example: read order [2, 5a, 5b] becomes [5a, 2, 5b]
                // and then [5a, 5b, 2], and 5a stays first.
                if (beans.get(j).getNum() < beans.get(j + 1).getNum()) {
                    P2PSearchBean max = beans.get(j);
                    beans.set(j, beans.get(j + 1));
                    beans.set(j + 1, max);
                }
            }
        }

        //将以上数据取前五条返回
        if (beans.size() > 5) {
            // Example with seven stored platforms: the five highest counts are copied here, and
            // the two lowest are dropped.
            ArrayList<P2PSearchBean> list = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                // Only the top-ranked platform gets the tag, unlike the bank and fund queries,
                // which tag every row they return.
                if(i==0){
                    beans.get(i).setCommonTag("常用");
                }
                list.add(beans.get(i));
            }
            return list;
        } else if(beans.size() > 0){
            // This loop runs only for index 0, so it tags just the top platform. The size check
            // above keeps it from running on an empty list.
            for (int i = 0;i<1;i++){
                beans.get(i).setCommonTag("常用");
            }
        }
        return beans;
    }


    /**
     * 银行存管搜索
     */
    public void insertDC(BankSearchBean bean) {
        // Records one pick of a bank for the deposit-custody search, keyed by bank code, using the
        // same find-then-update-or-insert steps as insertP2P.
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        //先查询是否存在该数据
        Cursor c = db.query("commondc", new String[]{"bankname", "zhpinyin", "num"}, "bankcode=?", new String[]{bean.getBankcode()}, null, null, null);
        // A match means the bank is already stored, either from seeding or from an earlier pick,
        // so its count is raised by one.
        if (c.moveToNext()) {//存在
            values.put("bankcode", bean.getBankcode());
            values.put("bankname", bean.getBankname());
            values.put("zhpinyin", bean.getZhpinyin());
            values.put("num", c.getInt(c.getColumnIndex("num")) + 1);
            db.update("commondc", values, "bankcode=?", new String[]{bean.getBankcode()});
        } else {
            values.put("bankcode", bean.getBankcode());
            values.put("bankname", bean.getBankname());
            values.put("zhpinyin", bean.getZhpinyin());
            // A new bank starts at 13, which is one above the highest seeded count of 12, so it
            // ranks above every default. Example: after seeding, one new pick gives 13 rows, and
            // queryDC returns the 12 highest, which drops the seeded row with num 1.
            values.put("num", 13);
            db.insert("commondc", null, values);
        }
        c.close();
        db.close();
    }

    /**
     * Writes twelve default banks into commondc with counts 12 down to 1, so that on a fresh table
     * queryDC returns them in this written order. Nothing here checks for existing rows, and each
     * call runs all twelve inserts.
     */
    public void insertCommonDC() {
        SQLiteDatabase db = helper.getWritableDatabase();
        //中国银行
        ContentValues valuezg = new ContentValues();
        valuezg.put("bankcode", "181269");
        valuezg.put("bankname", "中国银行");
        valuezg.put("zhpinyin", "ZhongGuoYinHeng");
        // The counts fall by one in each block below. Changing them changes the default ranking,
        // and any seeded count above 12 would also change how new picks at 13 compare with it.
        valuezg.put("num", 12);
        db.insert("commondc", null, valuezg);

        //中国农业银行
        ContentValues valueny = new ContentValues();
        valueny.put("bankcode", "156666");
        valueny.put("bankname", "中国农业银行");
        valueny.put("zhpinyin", "ZhongGuoNongYeYinXing");
        valueny.put("num", 11);
        db.insert("commondc", null, valueny);

        //中国工商银行
        ContentValues valuegs = new ContentValues();
        valuegs.put("bankcode", "180583");
        valuegs.put("bankname", "中国工商银行");
        valuegs.put("zhpinyin", "ZhongGuoGongShangYinHang");
        valuegs.put("num", 10);
        db.insert("commondc", null, valuegs);

        //中国建设银行
        ContentValues valuejs = new ContentValues();
        valuejs.put("bankcode", "180825");
        valuejs.put("bankname", "中国建设银行");
        valuejs.put("zhpinyin", "ZhongGuoJianSheYinHeng");
        valuejs.put("num", 9);
        db.insert("commondc", null, valuejs);

        //交通银行
        ContentValues valuejt = new ContentValues();
        valuejt.put("bankcode", "180582");
        valuejt.put("bankname", "交通银行");
        valuejt.put("zhpinyin", "JiaoTongYinXing");
        valuejt.put("num", 8);
        db.insert("commondc", null, valuejt);

        //招商银行
        ContentValues valuezs = new ContentValues();
        valuezs.put("bankcode", "153283");
        valuezs.put("bankname", "招商银行");
        valuezs.put("zhpinyin", "ZhaoShangYinXing");
        valuezs.put("num", 7);
        db.insert("commondc", null, valuezs);

        //中信银行
        ContentValues valuezx = new ContentValues();
        valuezx.put("bankcode", "181087");
        valuezx.put("bankname", "中信银行");
        valuezx.put("zhpinyin", "ZhongXinYinHang");
        valuezx.put("num", 6);
        db.insert("commondc", null, valuezx);

        //上海浦东发展银行
        ContentValues valuepf = new ContentValues();
        valuepf.put("bankcode", "153294");
        valuepf.put("bankname", "上海浦东发展银行");
        valuepf.put("zhpinyin", "ShangHaiPuDongFaZhanYinHang");
        valuepf.put("num", 5);
        db.insert("commondc", null, valuepf);

        //中国光大银行
        ContentValues valuegd = new ContentValues();
        valuegd.put("bankcode", "180584");
        valuegd.put("bankname", "中国光大银行");
        valuegd.put("zhpinyin", "ZhongGuoGuangDaYinHeng");
        valuegd.put("num", 4);
        db.insert("commondc", null, valuegd);

        //广发银行
        ContentValues valuegf = new ContentValues();
        valuegf.put("bankcode", "157509");
        valuegf.put("bankname", "广发银行");
        valuegf.put("zhpinyin", "AnFaYinXing");
        valuegf.put("num", 3);
        db.insert("commondc", null, valuegf);

        //中国民生银行
        ContentValues valuems = new ContentValues();
        valuems.put("bankcode", "153085");
        valuems.put("bankname", "中国民生银行");
        valuems.put("zhpinyin", "ZhongGuoMinShengYinXing");
        valuems.put("num", 2);
        db.insert("commondc", null, valuems);

        //兴业银行
        ContentValues valuexy = new ContentValues();
        valuexy.put("bankcode", "159116");
        valuexy.put("bankname", "兴业银行");
        valuexy.put("zhpinyin", "XingYeYinXing");
        valuexy.put("num", 1);
        db.insert("commondc", null, valuexy);

        // Closes the handle because this method opened it.
        db.close();
    }


    /**
     * 查询银行存管常用银行
     */
    public ArrayList<BankSearchBean> queryDC() {
        // Reads all commondc rows, sorts them by descending count as queryP2P does, and returns at
        // most twelve.
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("commondc", null, null, null, null, null, "id DESC");
        ArrayList<BankSearchBean> beans = new ArrayList<>();
        while (c.moveToNext()) {
            BankSearchBean bean = new BankSearchBean();
            bean.setNum(c.getInt(c.getColumnIndex("num")));
            bean.setBankcode(c.getString(c.getColumnIndex("bankcode")));
            bean.setBankname(c.getString(c.getColumnIndex("bankname")));
            bean.setZhpinyin(c.getString(c.getColumnIndex("zhpinyin")));
            beans.add(bean);
        }

        /**
         * 冒泡算法
         */
        for (int i = 0; i < beans.size(); i++) {
            for (int j = 0; j < beans.size() - i - 1; j++) {
                if (beans.get(j).getNum() < beans.get(j + 1).getNum()) {
                    BankSearchBean max = beans.get(j);
                    beans.set(j, beans.get(j + 1));
                    beans.set(j + 1, max);
                }
            }
        }

        // Twelve matches the seeded set, so a fully seeded table with no picks returns every
        // default. Each extra row pushes out the row with the lowest count.
        if (beans.size() > 12) {
            ArrayList<BankSearchBean> list = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                beans.get(i).setCommonTag("常用");
                // The pinyin is overwritten only on the returned beans and is not written back to
                // the table. Callers therefore see 常用 in place of the stored pinyin.
                beans.get(i).setZhpinyin("常用");
                list.add(beans.get(i));
            }
            return list;
        } else if(beans.size() > 0){
            // When there are twelve or fewer rows, every row is tagged and returned. An empty
            // table returns an empty list.
            for (int i = 0;i<beans.size();i++){
                beans.get(i).setCommonTag("常用");
                beans.get(i).setZhpinyin("常用");
            }
        }
        return beans;
    }


    /**
     * 银行理财搜索
     */
    public void insertYHLC(BankSearchBean bean) {
        // Same steps as insertDC, but for the bank wealth-management table commonyhlc, keyed by
        // bank code.
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        //先查询是否存在该数据
        Cursor c = db.query("commonyhlc", new String[]{"bankname", "zhpinyin", "num"}, "bankcode=?", new String[]{bean.getBankcode()}, null, null, null);
        if (c.moveToNext()) {//存在
            values.put("bankcode", bean.getBankcode());
            values.put("bankname", bean.getBankname());
            values.put("zhpinyin", bean.getZhpinyin());
            values.put("num", c.getInt(c.getColumnIndex("num")) + 1);
            db.update("commonyhlc", values, "bankcode=?", new String[]{bean.getBankcode()});
        } else {
            values.put("bankcode", bean.getBankcode());
            values.put("bankname", bean.getBankname());
            values.put("zhpinyin", bean.getZhpinyin());
            // Starts at 13 for the same reason as in insertDC, because the seeded counts here also
            // top out at 12.
            values.put("num", 13);
            db.insert("commonyhlc", null, values);
        }
        c.close();
        db.close();
    }


    /**
     * Seeds commonyhlc with twelve default banks and counts 12 down to 1. It uses a different bank
     * set and order from the deposit-custody defaults, and it also does no existence check.
     */
    public void insertCommonYHLC() {
        SQLiteDatabase db = helper.getWritableDatabase();
        //中国银行
        ContentValues valuezg = new ContentValues();
        valuezg.put("bankcode", "181269");
        valuezg.put("bankname", "中国银行");
        valuezg.put("zhpinyin", "ZhongGuoYinHeng");
        valuezg.put("num", 12);
        db.insert("commonyhlc", null, valuezg);

        //兴业银行
        ContentValues valuexy = new ContentValues();
        valuexy.put("bankcode", "159116");
        valuexy.put("bankname", "兴业银行");
        valuexy.put("zhpinyin", "XingYeYinXing");
        valuexy.put("num", 11);
        db.insert("commonyhlc", null, valuexy);

        //交通银行
        ContentValues valuejt = new ContentValues();
        valuejt.put("bankcode", "180582");
        valuejt.put("bankname", "交通银行");
        valuejt.put("zhpinyin", "JiaoTongYinXing");
        valuejt.put("num", 10);
        db.insert("commonyhlc", null, valuejt);

        //华夏银行
        ContentValues valuehx = new ContentValues();
        valuehx.put("bankcode", "163449");
        valuehx.put("bankname", "华夏银行");
        valuehx.put("zhpinyin", "HuaXiaYinHeng");
        valuehx.put("num", 9);
        db.insert("commonyhlc", null, valuehx);

        //招商银行
        ContentValues valuezs = new ContentValues();
        valuezs.put("bankcode", "153283");
        valuezs.put("bankname", "招商银行");
        valuezs.put("zhpinyin", "ZhaoShangYinXing");
        valuezs.put("num", 8);
        db.insert("commonyhlc", null, valuezs);

        //广发银行
        ContentValues valuegf = new ContentValues();
        valuegf.put("bankcode", "157509");
        valuegf.put("bankname", "广发银行");
        valuegf.put("zhpinyin", "AnFaYinXing");
        valuegf.put("num", 7);
        db.insert("commonyhlc", null, valuegf);

        //平安银行
        ContentValues valuepa = new ContentValues();
        valuepa.put("bankcode", "180277");
        valuepa.put("bankname", "平安银行");
        valuepa.put("zhpinyin", "PingAnYinHang");
        valuepa.put("num", 6);
        db.insert("commonyhlc", null, valuepa);

        //中信银行
        ContentValues valuezx = new ContentValues();
        valuezx.put("bankcode", "181087");
        valuezx.put("bankname", "中信银行");
        valuezx.put("zhpinyin", "ZhongXinYinHang");
        valuezx.put("num", 5);
        db.insert("commonyhlc", null, valuezx);

        //中国民生银行
        ContentValues valuems = new ContentValues();
        valuems.put("bankcode", "153085");
        valuems.put("bankname", "中国民生银行");
        valuems.put("zhpinyin", "ZhongGuoMinShengYinXing");
        valuems.put("num", 4);
        db.insert("commonyhlc", null, valuems);

        //中国建设银行
        ContentValues valuejs = new ContentValues();
        valuejs.put("bankcode", "180825");
        valuejs.put("bankname", "中国建设银行");
        valuejs.put("zhpinyin", "ZhongGuoJianSheYinHeng");
        valuejs.put("num", 3);
        db.insert("commonyhlc", null, valuejs);

        //上海浦东发展银行
        ContentValues valuepf = new ContentValues();
        valuepf.put("bankcode", "153294");
        valuepf.put("bankname", "上海浦东发展银行");
        valuepf.put("zhpinyin", "ShangHaiPuDongFaZhanYinHang");
        valuepf.put("num", 2);
        db.insert("commonyhlc", null, valuepf);

        //中国农业银行
        ContentValues valueny = new ContentValues();
        valueny.put("bankcode", "156666");
        valueny.put("bankname", "中国农业银行");
        valueny.put("zhpinyin", "ZhongGuoNongYeYinXing");
        valueny.put("num", 1);
        db.insert("commonyhlc", null, valueny);

        db.close();
    }

    /**
     * 查询银行理财常用银行
     */
    public ArrayList<BankSearchBean> queryYHLC() {
        // Reads, ranks and trims commonyhlc in the same way as queryDC: a descending count sort,
        // at most twelve rows, and every returned bean tagged with its pinyin replaced.
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("commonyhlc", null, null, null, null, null, "id DESC");
        ArrayList<BankSearchBean> beans = new ArrayList<>();

        while (c.moveToNext()) {
            BankSearchBean bean = new BankSearchBean();
            bean.setNum(c.getInt(c.getColumnIndex("num")));
            bean.setBankcode(c.getString(c.getColumnIndex("bankcode")));
            bean.setBankname(c.getString(c.getColumnIndex("bankname")));
            bean.setZhpinyin(c.getString(c.getColumnIndex("zhpinyin")));
            beans.add(bean);
        }

        /**
         * 冒泡算法
         */
        for (int i = 0; i < beans.size(); i++) {
            for (int j = 0; j < beans.size() - i - 1; j++) {
                if (beans.get(j).getNum() < beans.get(j + 1).getNum()) {
                    BankSearchBean max = beans.get(j);
                    beans.set(j, beans.get(j + 1));
                    beans.set(j + 1, max);
                }
            }
        }

        // The limit of 12 matches the number of rows seeded by insertCommonYHLC.
        if (beans.size() > 12) {
            ArrayList<BankSearchBean> list = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                beans.get(i).setCommonTag("常用");
                beans.get(i).setZhpinyin("常用");
                list.add(beans.get(i));
            }
            return list;
        } else if(beans.size() >0){
            for (int i = 0;i<beans.size();i++){
                beans.get(i).setCommonTag("常用");
                beans.get(i).setZhpinyin("常用");
            }
        }
        return beans;
    }


    /**
     * Seeds commonyeb with five default funds and counts 5 down to 1. These rows are keyed by fund
     * code, because insertYEB matches on fundcode.
     */
    public void insertCommonYEB() {
        SQLiteDatabase db = helper.getWritableDatabase();
        //余额宝
        ContentValues valueyeb = new ContentValues();
        valueyeb.put("babyname", "余额宝");
        valueyeb.put("fundname", "天弘余额宝货币");
        valueyeb.put("fundcode", "000198");
        valueyeb.put("zhpinyin", "YuEBao");
        valueyeb.put("num", 5);
        // Every seeded fund is marked with ishot "1". An update through insertYEB replaces this
        // with whatever the bean holds.
        valueyeb.put("ishot", "1");
        db.insert("commonyeb", null, valueyeb);

        //百度百赚
        ContentValues valuebdbz = new ContentValues();
        valuebdbz.put("babyname", "百度百赚");
        valuebdbz.put("fundname", "华夏现金增利货币");
        valuebdbz.put("fundcode", "003003");
        valuebdbz.put("zhpinyin", "BoDuBoZhuan");
        valuebdbz.put("num", 4);
        valuebdbz.put("ishot", "1");
        db.insert("commonyeb", null, valuebdbz);

        //京东小金库
        ContentValues valuejdxyk = new ContentValues();
        valuejdxyk.put("babyname", "京东小金库");
        valuejdxyk.put("fundname", "鹏华增值宝货币");
        valuejdxyk.put("fundcode", "000569");
        valuejdxyk.put("zhpinyin", "JingDongXiaoJinKu");
        valuejdxyk.put("num", 3);
        valuejdxyk.put("ishot", "1");
        db.insert("commonyeb", null, valuejdxyk);

        //微信理财通
        ContentValues valuewxlct = new ContentValues();
        valuewxlct.put("babyname", "微信理财通");
        valuewxlct.put("fundname", "广发天天红发起式货币市场基金");
        valuewxlct.put("fundcode", "000389");
        valuewxlct.put("zhpinyin", "WeiShenLiCaiTong");
        valuewxlct.put("num", 2);
        valuewxlct.put("ishot", "1");
        db.insert("commonyeb", null, valuewxlct);

        //微信理财通
        ContentValues valuewtwo = new ContentValues();
        // This row has the same display name as the row above but a different fund code, so
        // insertYEB treats them as two separate entries.
        valuewtwo.put("babyname", "微信理财通");
        valuewtwo.put("fundname", "汇添富全额宝货币");
        valuewtwo.put("fundcode", "000397");
        valuewtwo.put("zhpinyin", "WeiShenLiCaiTong");
        valuewtwo.put("num", 1);
        valuewtwo.put("ishot", "1");
        db.insert("commonyeb", null, valuewtwo);
    }

    /**
     * 余额宝搜索
     */
    public void insertYEB(YEBBean bean) {
        // Records one pick of a balance-fund product, keyed by fund code.
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        //先查询是否存在该数据
        Cursor c = db.query("commonyeb", new String[]{"babyname", "fundname", "zhpinyin", "num", "ishot"}, "fundcode=?", new String[]{bean.getFundcode()}, null, null, null);
        // Existing row: every descriptive column is refreshed from the bean, and the count is the
        // stored value plus one.
        if (c.moveToNext()) {//存在
            values.put("babyname", bean.getBabyname());
            values.put("fundname", bean.getFundname());
            values.put("fundcode", bean.getFundcode());
            values.put("zhpinyin", bean.getZhpinyin());
            values.put("num", c.getInt(c.getColumnIndex("num")) + 1);
            // ishot is taken from the bean on update, so a bean without it replaces the stored
            // value.
            values.put("ishot", bean.getIshot());
            db.update("commonyeb", values, "fundcode=?", new String[]{bean.getFundcode()});
        } else {
            values.put("babyname", bean.getBabyname());
            values.put("fundname", bean.getFundname());
            values.put("fundcode", bean.getFundcode());
            values.put("zhpinyin", bean.getZhpinyin());
            // A new fund starts at 6, one above the highest seeded count of 5. Example: after
            // seeding, one new pick makes six rows, and queryYEB returns the top five, which drops
            // the seeded row with num 1.
            values.put("num", 6);
            values.put("ishot", bean.getIshot());
            db.insert("commonyeb", null, values);
        }
        c.close();
        db.close();
    }


    /**
     * 查询余额宝常用
     */
    public ArrayList<YEBBean> queryYEB() {
        // Reads all commonyeb rows newest first, sorts them by descending count, and returns at
        // most five, each tagged with its pinyin replaced.
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("commonyeb", null, null, null, null, null, "id DESC");
        ArrayList<YEBBean> beans = new ArrayList<>();
        while (c.moveToNext()) {
            YEBBean bean = new YEBBean();
            bean.setNum(c.getInt(c.getColumnIndex("num")));
            bean.setBabyname(c.getString(c.getColumnIndex("babyname")));
            bean.setFundname(c.getString(c.getColumnIndex("fundname")));
            bean.setFundcode(c.getString(c.getColumnIndex("fundcode")));
            bean.setZhpinyin(c.getString(c.getColumnIndex("zhpinyin")));
            bean.setIshot(c.getString(c.getColumnIndex("ishot")));
            beans.add(bean);
        }

        /**
         * 冒泡算法
         */
        for (int i = 0; i < beans.size(); i++) {
            for (int j = 0; j < beans.size() - i - 1; j++) {
                if (beans.get(j).getNum() < beans.get(j + 1).getNum()) {
                    YEBBean max = beans.get(j);
                    beans.set(j, beans.get(j + 1));
                    beans.set(j + 1, max);
                }
            }
        }

        // Five matches the number of seeded funds, so with no user picks every default is
        // returned.
        if (beans.size() > 5) {
            ArrayList<YEBBean> list = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                beans.get(i).setCommonTag("常用");
                beans.get(i).setZhpinyin("常用");
                list.add(beans.get(i));
            }
            return list;
        } else if(beans.size()>0){
            for (int i=0;i<beans.size();i++){
                beans.get(i).setCommonTag("常用");
                beans.get(i).setZhpinyin("常用");
            }
        }
        return beans;
    }
}
