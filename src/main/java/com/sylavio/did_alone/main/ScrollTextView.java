package com.sylavio.did_alone.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A single-line TextView whose text runs sideways across it, one pass every rndDuration ms.
 */
public class ScrollTextView extends TextView
{
    private Scroller scroller;
    private int rndDuration = 10000;

    public ScrollTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setSingleLine();
        setHorizontallyScrolling(true);
    }

    public void setRndDuration(int duration)
    {
        rndDuration = duration;
    }

    /**
     * Starts a pass from just beyond the right edge until the text has left on the left.
     */
    public void startScroll()
    {
        scroller = new Scroller(getContext(), new LinearInterpolator());
        setScroller(scroller);
        int width = getWidth();
        int textWidth = (int) getPaint().measureText(getText().toString());
        scroller.startScroll(-width, 0, width + textWidth, 0, rndDuration);
        invalidate();
    }

    @Override
    public void computeScroll()
    {
        super.computeScroll();
        if (scroller != null && scroller.isFinished())
        {
            startScroll();
        }
    }
}
