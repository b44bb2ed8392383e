/*
 * Prepares a signed request for the risk-tolerance questionnaire, keyed only by the access token.
 * The two constructors differ: the one-argument version enables caching, while the token-taking
 * version sets signing and the token but never calls setNeedCache.
 */
package com.dranevex.izichan.net.api;

import android.content.Context;

import com.dranevex.izichan.net.InterfaceServiceVisit;

/**
 * 此类描述的是；获去风险承受测评问题接口
 */
public class GetEvaluateQuestionServiceVisit extends InterfaceServiceVisit {

    /**
     * Initialized before either constructor body runs, so both see the value when they call
     * setFunctionId.
     */
    private String FUNC_ID_EVALUATE_QUESTION = "IZC0120";

    public GetEvaluateQuestionServiceVisit(Context context) {
        super(context);
        setFunctionId(FUNC_ID_EVALUATE_QUESTION);
        setNeedCache(true);
        setNeedSign(true);
    }

    /**
     * Leaves caching at the base class's default, unlike the other constructor, which sets it to
     * true.
     */
    public GetEvaluateQuestionServiceVisit(Context context,String accessToken){
        super(context);
        setFunctionId(FUNC_ID_EVALUATE_QUESTION);
        setNeedSign(true);
        setParamters(accessToken);
    }

    /**
     * 设置请求参数
     *
     * @param accessToken
     */
    public void setParamters(String accessToken) {
        paramterData.put("accessToken", accessToken);
    }
}
