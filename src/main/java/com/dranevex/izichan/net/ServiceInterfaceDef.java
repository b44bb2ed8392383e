/*
 * Builds the JSON request bodies sent to one REST endpoint, with one static builder per server
 * operation. Each body has the shape {"functionId": ..., "params": {...}}, where functionId is one
 * of the FUNC_ID_ constants; the string builders pass every caller-supplied value through jsonText
 * before splicing it into the text. Most builders first put the same parameters into a HashMap and
 * pass it, together with the private SECURITY_KEY_, to SignUtil.genSign, then add the result as a
 * sign field. Some builders percent-encode selected values with URLEncoder before signing, and a
 * few return a JSONObject from RequestParamter instead of a string. All fields are static final,
 * so the class holds no mutable state.
 */
package com.dranevex.izichan.net;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceInterfaceDef {
    
    /**
     * These page sizes are ints, but the builders that page
     * (getHousingFundRefreshUpdateListParamter, getBankSearchInputParamter) take page and pageSize
     * as Strings. A caller using one of these constants must convert it first, for example with
     * String.valueOf(RECORD_COUNT_PER_PAGE), which gives "10".
     */
    public final static int RECORD_COUNT_PER_PAGE = 10;
    public final static int NEW_RECORD_COUNT_PER_PAGE = 15;

    

    
    /**
     * 定义服务器地址
     */
    public final static String SERVICE_URL_PREFIX = 
    "https://api.assetapp.example/rest/";

    /** 服务器地址  (函数名) */
    public final static String SERVICE_URL = SERVICE_URL_PREFIX+"index";
    
    /** 上传头像的地址 */
     public final static String SERVICE_UPLOAD_HEADIMAGE_URL  = "https://api.assetapp.example/rest/uploadFile/uploadImage";
    
    /* 系统返回值 */
    public final static String SERVICE_RETURN_SUCCESSFUL = "1";

    /**
     * Maps the compile-time SERVICE_URL_PREFIX to an environment code: 0, 12 or 13. The three
     * checks are independent ifs rather than else-ifs, so the last one that matches decides the
     * result. With the prefix as defined in this class, only the first check matches, so the
     * method returns 0.
     */
    public static final int getAddressType() {
        int retValue = 0;
       
       // This branch sets the same value that retValue already starts with. Any prefix that
       // matches none of the three strings therefore also yields 0.
       if (SERVICE_URL_PREFIX.equals("https://api.assetapp.example/rest/")) {//正式环境
           retValue = 0;
        }
       
       if ("http://10.100.140.12:8081/plouto-rest-api/rest/".equals(SERVICE_URL_PREFIX)) {
        retValue = 12;
       }
       
       if ("http://10.100.140.13:8081/plouto-rest-api/rest/".equals(SERVICE_URL_PREFIX)) {
           retValue = 13;
          }
        // The returned code is read by getWebRecommendURL's switch. Any new environment code must
        // be added there as well, or that environment falls through to the default share page.
        return retValue;
    }
     /**
      * Picks the share page URL from getAddressType: code 12 and code 13 each get their own host,
      * and every other code, including 0, gets the default page. With the current prefix, the
      * default branch is the one taken.
      */
     public static final String getWebRecommendURL() {
         // The switch returns from every branch, including default, so no statement after it is
         // reachable and none is needed.
         switch (getAddressType()) {
         case 12:
             return "http://10.100.140.12:8082/shareToFriend/index.htm" ;
         case 13:
             return "http://10.100.140.13:8082/shareToFriend/index.htm";
         default:
             return "http://hfs.assetapp.example/shareToFriend/index.htm";
              
         }
        
     }
     
     /**
      * These two static page URLs are fixed. Unlike the share page, they do not follow
      * getAddressType.
      */
     public final static String WEB_ABOUTUS = "http://hfs.assetapp.example/app/about.htm";
     public final static String WEB_AGREEMENT = "http://hfs.assetapp.example/app/agreement.htm";

    
    /**
     * Secret passed to every SignUtil.genSign call in this class. Because it is private, only the
     * builders here can sign with it, and a request signed with a different key would carry a
     * different sign value for the same parameters.
     */
    private final static String SECURITY_KEY_ = "YOUR_SECURITY_KEY";

    /**
     * The FUNC_ID_ values are written verbatim, with no jsonText escaping, into the functionId
     * field of each body. They must therefore stay plain text with no quotes or backslashes.
     */
    public final static String FUNC_ID_GET_UNLOGIN_ACCESS_TOKEN = "ZB0001";

    public final static String FUNC_ID_GET_CODE = "IZC0003";
    public final static String FUNC_ID_CHECK_PHONE_GET_CODE = "IZC0003_SPEC"; 
    public final static String FUNC_ID_TEL_CHECK = "IZC0002";

    public final static String FUNC_ID_REGIST = "IZC0001";

    public final static String FUNC_ID_RETRIEVE_PASSWORD = "IZC0005";

    public final static String FUNC_ID_LOGIN = "IZC0004";

    /**
     * Several ids carry a _V2 suffix. The suffix is part of the string that is sent, so changing
     * it changes which operation the body names.
     */
    public final static String FUNC_ID_ASSETS_CONTENT = "IZC0103_V2";

    public final static String FUNC_ID_RESET_PASSWORD = "IZC0006";

    public final static String FUNC_ID_OTHER_LOGIN = "IZC0067";

    public final static String FUNC_ID_BANK_LIST = "ZB0004";

    /**
     * Shared by several record builders: getBankRecordInputParamter, getDqckInputParamter,
     * getP2pRecordInputParamter, getGzInputParamter, getPjInputParamter,
     * getFundRecordInputParamter, getYebRecordInputParamter and getGpInputParamter. All of them
     * send this one id, and the bodies differ only in assetCateNo and in which params fields they
     * include.
     */
    public final static String FUNC_ID_RECORD = "ZB0003";

    public final static String FUNC_ID_USER_FEEDBACK = "IZC0014";

    public final static String FUNC_ID_UPGRADE = "IZC0015";

    public final static String FUNC_ID_USER_INVESTMENTINFO = "ZB0002";

    public final static String FUNC_ID_ASSETS_DISTRIBUTED_DATA = "ZB0061";

    public final static String FUNC_ID_PROFIT_LOSS_ANALYSIS_DISTRIBUTED_DATA = "ZB0062";

    public final static String FUNC_ID_ADD_HOUSING_FUND = "IZC0084_V2";// 添加公积金

    public final static String FUNC_ID_BANK_CARD_DETAIL = "IZC0080_V2";// 银行卡详情

    /**
     * A single delete id is used by getDeleteInputParamter for any assetNo. The body carries no
     * category field, only the token, the asset number and the sign.
     */
    public final static String FUNC_ID_DELETE = "ZB0030";
    
    public final static String FUNC_ID_CUSTOM_DEFINED_ASSET = "IZC0100_V2";

    public final static String FUNC_ID_BANK_SEARCH = "ZB0007";// 理财产品搜索

    public final static String FUNC_ID_GET_BANKCARD_BANK_LIST = "IZC0079_V2";// 获取银行卡归属银行列表
    
    public final static String FUNC_ID_HK_PLAN_CHANGE = "ZB0039";// 获取回款计划变更

    /**
     * 付款状态改变
     */
    public final static String FUNC_ID_PAYMENT_STATUS_CHANGE = "ZB0049";
    
    /**
     * 查询定存利率
     */
    public final static String FUNC_ID_QUERY_DC_RATE = "ZB0048";


    public final static String FUNC_ID_DC_DETAIL = "ZB0035";// 定存详情

    public final static String FUNC_ID_HOUSING_FUND_DETAIL="IZC0086_V2";//公积金详情
    
    public final static String FUNC_ID_GET_HOUSING_FUND_UPDATE_REFRESH_LIST="IZC0087_V2";//公积金更新记录
    
    public final static String FUNC_ID_GET_CITY_LIST="IZC0088_V2";//获取公积金所在城市列表
    
    public final static String FUNC_ID_ASSETS_POSITION_UPDATE="IZC0102_V2";//资产头寸更新
    
    public final static String FUNC_ID_GET_LDX="ZB0054";              /* 理财小贴士 */

    public final static String FUNC_ID_YHLC_DEATIL = "ZB0029";// 银行理财详情

    public final static String FUNC_ID_PLAN_LIST = "ZB0042";             // 回款计划列表 

    public final static String FUNC_ID_CHANGE_SEX = "IZC0093";             // 改变性别 

    public final static String FUNC_ID_CHANGE_AGE="IZC0094";              /* 改变年龄 */
    
    public final static String FUNC_ID_STOCK_SALE="ZB0036";              /* 股票卖出 */
    
    public final static String FUNC_ID_RISK_LEVEL="ZB0056";              /* 风险等级 */
    
    public final static String FUNC_ID_FOUND_ACTIVITY="IZC0099";              /*发现*/

    public final static String FUNC_ID_ZDY_DETAIL = "IZC0101_V2";// 自定义详情
    
    public final static String FUNC_ID_UPDATA_NEWS="IZC0055";              /* 获取新闻  */
    
    public final static String FUNC_ID_UNREAD_NEWS="IZC0123";              /* 检查未读新闻 */

    public final static String FUNC_ID_CHECK_HOUSING_FUND = "IZC0117_V2";// 公积金验证
    
    public final static String FUNC_ID_CHECK_TOKEN = "IZC0127_V2";// token验证
    
    public final static String FUNC_ID_HAVE_ADVERT="IZC0124";              /* 获取广告 */
    
    public final static String FUNC_ID_GET_NOT_RETURNED_NUM = "IZC0126_V2";//获取回款计划中未回款金额
    
    public final static String FUNC_ID_UPDATE_BANK_BALANCE = "IZC0111_V2";// 修改当前存款
    
    public final static String FUNC_ID_ANALYSIS_TOTAL = "IZC0089_V2";// 资产分析总数
    
    /**
     * Escapes a value for use inside a JSON string literal that the caller has already opened and
     * will close. JSONObject.quote returns the value wrapped in double quotes with special
     * characters escaped, and the substring removes those outer quotes. Example: the input a"b
     * quotes to "a\"b", and stripping the first and last characters leaves a\"b. The empty string
     * quotes to "" and comes back as the empty string.
     */
    private static String jsonText(String value) {
        // A null value becomes the four letters null. Because every caller places the result
        // between quotes, the body then holds the JSON string "null", not a JSON null.
        if (value == null) {
            return "null";
        }
        String quoted = JSONObject.quote(value);
        // This relies on quote always returning at least the two wrapping quote characters, so
        // that length() - 1 is never below 1.
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Returns true for exactly three function ids: user investment info, the bank-card bank list
     * and custom-defined asset. Every other id, and a null funcName, returns false, because each
     * test calls equals on the constant and never on the argument.
     */
    public static boolean needCache(String funcName){
        if (FUNC_ID_USER_INVESTMENTINFO.equals(funcName)||
                FUNC_ID_GET_BANKCARD_BANK_LIST.equals(funcName)||
                FUNC_ID_CUSTOM_DEFINED_ASSET.equals(funcName)) {
            return true;
        }else {
            return false;
        }
       
    }
    
    

    /**
     * 资产头寸更新列表获取数据
     * @param accessToken
     * @param assetNo 资产头寸的资产编号
     * @param startIndexPos
     * @param endIndexPos
     * @return
     */
    public static final String getAssetsPositionParamter(String accessToken,String assetNo,String startIndexPos,String endIndexPos){
        // The map exists only as input to genSign. The body text below is built separately, so its
        // keys and values have to be kept in step with the map by hand.
        Map<String,String> map = new HashMap<String,String>();
        map.put("accessToken", accessToken);
        map.put("assetNo", assetNo);
        map.put("startIndexPos", startIndexPos);
        map.put("endIndexPos", endIndexPos);
        // The sign is computed over the raw values in the map, while the body carries the
        // jsonText-escaped form. For plain text the two are identical.
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        // The sign value is inserted as is, without jsonText, so it has to be text that is already
        // valid inside a JSON string.
        return "{\"functionId\":\""+FUNC_ID_ASSETS_POSITION_UPDATE+"\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"assetNo\":\""+jsonText(assetNo)+"\",\"startIndexPos\":\""+jsonText(startIndexPos)+"\",\"endIndexPos\":\""+jsonText(endIndexPos)+"\",\"sign\":\"" + sign + "\"}}";
    }

    /**
     * 获取token
     * 
     * @return
     */
    public static final String getUnloginAccessTokenInputParamter() {
        // Passes null rather than a map, because this request has no parameters to sign.
        // getBankListInputParamternoName, by contrast, passes an empty HashMap.
        String sign = SignUtil.genSign(null, SECURITY_KEY_);
        // The result has the form {"functionId":"ZB0001","params":{"sign":"<sign>"}}. It contains
        // no access token, which fits its use before any token is held.
        return "{\"functionId\":\"" + FUNC_ID_GET_UNLOGIN_ACCESS_TOKEN + "\",\"params\":{\"sign\":\"" + sign + "\"}}";
    }
    
    /**
     * Parses the string form into a JSONObject. If the text fails to parse, the JSONException is
     * swallowed and the method returns null, so callers have to check for null.
     */
    public static final JSONObject getUnloginAccessTokenInputParamter_JSON(){
        JSONObject retJSON = null;
        try {
            // The string is built only from a constant id and the sign, so whether it parses
            // depends only on the sign text.
            retJSON = new JSONObject(getUnloginAccessTokenInputParamter());
        } catch (JSONException e) {
           
        }
       return retJSON;
    }

    /**
     * 获取用户统计
     * 
     * @param accessToken
     * @return
     */
    public static final String getUserInvestmentInfoInputParamter(String accessToken) {
        // Only the access token is signed and sent for this request.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        // Both the signed map and the body carry the accessToken key, so the server can recompute
        // the sign from the same field.
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_USER_INVESTMENTINFO + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\", \"sign\":\"" + sign + "\"}}";
    }
    /**
     * Unlike its neighbours, this is an instance method, so it needs a ServiceInterfaceDef object
     * to call it. It produces a JSONObject through RequestParamter instead of a hand-built string.
     */
    public JSONObject getUserInvestmentInfoInputParamter_JSON(String accessToken) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        // The sign is computed before its own key is added, so genSign sees only accessToken. If
        // the sign entry were put into the map first, it would become part of its own signed
        // input.
        map.put("sign", SignUtil.genSign(map, SECURITY_KEY_));
        // The map, now holding accessToken and sign, is handed to RequestParamter together with
        // the function id, and that call's result is returned unchanged.
        return RequestParamter.getRequestParamter(FUNC_ID_USER_INVESTMENTINFO, map);
    }

    /**
     * 获取银行卡归属银行列表
     * 
     * @return
     */
    public static final String getBandCardBankListParamter() {
        // Neither this request nor getCityListParamter and getAdert carries a token or a sign. The
        // params object is empty.
        return "{\"functionId\":\"" + FUNC_ID_GET_BANKCARD_BANK_LIST + "\",\"params\":{}}";
    }
    

    /**
     * 获取公积金所在城市列表
     * 
     * @return
     */
    public static final String getCityListParamter() {
        return "{\"functionId\":\"" + FUNC_ID_GET_CITY_LIST + "\",\"params\":{}}";
    }
    /**
     * 记录自定义资产
     * 
     * @param accessToken
     * @param assetCateNo
     * @param prodName
     * @param investMoney
     * @param annualYield
     * @param periods
     * @param periodsUnit
     * @param investDate
     * @return
     */
    public final static String getCustomDefineAssetParamter(String accessToken,String assetCateNo, String prodName, String investMoney, String annualYield, String periods, String periodsUnit,
            String investDate){
        // Eight fields are signed, and the body places sign second, after accessToken. Only the
        // key names matter here, not their position in the text.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("assetCateNo", assetCateNo);
        map.put("prodName", prodName);
        map.put("investMoney", investMoney);
        map.put("annualYield", annualYield);
        map.put("periods", periods);
        map.put("periodsUnit", periodsUnit);
        map.put("investDate", investDate);
        // The values are signed before escaping. A prodName containing a quote is therefore signed
        // with the bare quote, while the body carries \" in its place.
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_CUSTOM_DEFINED_ASSET + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"sign\":\""+sign+"\",\"assetCateNo\":\""+jsonText(assetCateNo)+"\",\"prodName\":\""+jsonText(prodName)+"\",\"investMoney\":\""+jsonText(investMoney)+"\",\"annualYield\":\""+
         jsonText(annualYield)+"\",\"periods\":\""+jsonText(periods)+"\",\"periodsUnit\":\""+jsonText(periodsUnit)+"\",\"investDate\":\""+jsonText(investDate)+"\"}}";
    }

    /**
     * 增加公积金
     * 
     * @param accessToken
     * @param assetCateNo
     * @param city
     * @param balance
     * @return
     */
    public final static String getAddHousingFundParamter(String accessToken, String assetCateNo, String city, String balance) {
        // Housing fund add request: the token, the category number, the city and the balance are
        // all signed and sent as strings.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("assetCateNo", assetCateNo);
        map.put("city", city);
        map.put("balance", balance);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        // The balance goes out as a JSON string, not a number, just like every other value in
        // these bodies.
        return "{\"functionId\":\"" + FUNC_ID_ADD_HOUSING_FUND + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"sign\":\"" + sign + "\",\"assetCateNo\":\"" + jsonText(assetCateNo)
                + "\",\"city\":\"" + jsonText(city) + "\",\"balance\":\"" + jsonText(balance) + "\"}}";
    }
    
    /**
     * 修改当前存款
     * 
     * @param accessToken
     * @param assetCateNo
     * @param bankCode
     * @param cardNo
     * @param balance
     * @return
     */
    public final static String getUpdateBankBalanceParamter(String accessToken, String assetCateNo, String bankCode,String cardNo,String balance) {
        // Same signed pattern as the housing fund add, with bankCode and cardNo added. Five keys
        // are signed, and the same five are written next to sign in the body.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("assetCateNo", assetCateNo);
        map.put("bankCode", bankCode);
        map.put("cardNo", cardNo);
        map.put("balance", balance);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_UPDATE_BANK_BALANCE + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"sign\":\"" + sign + "\",\"assetCateNo\":\"" + jsonText(assetCateNo)
                + "\",\"bankCode\":\"" + jsonText(bankCode) + "\",\"cardNo\":\"" + jsonText(cardNo) + "\",\"balance\":\"" + jsonText(balance) + "\"}}";
    }

    /**
     * 银行卡详情
     * 
     * @param accessToken
     * @param assetNo
     * @return
     */
    public final static String getBankCardDetailParamter(String accessToken, String assetNo) {
        // Bank-card detail, housing fund detail, fixed-deposit detail and custom detail all sign
        // just accessToken and assetNo. They differ only in their function id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("assetNo", assetNo);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_BANK_CARD_DETAIL + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"sign\":\"" + sign + "\",\"assetNo\":\"" + jsonText(assetNo) + "\"}}";
    }

    /**
     * 公积金详情信息
     * 
     * @param accessToken
     * @param assetNo
     * @return
     */
    public final static String getHousingFundDetailParamter(String accessToken, String assetNo) {
        // Same two-field signed body as the bank-card detail, sent under the housing fund detail
        // id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("assetNo", assetNo);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_HOUSING_FUND_DETAIL + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"sign\":\"" + sign + "\",\"assetNo\":\"" + jsonText(assetNo) + "\"}}";
    }
    
    /**
     * 获取公积金更新记录
     * @param accessToken
     * @param assetNo
     * @param page
     * @param pageSize
     * @return
     */
    public final static String getHousingFundRefreshUpdateListParamter(String accessToken,String assetNo,String page,String pageSize) {
        // The page and pageSize arguments are strings and are sent as JSON strings, so a caller
        // with ints must convert them first. For example, page 1 with size 10 is sent as "1" and
        // "10".
        Map<String,String> map = new HashMap<String,String>();
        map.put("accessToken", accessToken);
        map.put("assetNo", assetNo);
        map.put("page", page);
        map.put("pageSize", pageSize);
        
        // The blank line before this is not significant: all four put calls have to come before
        // genSign for those values to be covered by the sign.
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\""+FUNC_ID_GET_HOUSING_FUND_UPDATE_REFRESH_LIST+"\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"sign\":\"" + sign + "\",\"assetNo\":\""+jsonText(assetNo)+"\",\"page\":\""+jsonText(page)+"\",\"pageSize\":\""+jsonText(pageSize)+"\"}}";
    }

    /**
     * 删除理财产品
     * 
     * @param accessToken
     * @param assetNo
     * @return
     */
    public final static String getDeleteInputParamter(String accessToken, String assetNo) {
        // The key order in the body (token, assetNo, sign) differs from other detail builders.
        // JSON object key order carries no meaning, so this does not change the request.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("assetNo", assetNo);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_DELETE + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"assetNo\":\"" + jsonText(assetNo) + "\",\"sign\":\"" + sign + "\"}}";
    }
   
    
    
    
    /**
     * 用户登录
     * 
     * @param tel
     * @param password
     * @return
     */
    public final static String getUserLoginInputParamter(String tel, String password) {
        // The login body carries no sign field, unlike most builders here. The tel and password
        // are only escaped through jsonText.
        return "{\"functionId\":\"" + FUNC_ID_LOGIN + "\",\"params\":{\"tel\":\"" + jsonText(tel) + "\",\"password\":\"" + jsonText(password) + "\"}}";
    }
    
    /**
     * JSONObject variant of the login request. The two raw values go into a map that
     * RequestParamter turns into the request object. No sign is added, which matches the string
     * variant above.
     */
    public final static  JSONObject  getLoginInputParamter_JSON(String tel, String password){
        Map<String,String> map = new HashMap<String,String>();
        map.put("tel", tel);
        map.put("password", password);
        return RequestParamter.getRequestParamter(FUNC_ID_LOGIN, map);
    }

    /**
     * 用户注册
     * 
     * @param tel
     * @param password
     * @param code
     * @param source
     * @param accessToken
     * @return
     */
    public final static String getRegistInputParamter(String tel, String code, String password, String source, String accessToken) {
        // The order of the parameters is tel, code, password, source and accessToken, which
        // differs from the order in the javadoc. Callers must pass the code second.
        Map<String, String> map = new HashMap<String, String>();
        map.put("tel", tel);
        map.put("code", code);
        map.put("password", password);
        map.put("source", source);
        map.put("accessToken", accessToken);
        // All five fields, including the access token, are signed. The sign is written first in
        // the body.
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_REGIST + "\",\"params\":{\"sign\":\"" + sign + "\",\"tel\":\"" + jsonText(tel) + "\",\"code\":\"" + jsonText(code) + "\",\"password\":\"" + jsonText(password)
                + "\",\"source\":\"" + jsonText(source) + "\",\"accessToken\":\"" + jsonText(accessToken) + "\"}}";
    }

    /**
     * 检测手机号是否重复
     * 
     * @param tel
     * @return
     */
    public final static String getTelCheckInputParamter(String tel) {
        // The phone-duplicate check sends only the escaped tel, with no token and no sign.
        return "{\"functionId\":\"" + FUNC_ID_TEL_CHECK + "\",\"params\":{\"tel\":\"" + jsonText(tel) + "\"}}";
    }

    /**
     * 获取验证码
     * 
     * @param tel
     * @param type
     * @return
     */
    public final static String getCodeInputParamter(String tel, String type) {
        // Get-code and check-phone-get-code build the same signed tel/type pair. They differ only
        // in function id, the second one using the _SPEC id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("tel", tel);
        map.put("type", type);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_GET_CODE + "\",\"params\":{\"sign\":\"" + sign + "\",\"tel\":\"" + jsonText(tel) + "\",\"type\":\"" + jsonText(type) + "\"}}";
    }
    /**
     *         注册获取验证码
     *         终端请求
     *         {"functionId":"IZC0003_SPEC", "params":{ "tel":"1xxxxxxxxxx","type":"注册类型",
     *         "sign":"数据签名字符串" }}
     */
    public final static String getCheckPhoneGetCodeInputParamter(String tel,String type) {
        // Sends the same fields as getCodeInputParamter, but under FUNC_ID_CHECK_PHONE_GET_CODE,
        // so the server receives a different functionId for an identical tel/type pair.
        Map<String, String> map = new HashMap<String, String>();
        map.put("tel", tel);
        map.put("type", type);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_CHECK_PHONE_GET_CODE + "\",\"params\":{\"sign\":\"" + sign + "\",\"tel\":\"" + jsonText(tel) + "\",\"type\":\"" + jsonText(type) + "\"}}";
    }

    /**
     * 找回密码
     * 
     * @param code
     * @param password
     * @param tel
     * @return
     */
    public final static String getRetrievePasswordInputParamter(String code, String password, String tel) {
        // The retrieve-password request sends code, password and tel with no token and no sign.
        return "{\"functionId\":\"" + FUNC_ID_RETRIEVE_PASSWORD + "\",\"params\":{\"code\":\"" + jsonText(code) + "\",\"password\":\"" + jsonText(password)
                + "\",\"tel\":\"" + jsonText(tel) + "\"}}";
    }

    /**
     * 资产内容
     * 
     * @param accessToken
     * @param userId
     * @return
     */
    public final static JSONObject getAssetsContentInputParamter(String accessToken, String userId) {
        // The map is both signed and sent. pageSize "1000" and currentPage "1" are fixed here, so
        // every call asks for page 1 with a page size of 1000.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("pageSize", "1000");
        map.put("currentPage", "1");
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        // sign is added only after genSign has run. Otherwise it would be included in its own
        // signed input, as explained for getUserInvestmentInfoInputParamter_JSON.
        map.put("sign", sign);
        // The result of RequestParamter.getRequestParamter is returned unchanged.
        JSONObject retJSON =  RequestParamter.getRequestParamter(FUNC_ID_ASSETS_CONTENT, map);
        return retJSON;
    }

    /**
     * 重置密码
     * 
     * @param accessToken
     * @param oldPassword
     * @param newPassword
     * @return
     */
    public final static String getResetPasswordInputParamter(String accessToken, String oldPassword, String newPassword) {
        // The reset-password request sends the token and the old and new passwords with no sign
        // field.
        return "{\"functionId\":\"" + FUNC_ID_RESET_PASSWORD + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"oldPassword\":\"" + jsonText(oldPassword) +
                "\",\"newPassword\":\"" + jsonText(newPassword) + "\"}}";
    }

    /**
     * 用户第三方登录
     * 
     * @param openId
     * @param source
     * @param userName
     * @param imgUrl
     * @param accessToken
     * @return
     */
    public final static String getOtherLoginInputParamter(String openId, String source, String userName, String imgUrl, String accessToken) {
        // The third-party login request sends five escaped fields (openId, source, userName,
        // imgUrl, accessToken) with no sign.
        return "{\"functionId\":\"" + FUNC_ID_OTHER_LOGIN + "\",\"params\":{\"openId\":\"" + jsonText(openId) + "\",\"source\":\"" + jsonText(source) + "\",\"userName\":\"" + jsonText(userName) + "\",\"imgUrl\":\""
                + jsonText(imgUrl) + "\",\"accessToken\":\"" + jsonText(accessToken) + "\"}}";
    }

    /**
     * 查询可用的理财项目
     * 
     * @return
     */
    public final static String getBankListInputParamternoName() {
        // An empty HashMap is signed here, whereas getUnloginAccessTokenInputParamter passes null.
        // The two calls give genSign different inputs.
        Map<String, String> map = new HashMap<String, String>();
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_BANK_LIST + "\",\"params\":{\"sign\":\"" + sign + "\"}}";
    }

    /**
     * 理财项目搜索
     * 
     * @param accessToken
     * @param bankCode
     * @param prodName
     * @param page
     * @param pageSize
     * @return
     */
    public final static String getBankSearchInputParamter(String accessToken, String bankCode, String prodName, String page, String pageSize) {
        // accessToken, bankCode, prodName and page are percent-encoded, but pageSize is left as
        // passed. URLEncoder turns a space into + and reserved characters into %XX. For example,
        // a&b becomes a%26b, and non-ASCII text becomes UTF-8 %XX sequences.
        try {
            // If any argument is null, encode throws. The catch below prints the trace and goes
            // on, so the fields before the failing one stay encoded and the rest keep their raw
            // values.
            accessToken = java.net.URLEncoder.encode(accessToken,"utf-8");
            bankCode= java.net.URLEncoder.encode(bankCode,"utf-8");
            prodName = java.net.URLEncoder.encode(prodName,"utf-8");
            page = java.net.URLEncoder.encode(page,"utf-8");
        } catch (Exception e) {
           
            // No exception leaves this method from the encoding step. The request is always built,
            // with whatever mix of encoded and raw values the try block produced.
            e.printStackTrace();
        }

        
        // The encoded values are what go into the map, so the sign covers the percent-encoded
        // text. That is the same text the body carries.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("bankCode", bankCode);
        map.put("prodName", prodName);
        map.put("page", page);
        map.put("pageSize", pageSize);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        // jsonText normally has nothing left to escape in encoded values, since percent-encoding
        // has already replaced quotes and backslashes with %22 and %5C.
        return "{\"functionId\":\"" + FUNC_ID_BANK_SEARCH + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"bankCode\":\"" + jsonText(bankCode) + "\",\"prodName\":\"" + jsonText(prodName) + "\",\"page\":\""+jsonText(page)+"\",\"pageSize\":\""+jsonText(pageSize)+"\",\"sign\":\"" + sign + "\"}}";
    }

    /**
     * 用户留言提交内容
     * 
     * @param accessToken
     * @param content
     * @param contact
     * @return
     */
    public final static String getUserFeedBackInputParamter(String accessToken, String content, String contact) {
        // The feedback request sends the token, the content and the contact, all escaped, with no
        // sign.
        return "{\"functionId\":\"" + FUNC_ID_USER_FEEDBACK + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"content\":\"" + jsonText(content) + "\",\"contact\":\"" + jsonText(contact) + "\"}}";
    }

    /**
     * 记录存款信息
     * 
     * @param accessToken
     * @param assetCateNo
     * @param prodNo
     * @param investMoney
     * @return
     */
    public final static String getBankRecordInputParamter(String accessToken, String assetCateNo, String prodNo, String investMoney) {
        // Only prodNo is percent-encoded. accessToken, assetCateNo and investMoney are signed and
        // sent exactly as given.
        try {
            prodNo = java.net.URLEncoder.encode(prodNo,"utf-8");
        } catch (Exception e) {
           
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("assetCateNo", assetCateNo);
        map.put("prodNo", prodNo);
        map.put("investMoney", investMoney);
        // Signed under the shared FUNC_ID_RECORD. assetCateNo is what separates this deposit
        // record from the other record builders.
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_RECORD + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"assetCateNo\":\"" + jsonText(assetCateNo) + "\",\"prodNo\":\"" + jsonText(prodNo) + "\",\"investMoney\":\""
                + jsonText(investMoney) + "\",\"sign\":\"" + sign + "\"}}";
    }
    

    /**
     * 获取定期产品当前预期回报率
     * 
     * @return
     */
    public final static String getDcRateInputParamter(String accessToken, String investDate) {
        // Signs and sends accessToken and investDate. The date string is passed through unchanged
        // apart from jsonText escaping.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("investDate", investDate);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_QUERY_DC_RATE + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"investDate\":\"" + jsonText(investDate) + "\",\"sign\":\""+sign+"\"}}";
    }

    /**
     * 记录定期存款信息
     * 
     * @param accessToken
     * @param assetCateNo
     * @param bankName
     * @param bankCode
     * @param periods
     * @param periodsUnit
     * @param investDate
     * @param investMoney
     * @param annualYield
     * @return
     */
    public final static String getDqckInputParamter(String accessToken, String assetCateNo, String bankName, String bankCode, String periods, String periodsUnit, String investDate,
            String investMoney, String annualYield) {
        // Only bankName is percent-encoded. A bank name such as "a b" is signed and sent as "a+b".
        try {
            bankName = java.net.URLEncoder.encode(bankName,"utf-8");
        } catch (Exception e) {
           
            e.printStackTrace();
        }
        // Nine fields are signed for this fixed-deposit record. The body writes the same nine keys
        // with sign last, all under FUNC_ID_RECORD.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("assetCateNo", assetCateNo);
        map.put("bankName", bankName);
        map.put("bankCode", bankCode);
        map.put("periods", periods);
        map.put("periodsUnit", periodsUnit);
        map.put("investDate", investDate);
        map.put("investMoney", investMoney);
        map.put("annualYield", annualYield);
        
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_RECORD + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"assetCateNo\":\"" + jsonText(assetCateNo) + "\",\"bankName\":\"" + jsonText(bankName) + "\",\"bankCode\":\"" + jsonText(bankCode) + "\",\"periods\":\""
                + jsonText(periods) + "\",\"periodsUnit\":\"" + jsonText(periodsUnit) + "\",\"investDate\":\"" + jsonText(investDate) + "\",\"investMoney\":\"" + jsonText(investMoney) + "\",\"annualYield\":\"" + jsonText(annualYield) + "\",\"sign\":\"" + sign
                + "\"}}";
    }

    /**
     * 银行理财详情
     * 
     * @param accessToken
     * @param assetCateNo
     * @param assetNo
     * @return
     */
    public final static String getYhlcDeatilInputParamter(String accessToken, String assetCateNo, String assetNo) {
        // Signs accessToken, assetCateNo and assetNo. This is the only detail request that also
        // sends the category number.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("assetCateNo", assetCateNo);
        map.put("assetNo", assetNo);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_YHLC_DEATIL + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"assetCateNo\":\"" + jsonText(assetCateNo) + "\",\"assetNo\":\"" + jsonText(assetNo) + "\",\"sign\":\"" + sign + "\"}}";
    }

    /**
     * 定存详情
     * 
     * @param accessToken
     * @param assetNo
     *            定存编号
     * @return
     */
    public final static String getDcDetailInputParamter(String accessToken, String assetNo) {
        // Same two-field signed body as the other detail builders, sent under the fixed-deposit
        // detail id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("assetNo", assetNo);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_DC_DETAIL + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"sign\":\"" + sign + "\",\"assetNo\":\"" + jsonText(assetNo) + "\"}}";
    }

    /**
     * 自定义详情
     * 
     * @param accessToken
     * @param assetNo
     * @return
     */
    public final static String getZDYDetailInputParamter(String accessToken, String assetNo) {
        // Same two-field signed body, sent under the custom-detail id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("assetNo", assetNo);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_ZDY_DETAIL + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"sign\":\"" + sign + "\",\"assetNo\":\"" + jsonText(assetNo) + "\"}}";
    }


    /**
     * ZB0049 付款状态改变
     * 
     * @param accessToken
     * @param assetNo
     * @param status
     * @return
     */
    public final static String getPaymentStatusChange(String accessToken, String assetNo, String status) {
        // The status value is signed and sent as given. Any set of allowed status codes is left to
        // the caller and the server.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("assetNo", assetNo);
        map.put("status", status);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_PAYMENT_STATUS_CHANGE + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"assetNo\":\"" + jsonText(assetNo) + "\",\"status\":\"" + jsonText(status) + "\",\"sign\":\"" + sign
                + "\"}}";
    }


    /**
     * 修改性别
     * 
     * @param accessToken
     * @param gender
     * @return
     */
    public final static String getChangeSexInputParamter(String accessToken, String gender) {
        // Signs accessToken with gender. The body places the sign before gender, which does not
        // change the request.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("gender", gender);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_CHANGE_SEX + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"sign\":\"" + sign + "\",\"gender\":\"" + jsonText(gender) + "\"}}";
    }
    
    /**
     * 修改年龄阶段
     * 
     * @param accessToken
     * @param age
     * @return
     */
    public final static String getChangeAgeInputParamter(String accessToken, String age) {
        // Signs accessToken with age, using the same shape as the gender change.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("age", age);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_CHANGE_AGE + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"sign\":\"" + sign + "\",\"age\":\"" + jsonText(age) + "\"}}";
    }

    /**
     * p2p记录
     * 
     * @param accessToken
     * @param assetCateNo
     * @param prodName
     * @param investMoney
     * @param annualYield
     * @param periods
     * @param periodsUnit
     * @param investDate
     * @param returnType
     * @param valueDate
     * @param expireDate
     * @param platNo
     * @return
     */
    public final static String getP2pRecordInputParamter(String accessToken, String assetCateNo, String prodName, String investMoney, String annualYield, String periods, String periodsUnit,
            String investDate, String returnType, String valueDate, String expireDate, String platNo) {
        // Ten fields are percent-encoded in order, from prodName through platNo. accessToken and
        // assetCateNo are not encoded. If one call throws, for example on a null argument, the
        // encoding of later fields is skipped.
        try {
            prodName = java.net.URLEncoder.encode(prodName,"utf-8");
            investMoney = java.net.URLEncoder.encode(investMoney,"utf-8");
            annualYield = java.net.URLEncoder.encode(annualYield,"utf-8");
            periods = java.net.URLEncoder.encode(periods,"utf-8");
            periodsUnit = java.net.URLEncoder.encode(periodsUnit,"utf-8");
            investDate = java.net.URLEncoder.encode(investDate,"utf-8");
            returnType = java.net.URLEncoder.encode(returnType,"utf-8");
            valueDate = java.net.URLEncoder.encode(valueDate,"utf-8");
            expireDate = java.net.URLEncoder.encode(expireDate,"utf-8");
            platNo = java.net.URLEncoder.encode(platNo,"utf-8");
        } catch (Exception e) {
           
            e.printStackTrace();
        }
        // The map takes the encoded values, so the sign matches the encoded text written into the
        // body.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("assetCateNo", assetCateNo);
        map.put("prodName", prodName);
        map.put("investMoney", investMoney);
        map.put("annualYield", annualYield);
        map.put("periods", periods);
        map.put("periodsUnit", periodsUnit);
        map.put("investDate", investDate);
        map.put("returnType", returnType);
        map.put("valueDate", valueDate);
        map.put("expireDate", expireDate);
        map.put("platNo", platNo);
        // Twelve keys are signed. The body writes the same twelve plus sign, all under
        // FUNC_ID_RECORD.
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_RECORD + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"assetCateNo\":\"" + jsonText(assetCateNo) + "\",\"prodName\":\"" + jsonText(prodName) + "\",\"investMoney\":\""
                + jsonText(investMoney) + "\",\"annualYield\":\"" + jsonText(annualYield) + "\",\"periods\":\"" + jsonText(periods) + "\",\"periodsUnit\":\"" + jsonText(periodsUnit) + "\",\"investDate\":\"" + jsonText(investDate) + "\",\"returnType\":\""
                + jsonText(returnType) + "\",\"valueDate\":\"" + jsonText(valueDate) + "\",\"expireDate\":\"" + jsonText(expireDate) + "\",\"platNo\":\"" + jsonText(platNo) + "\",\"sign\":\"" + sign + "\"}}";
    }

    /**
     * 记录购买过程信息
     * 
     * @param accessToken
     * @param assetCateNo
     * @param prodName
     * @param investMoney
     * @param prodNo
     * @return
     */
    public final static String getGzInputParamter(String accessToken, String assetCateNo, String prodName, String investMoney, String prodNo) {
        // prodName and prodNo are encoded here. In getBankRecordInputParamter only prodNo is
        // encoded, so the same product number is signed the same way by both, but the names are
        // handled differently.
        try {
            prodName = java.net.URLEncoder.encode(prodName,"utf-8");
            prodNo = java.net.URLEncoder.encode(prodNo,"utf-8");
        } catch (Exception e) {
           
            e.printStackTrace();
        }
        // Purchase-process record: five signed fields under FUNC_ID_RECORD, and the body carries
        // the same five plus sign.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("assetCateNo", assetCateNo);
        map.put("prodName", prodName);
        map.put("investMoney", investMoney);
        map.put("prodNo", prodNo);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_RECORD + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"assetCateNo\":\"" + jsonText(assetCateNo) + "\",\"prodName\":\"" + jsonText(prodName) + "\",\"investMoney\":\""
                + jsonText(investMoney) + "\",\"prodNo\":\"" + jsonText(prodNo) + "\",\"sign\":\"" + sign + "\"}}";
    }

    /**
     * 存入票据记录
     * 
     * @param accessToken
     * @param assetCateNo
     * @param prodName
     * @param investMoney
     * @param annualYield
     * @param periods
     * @param periodsUnit
     * @param investDate
     * @param valueDate
     * @param expireDate
     * @return
     */
    public final static String getPjInputParamter(String accessToken, String assetCateNo, String prodName, String investMoney, String annualYield, String periods, String periodsUnit,
            String investDate, String valueDate, String expireDate) {
        // Eight fields, from prodName through expireDate, are percent-encoded. As in the p2p
        // record, accessToken and assetCateNo are left raw.
        try {
            prodName = java.net.URLEncoder.encode(prodName,"utf-8");
            investMoney = java.net.URLEncoder.encode(investMoney,"utf-8");
            annualYield = java.net.URLEncoder.encode(annualYield,"utf-8");
            periods = java.net.URLEncoder.encode(periods,"utf-8");
            periodsUnit = java.net.URLEncoder.encode(periodsUnit,"utf-8");
            investDate = java.net.URLEncoder.encode(investDate,"utf-8");
            valueDate = java.net.URLEncoder.encode(valueDate,"utf-8");
            expireDate = java.net.URLEncoder.encode(expireDate,"utf-8");
        } catch (Exception e) {
          
            e.printStackTrace();
        }
        // Ten keys are signed for the bill record. This is the p2p field set without returnType
        // and platNo.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("assetCateNo", assetCateNo);
        map.put("prodName", prodName);
        map.put("investMoney", investMoney);
        map.put("annualYield", annualYield);
        map.put("periods", periods);
        map.put("periodsUnit", periodsUnit);
        map.put("investDate", investDate);
        map.put("valueDate", valueDate);
        map.put("expireDate", expireDate);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_RECORD + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"assetCateNo\":\"" + jsonText(assetCateNo) + "\",\"prodName\":\"" + jsonText(prodName) + "\",\"investMoney\":\""
                + jsonText(investMoney) + "\",\"annualYield\":\"" + jsonText(annualYield) + "\",\"periods\":\"" + jsonText(periods) + "\",\"periodsUnit\":\"" + jsonText(periodsUnit) + "\",\"investDate\":\"" + jsonText(investDate) + "\",\"valueDate\":\""
                + jsonText(valueDate) + "\",\"expireDate\":\"" + jsonText(expireDate) + "\",\"sign\":\"" + sign + "\"}}";
    }

    /**
     * 基金记录
     * 
     * @param accessToken
     * @param assetCateNo
     * @param prodName
     * @param prodCode
     * @param investMoney
     * @param fundShares
     * @param investDate
     * @param isBeforeFifteen
     * @return
     */
    public final static String getFundRecordInputParamter(String accessToken, String assetCateNo, String prodName, String prodCode, String investMoney, String fundShares, String investDate,
            String isBeforeFifteen) {
        // The parameter is named prodCode but is sent under the key prodNo, both in the signed map
        // and in the body.
        try {
            prodName = java.net.URLEncoder.encode(prodName,"utf-8");
            prodCode = java.net.URLEncoder.encode(prodCode,"utf-8");
        } catch (Exception e) {
          
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("assetCateNo", assetCateNo);
        map.put("prodName", prodName);
        // Using prodNo here keeps the map key the same as the body key below. Renaming only one of
        // them would make the sign cover a field the body does not send.
        map.put("prodNo", prodCode);
        map.put("investMoney", investMoney);
        map.put("fundShares", fundShares);
        map.put("investDate", investDate);
        map.put("isBeforeFifteen", isBeforeFifteen);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        // isBeforeFifteen is sent as a string, like every other value, so a boolean must be passed
        // as text such as "true".
        return "{\"functionId\":\"" + FUNC_ID_RECORD + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"assetCateNo\":\"" + jsonText(assetCateNo) + "\",\"prodName\":\"" + jsonText(prodName) + "\",\"prodNo\":\""
                + jsonText(prodCode) + "\",\"investMoney\":\"" + jsonText(investMoney) + "\",\"fundShares\":\"" + jsonText(fundShares) + "\",\"investDate\":\"" + jsonText(investDate) + "\",\"isBeforeFifteen\":\"" + jsonText(isBeforeFifteen) + "\",\"sign\":\""
                + sign + "\"}}";
    }

    /**
     * 余额宝记录
     * 
     * @param accessToken
     * @param assetCateNo
     * @param prodName
     * @param prodNo
     * @param investMoney
     * @param investDate
     * @param isBeforeFifteen
     * @return
     */
    public final static String getYebRecordInputParamter(String accessToken, String assetCateNo, String prodName, String prodNo, String investMoney, String investDate, String isBeforeFifteen) {
        // Only prodName is encoded. prodNo, which this method also signs and sends, is left as
        // given.
        try {
            prodName = java.net.URLEncoder.encode(prodName,"utf-8");
            
        } catch (Exception e) {
          
            e.printStackTrace();
        }
        // Seven fields are signed, the same set as the fund record without fundShares.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("assetCateNo", assetCateNo);
        map.put("prodName", prodName);
        map.put("prodNo", prodNo);
        map.put("investMoney", investMoney);
        map.put("investDate", investDate);
        map.put("isBeforeFifteen", isBeforeFifteen);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_RECORD + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"assetCateNo\":\"" + jsonText(assetCateNo) + "\",\"prodName\":\"" + jsonText(prodName) + "\",\"prodNo\":\""
                + jsonText(prodNo) + "\",\"investMoney\":\"" + jsonText(investMoney) + "\",\"investDate\":\"" + jsonText(investDate) + "\",\"isBeforeFifteen\":\"" + jsonText(isBeforeFifteen) + "\",\"sign\":\"" + sign + "\"}}";
    }

    /**
     * 股票记录
     * 
     * @param accessToken
     * @param assetCateNo
     * @param prodName 股票名称
     * @param buyPrice 买入单价
     * @param holdNum
     * 持有份额
     * @param investMoney 投资金额
     * @param prodNo 股票编号
     * @param investDate 投资日期
     * @return
     */
    public final static String getGpInputParamter(String accessToken, String assetCateNo, String prodName, String buyPrice, String holdNum, String investMoney, String prodNo, String investDate) {
        // Only prodName is encoded. buyPrice, holdNum and investMoney stay as raw decimal text.
        try {
            prodName = java.net.URLEncoder.encode(prodName,"utf-8");
        } catch (Exception e) {
           
            e.printStackTrace();
        }
        // Eight fields are signed for the stock record. prodNo carries the stock code passed in.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("assetCateNo", assetCateNo);
        map.put("prodName", prodName);
        map.put("buyPrice", buyPrice);
        map.put("holdNum", holdNum);
        map.put("investMoney", investMoney);
        map.put("prodNo", prodNo);
        map.put("investDate", investDate);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_RECORD + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"assetCateNo\":\"" + jsonText(assetCateNo) + "\",\"prodName\":\"" + jsonText(prodName) + "\",\"buyPrice\":\""
                + jsonText(buyPrice) + "\",\"holdNum\":\"" + jsonText(holdNum) + "\",\"investMoney\":\"" + jsonText(investMoney) + "\",\"prodNo\":\"" + jsonText(prodNo) + "\",\"investDate\":\"" + jsonText(investDate) + "\",\"sign\":\"" + sign + "\"}}";
    }

    /**
     * 获取理财打分
     * 
     * @return
     */
    public final static String getRiskLevelInputParamter(String accessToken) {
        // Signs the token alone. The body is the same two-field shape as the user-investment-info
        // string builder, but under the risk-level id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);

        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_RISK_LEVEL + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"sign\":\"" + sign + "\"}}";
    }
    
    
    /**
     * 股票卖出
     * 
     * @return
     */
    public final static String getStockSaleInputParamter(String accessToken, String salePrice, String saleNum, String stockCode, String ifSaleAll, String saleDate) {
        // Six fields are signed for a stock sale, none of them percent-encoded. ifSaleAll goes as
        // text, like the other flags.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("salePrice", salePrice);
        map.put("saleNum", saleNum);
        map.put("stockCode", stockCode);
        map.put("ifSaleAll", ifSaleAll);
        map.put("saleDate", saleDate);

        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_STOCK_SALE + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"salePrice\":\"" + jsonText(salePrice) + "\",\"saleNum\":\"" + jsonText(saleNum) + "\",\"stockCode\":\"" + jsonText(stockCode) + "\",\"ifSaleAll\":\"" + jsonText(ifSaleAll) + "\",\"saleDate\":\"" + jsonText(saleDate) + "\",\"sign\":\"" + sign + "\"}}";
    }
    
    /**
     * 更新新闻到本地
     * 
     * @return
     */
    public final static String getUpdataNews(String accessToken, String ids) {
        // ids is one string, signed and sent whole. Any list inside it has to be joined by the
        // caller before the call.
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("ids", ids);
        String sign = SignUtil.genSign(map, SECURITY_KEY_);
        return "{\"functionId\":\"" + FUNC_ID_UPDATA_NEWS + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"ids\":\"" + jsonText(ids) +  "\",\"sign\":\"" + sign + "\"}}";
    }
    /**
     * 检查未读新闻
     * @param accessToken
     * @return
     */
    public final static String getUnreadNews(String accessToken){
      // Signs the token alone for the unread-news check.
      Map<String, String> map = new HashMap<String, String>();
      map.put("accessToken", accessToken);
      String sign = SignUtil.genSign(map, SECURITY_KEY_);
      return "{\"functionId\":\"" + FUNC_ID_UNREAD_NEWS + "\",\"params\":{\"accessToken\":\"" + jsonText(accessToken) + "\",\"sign\":\"" + sign +"\"}}";
    }
    
    /**
     * 获取广告
     */
    public final static String getAdert(){
     // Builds a constant body: no token, no sign, and an empty params object, as in the bank-card
     // list and city list requests.
     return  "{\"functionId\":\"" + FUNC_ID_HAVE_ADVERT + "\",\"params\":{}}";
    }
    
}
