/*
 * Base for screen views: the constructor adds the view to ConstClass._FRAME hidden, and setVisible
 * shows or hides it, recording the caller only when showing. refreshProc and alarmProc are empty
 * hooks here.
 */
package com.sylavio.did_alone.common;

import android.view.View;

import com.sylavio.did_alone.ConstClass;

public class SuperClass
{
    public View m_View;
    public SuperClass m_Caller;
    public SuperClass(View view)
    {
        m_View = view;
        ConstClass._FRAME.addView(view);
        view.setVisibility((View.INVISIBLE));
    }

    public void setVisible(boolean bVisible, SuperClass caller)
    {
        m_View.setVisibility(bVisible?View.VISIBLE:View.INVISIBLE);
        if(bVisible)
            m_Caller = caller;
    }

    public boolean isVisible()
    {
        return m_View.getVisibility() == View.VISIBLE;
    }

    public void refreshProc()
    {

    }

    public void alarmProc()
    {

    }
}
