/*
 * Tests three shared helpers. ColorValue maps a one-based index string to a colour string once
 * addColorList has filled it. ListenerList passes each event to its listeners in the order they
 * were added. A SuperClass built on a view puts that view, hidden, into the display's flyMainBack
 * frame.
 */
package com.sylavio.did_alone.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sylavio.did_alone.Host;
import com.sylavio.did_alone.ble.R;
import com.sylavio.did_alone.common.SuperClass;
import com.sylavio.did_alone.main.RunActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The palette, the listener list, and views that join the display's shared frame. */
@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest
{
    @Test
    public void thePaletteIsOneBasedAndEmptyPastTheEnd()
    {
        ColorValue palette = new ColorValue();
        // The palette is empty until this call fills it.
        palette.addColorList();
        assertEquals("#FF0000", palette.getColorList("1"));
        assertEquals("#000000", palette.getColorList("140"));
        // Entry 140 is the last one: 141 gives an empty string, while 0 gives null.
        assertEquals("", palette.getColorList("141"));
        assertNull(palette.getColorList("0"));
    }

    @Test
    public void listenersHearEventsInOrderUntilRemoved()
    {
        ListenerList<StringBuilder> listeners = new ListenerList<>();
        StringBuilder first = new StringBuilder();
        StringBuilder second = new StringBuilder();
        listeners.add(first);
        listeners.add(second);
        // second still hears this event even though it is removed while first handles it; only the
        // next event skips it.
        listeners.fireEvent(l -> {
            l.append(l == first ? "1" : "2");
            listeners.remove(second);
        });
        assertEquals("1", first.toString());
        assertEquals("2", second.toString());
        listeners.fireEvent(l -> l.append("again"));
        assertEquals("1again", first.toString());
        assertEquals("2", second.toString());
    }

    @Test
    public void aViewJoinsTheDisplaysFrameHiddenAndShowsWhenAsked() throws Exception
    {
        Host.prepare(true);
        RunActivity display = Host.startDisplay();
        // caller serves only as the one asking part to show.
        SuperClass caller = new SuperClass(new View(display));
        SuperClass part = new SuperClass(new View(display));
        assertSame(display.findViewById(R.id.flyMainBack), part.m_View.getParent());
        assertFalse(part.isVisible());
        part.setVisible(true, caller);
        assertTrue(part.isVisible());
        // setVisible records in m_Caller who asked for the view to show.
        assertSame(caller, part.m_Caller);
    }
}
