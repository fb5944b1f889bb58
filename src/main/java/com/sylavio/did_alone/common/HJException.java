/*
 * Exception whose message is either given directly or looked up as a string resource by id through
 * ConstClass._MAIN.
 */
package com.sylavio.did_alone.common;

import com.sylavio.did_alone.ConstClass;

public class HJException extends Exception
{
    @Override
    public String getMessage() { return m_Message; }
    private String m_Message;
    public HJException(int resId)
    {
        m_Message = ConstClass._MAIN.getString(resId);
    }
    public HJException(String msg)
    {
        m_Message = msg;
    }
}
