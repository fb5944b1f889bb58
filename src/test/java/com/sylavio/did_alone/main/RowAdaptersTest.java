/*
 * Builds rows from ListAdapter and ReadExcelListAdapter against a plain Activity and a FrameLayout
 * parent, then reads texts, colours and sizes from the inflated views. Colours are given as
 * palette index strings. An index outside the palette, or an empty one, falls back to black
 * backgrounds, and for call rows to white text. ListAdapter also takes a callback that receives
 * the position of any row whose delete button is clicked.
 */
package com.sylavio.did_alone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylavio.did_alone.ble.R;
import com.sylavio.did_alone.setting.ReadExcelItemData;
import com.sylavio.did_alone.setting.ReadExcelListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The row adapters fill their rows and report a row's delete button. */
@RunWith(RobolectricTestRunner.class)
public class RowAdaptersTest
{
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);

    private static int background(View view)
    {
        // Throws ClassCastException if the background is not a plain colour, which fails the test.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void callRowsTakeTheirTextsPaletteColoursSizesAndReportTheirDeleteButton()
    {
        // The sixth field is the text colour index and the seventh the background index: 1 and 33
        // in the first row, and 999 in the second, outside the palette.
        ArrayList<ShowRunItem> rows = new ArrayList<>(Arrays.asList(
                new ShowRunItem("12:00", "1", "7", "2", "Table 7", "1", "33", "1"),
                new ShowRunItem("12:01", "1", "8", "2", "Table 8", "999", "999", "1")));
        // A one-element array lets the lambda write the clicked position back.
        int[] deleted = {-1};
        ListAdapter adapter = new ListAdapter(activity, R.layout.listview_item, rows, position -> deleted[0] = position);

        View first = adapter.getView(0, null, parent);
        TextView letter = first.findViewById(R.id.txtLetter);
        assertEquals("12:00", ((TextView) first.findViewById(R.id.txtInfo)).getText().toString());
        assertEquals("Table 7", letter.getText().toString());
        // Palette entry 1 gives #FF0000 text and entry 33 gives a #FFFF00 background.
        assertEquals(Color.parseColor("#FF0000"), letter.getCurrentTextColor());
        assertEquals(Color.parseColor("#FFFF00"), background(letter));

        View second = adapter.getView(1, null, parent);
        TextView pastPalette = second.findViewById(R.id.txtLetter);
        // Index 999 has no palette entry, so the text falls back to white and the background to
        // black.
        assertEquals(Color.WHITE, pastPalette.getCurrentTextColor());
        assertEquals(Color.BLACK, background(pastPalette));
        // Text size depends on the row count: once the second row is removed, the single remaining
        // row must have larger text.
        float twoRows = pastPalette.getTextSize();
        rows.remove(1);
        assertTrue(((TextView) adapter.getView(0, null, parent).findViewById(R.id.txtLetter)).getTextSize() > twoRows);

        // Clicking the second row's button hands position 1 to the callback.
        second.findViewById(R.id.btnDel).performClick();
        assertEquals(1, deleted[0]);
    }

    @Test
    public void excelRowsTakeTheirTextsAndPaletteColours()
    {
        ReadExcelItemData item = new ReadExcelItemData();
        item.No = "1";
        item.Group = "2";
        item.Id = "3";
        item.CallButton = "4";
        item.Melody = "5";
        // An empty background index gives black.
        item.BackGroundColor = "";
        // Index 1 gives #FF0000 text.
        item.FontColor = "1";
        item.Letter = "Hello";
        item.CancelButton = "6";
        View row = new ReadExcelListAdapter(new ArrayList<>(Arrays.asList(item))).getView(0, null, parent);

        TextView letter = row.findViewById(R.id.txtReadExcelLetter);
        assertEquals("Hello", letter.getText().toString());
        assertEquals(Color.BLACK, background(letter));
        assertEquals(Color.parseColor("#FF0000"), letter.getCurrentTextColor());
        assertEquals("3", ((TextView) row.findViewById(R.id.txtReadExcelID)).getText().toString());
        assertEquals("6", ((TextView) row.findViewById(R.id.txtReadExcelCancelButton)).getText().toString());
    }
}
