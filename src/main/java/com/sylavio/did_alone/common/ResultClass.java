package com.sylavio.did_alone.common;

public class ResultClass {
    /// <summary>
    /// 결과문자렬
    /// </summary>
    public String mResult;

    /// <summary>
    /// 오유 or 성공
    /// </summary>
    public boolean mError;
    /**
     * Set to 0 by the two-argument constructor. The no-argument one leaves Java's default, which
     * is also 0.
     */
    public int mResultIntValue;
    /// <summary>
    /// 생성자(결과문자렬, 오유 or 성공)
    /// </summary>
    /// <param name="result"></param>
    /// <param name="error"></param>
    public ResultClass(String result, boolean error)
    {
        mResult = result;
        mError = error;
        mResultIntValue = 0;
    }
    public ResultClass()
    {
        // Starts as success with an empty result string.
        mError = false;
        mResult = "";
    }
}
