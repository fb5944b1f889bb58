/*
 * Runs under Robolectric against a DatabaseHelper file in the Download folder of the emulated
 * external storage. The first test drives the store directly: inserts, cancel updates, date-range
 * reads and a delete keyed on the last value. The second test opens ArchivesActivity on the same
 * file. It searches today's rows, exports them to LogList.xls and reads the sheet back. It then
 * shows the export failing on a row whose third value is not a number, the search refusing a start
 * date after the end, and the setup button finishing the screen.
 */
package com.sylavio.did_alone.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavio.did_alone.Host;
import com.sylavio.did_alone.ble.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

/** The call log store and the archive screen that searches and exports it. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest
{
    private static DatabaseHelper store()
    {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // The file sits under Download, where the archive screen in the second test finds the rows
        // inserted there; the database version is 1.
        return new DatabaseHelper(RuntimeEnvironment.getApplication(), downloads + "/LogRepository.db", null, 1);
    }

    @Test
    public void storesCallsReturnsADateRangeNumberedFromOneAndRecordsACancelOnce()
    {
        DatabaseHelper db = store();
        // Dates are yyyyMMdd ints; 20261214 lies before the range searched below, so only the two
        // later rows come back.
        db.insert(20261214, "09:00:00", "1", "11", "1", "early", 0, "", "", "2");
        db.insert(20261215, "10:00:00", "1", "12", "1", "first", 0, "", "", "2");
        db.insert(20261216, "11:00:00", "2", "13", "3", "second", 0, "", "", "4");

        // Two updates of the same call, matched on date, time and the next two values. The second
        // update, a day later, must not replace the first: the row keeps cancel date 20261215 and
        // lead time 00:05:00.
        db.update(20261215, "10:00:00", "1", "12", 20261215, "10:05:00", "00:05:00", "2");
        db.update(20261215, "10:00:00", "1", "12", 20261216, "12:00:00", "26:00:00", "2");

        // Both ends of the range are inclusive. Rows are numbered from 1 within the result, even
        // though the 20261214 row was inserted first.
        List<DbItem> rows = db.getResult(20261215, 20261216);
        assertEquals(2, rows.size());
        assertEquals(1, rows.get(0).getNo());
        assertEquals("first", rows.get(0).getLetter());
        assertEquals(20261215, rows.get(0).getCancelDate());
        assertEquals("00:05:00", rows.get(0).getLeadTime());
        assertEquals(2, rows.get(1).getNo());
        assertEquals("13", rows.get(1).getId());
        // A call that was never cancelled reads back a cancel date of 0.
        assertEquals(0, rows.get(1).getCancelDate());

        // Removes the rows whose last value is "2", the first two inserted, and leaves only
        // "second".
        db.delete("2");
        rows = db.getResult(20261215, 20261216);
        assertEquals(1, rows.size());
        assertEquals("second", rows.get(0).getLetter());
    }

    @Test
    public void theArchiveScreenSearchesTodayExportsAndRefusesAStartAfterTheEnd() throws Exception
    {
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
        DatabaseHelper db = store();
        // today comes from the clock because the screen's default search covers today only; the
        // count of 2 below shows the 20200101 row left out.
        db.insert(today, "09:00:00", "1", "11", "1", "today", 0, "", "", "2");
        db.insert(today, "09:30:00", "1", "12", "1", "cancelled", today, "09:31:00", "00:01:00", "2");
        db.insert(20200101, "09:00:00", "1", "13", "1", "old", 0, "", "", "2");

        ArchivesActivity archive = Robolectric.buildActivity(ArchivesActivity.class).setup().get();
        archive.findViewById(R.id.btnDbSearch).performClick();
        ListView list = archive.findViewById(R.id.lsvRegDbCallTable);
        assertEquals(2, list.getAdapter().getCount());
        TextView cancelDate = list.getAdapter().getView(0, null, list).findViewById(R.id.txtReadDbCancelDate);
        // A cancel date of 0 is shown as empty text, and a real one as the date number.
        assertEquals("", cancelDate.getText().toString());
        cancelDate = list.getAdapter().getView(1, null, list).findViewById(R.id.txtReadDbCancelDate);
        assertEquals(String.valueOf(today), cancelDate.getText().toString());

        archive.findViewById(R.id.btnDbSave).performClick();
        assertEquals("Saved.", ShadowToast.getTextOfLatestToast());
        Workbook book = Workbook.getWorkbook(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "LogList.xls"));
        Sheet sheet = book.getSheet(0);
        // A header row plus the two rows found; column 0's header is NO., and column 6 holds the
        // LETTER value.
        assertEquals(3, sheet.getRows());
        assertEquals("NO.", sheet.getCell(0, 0).getContents());
        assertEquals("LETTER", sheet.getCell(6, 0).getContents());
        assertEquals("today", sheet.getCell(6, 1).getContents());
        assertEquals("cancelled", sheet.getCell(6, 2).getContents());
        book.close();

        // A row whose third value is "A" is picked up by the next search. Saving then fails, and
        // the number parse error's message becomes the toast.
        db.insert(today, "10:00:00", "A", "14", "1", "letters", 0, "", "", "2");
        archive.findViewById(R.id.btnDbSearch).performClick();
        archive.findViewById(R.id.btnDbSave).performClick();
        assertEquals("For input string: \"A\"", ShadowToast.getTextOfLatestToast());

        archive.findViewById(R.id.txtSearchStartDay).performClick();
        // turn(0) runs the tasks posted to the main looper, so the picker dialog exists and, after
        // the click, the date text is updated.
        Host.turn(0);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow as the start date lies after the default end date of today.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Host.turn(0);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()),
                ((TextView) archive.findViewById(R.id.txtSearchStartDay)).getText().toString());
        archive.findViewById(R.id.btnDbSearch).performClick();
        // The search refuses the range with this toast instead of running.
        assertEquals("시작일자를 종료일자보다 이전으로 선택해 주십시요.", ShadowToast.getTextOfLatestToast());

        archive.findViewById(R.id.btnGoSetup).performClick();
        // The setup button finishes the archive screen.
        assertTrue(archive.isFinishing());
    }
}
