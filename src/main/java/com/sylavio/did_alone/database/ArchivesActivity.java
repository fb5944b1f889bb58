/*
 * Lets the user pick a date range, lists the call records stored in a SQLite file for that range,
 * and exports the last listed result to an .xls sheet in the public Downloads folder. Tapping
 * either date field opens DatePickerDialogTheme1. That dialog writes the picked day as a yyyyMMdd
 * integer into the static startDay or endDay, and the static isStartDay/isEndDay flags tell it
 * which one. The search button passes both bounds to DatabaseHelper.getResult and copies the rows
 * into the list the DbListAdapter draws from. The save button exports that same last result
 * through excelSave, so a search has to run first for the sheet to hold any rows.
 */
package com.sylavio.did_alone.database;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavio.did_alone.ble.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ArchivesActivity extends Activity {
    TextView txtSearchStartDay;
    TextView txtSearchEndDay;
    private DatabaseHelper dbHelper;
    /**
     * The list object the adapter was built on; it is refilled in place on each search so the
     * adapter keeps seeing the same instance.
     */
    private ArrayList<DbItem> dbItemRepositoryAList = new ArrayList<DbItem>();
    /**
     * Holds the list returned by the most recent search; excelSave writes exactly these rows, so a
     * save before any search produces a sheet with only the header row.
     */
    private ArrayList<DbItem> copyDbItemRepositoryAList = new ArrayList<DbItem>();
    private DbListAdapter dblistviewAdapter;
    private ListView myDbListView = null;


    private boolean isStartTouchEnable = false;
    private boolean isEndTouchEnable = false;

    /**
     * Static so the static nested dialog class can write them without a reference to this
     * activity; yyyyMMdd as an int, so a later day is always a larger number.
     */
    private static int startDay;
    private static int endDay;
    /**
     * Set by whichever date field was tapped, then read in onDateSet to decide which bound the
     * picked day replaces.
     */
    private static boolean isStartDay = false;
    private static boolean isEndDay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archives);

        //DB개체 생성
        String dbPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        // The database file lives in the public Downloads directory; the helper creates CallTable
        // the first time the file is opened.
        dbHelper = new DatabaseHelper(ArchivesActivity.this, dbPath + "/LogRepository.db", null, 1);

        //프로세스 데이터 콜
        myDbListView = findViewById(R.id.lsvRegDbCallTable);
        // The layout id 0 is not used for rows, because DbListAdapter.getView inflates its own row
        // layout.
        dblistviewAdapter = new DbListAdapter(this, 0, dbItemRepositoryAList);
        myDbListView.setAdapter(dblistviewAdapter);

        long systemTime = System.currentTimeMillis(); // get time
        Date nowTime = new Date(systemTime);
        String todayText = new SimpleDateFormat("yyyy-MM-dd").format(nowTime);
        // Both bounds start at today, so pressing search before picking any date lists only
        // today's records.
        String todayKey = new SimpleDateFormat("yyyyMMdd").format(nowTime);

        try{
            startDay = Integer.parseInt(todayKey);
            endDay = Integer.parseInt(todayKey);
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(ArchivesActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        //DB date search start
        txtSearchStartDay = findViewById(R.id.txtSearchStartDay);
        txtSearchStartDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags must be set before the dialog is shown, because onDateSet reads them
                // only when the user confirms a date.
                isStartDay = true;
                isEndDay = false;
                DialogFragment newFragment = new DatePickerDialogTheme1();
                newFragment.show(getFragmentManager(), "Theme 1");
            }
        });
        txtSearchStartDay.setText(todayText);

        //DB date search End
        txtSearchEndDay = findViewById(R.id.txtSearchEndDay);
        txtSearchEndDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartDay = false;
                isEndDay = true;
                DialogFragment newFragment = new DatePickerDialogTheme1();
                newFragment.show(getFragmentManager(), "Theme 1");
            }
        });
        txtSearchEndDay.setText(todayText);

        //Call list data Show btn
        final Button btnDbSearch = findViewById(R.id.btnDbSearch);
        btnDbSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txtSearchStartDay.getText().equals("") && !txtSearchEndDay.getText().equals("")) {
                    // A plain integer comparison works as a date comparison because the year comes
                    // first and the month and day are zero-padded to two digits.
                    if(startDay > endDay){ //시작일자를 종료일자보다 적게 조회해야함
                        Toast toast = Toast.makeText(ArchivesActivity.this, "시작일자를 종료일자보다 이전으로 선택해 주십시요.", Toast.LENGTH_SHORT);
                        toast.show();
                        //Toast 메시지 텍스트사이즈 변경
                        ViewGroup r = (ViewGroup) toast.getView();
                        TextView messageTextView = (TextView) r.getChildAt(0);
                        messageTextView.setTextSize(30);
                    }else{
                        //호출값을 ArrayList에 저장
                        copyDbItemRepositoryAList = dbHelper.getResult(startDay, endDay);

                        // Clearing and refilling the adapter's own list, instead of assigning a
                        // new one, is what lets notifyDataSetChanged redraw the rows.
                        dbItemRepositoryAList.clear();
                        dbItemRepositoryAList.addAll(copyDbItemRepositoryAList);
                        dblistviewAdapter.notifyDataSetChanged();
                    }
                }else{
                    Toast toast = Toast.makeText(ArchivesActivity.this, "Please select date", Toast.LENGTH_SHORT);
                    toast.show();
                    //Toast 메시지 텍스트사이즈 변경
                    ViewGroup r = (ViewGroup) toast.getView();
                    TextView messageTextView = (TextView) r.getChildAt(0);
                    messageTextView.setTextSize(30);
                }
            }
        });

        //DB Data Excel Save
        final Button btnDbSave = findViewById(R.id.btnDbSave);
        btnDbSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 try {
                    // excelSave shows its own error toast and rethrows; this catch only logs, so
                    // "Saved." appears only when the export finished without an exception.
                    excelSave();

                    Toast toast = Toast.makeText(ArchivesActivity.this, "Saved.", Toast.LENGTH_SHORT);
                    toast.show();
                    //Toast 메시지 텍스트사이즈 변경
                    ViewGroup r = (ViewGroup) toast.getView();
                    TextView messageTextView = (TextView) r.getChildAt(0);
                    messageTextView.setTextSize(30);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //Go to Setup
        final Button btnGoSetup = findViewById(R.id.btnGoSetup);
        btnGoSetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Builds a new workbook at LogList.xls in Downloads with a header row followed by one row per
     * item of the last search, then writes and closes it. Any exception is shown as a toast and
     * rethrown to the caller.
     */
    public void excelSave() throws IOException, Exception {
        try {
            String dbPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();

            // 엑셀파일 생성
            WritableWorkbook workbook = Workbook.createWorkbook(new File(dbPath + "/LogList.xls"));
            // 엑셀파일 내의 sheet를 기본생성 및 제목 지정(현재는 기본 sheet로 지정)
            WritableSheet sheet = workbook.createSheet("Sheet", 0);

            // cell 기본 포멧 지정
            WritableCellFormat cellFormat = new WritableCellFormat();
            // Used for the numeric cells so they are shown as integers with no decimals.
            WritableCellFormat cellFormatInt = new WritableCellFormat(NumberFormats.INTEGER); //number format show

            // cell 사이즈(가로너비) 지정
            sheet.setColumnView(0, 10); //no
            sheet.setColumnView(1, 10); //date
            sheet.setColumnView(2, 10); //time
            sheet.setColumnView(3, 10); //group
            sheet.setColumnView(4, 10); //id
            sheet.setColumnView(5, 10); //btn
            sheet.setColumnView(6, 50); //letter
            sheet.setColumnView(7, 10); //del date
            sheet.setColumnView(8, 10); //del time
            sheet.setColumnView(9, 10); //lead time

            // 해당 첫번째 시트의 첫번째 줄의 데이터들 정의
            sheet.addCell(new Label(0, 0 , "NO.", cellFormat));
            sheet.addCell(new Label(1, 0 , "DATE", cellFormat));
            sheet.addCell(new Label(2, 0 , "TIME", cellFormat));
            sheet.addCell(new Label(3, 0 , "GROUP", cellFormat));
            sheet.addCell(new Label(4, 0 , "ID", cellFormat));
            sheet.addCell(new Label(5, 0 , "BUTTON", cellFormat));
            sheet.addCell(new Label(6, 0 , "LETTER", cellFormat));
            sheet.addCell(new Label(7, 0 , "DEL DATE", cellFormat));
            sheet.addCell(new Label(8, 0 , "DEL TIME", cellFormat));
            sheet.addCell(new Label(9, 0 , "LEAD TIME", cellFormat));

            //데이터 기록
            int j = 1;
            for(DbItem forExcel : copyDbItemRepositoryAList){
                sheet.addCell(new jxl.write.Number(0, j, forExcel.getNo(), cellFormatInt));
                sheet.addCell(new jxl.write.Number(1, j, forExcel.getCallDate(), cellFormatInt));
                sheet.addCell(new Label(2, j, forExcel.getCallTime(), cellFormat));
                // Group, Id and CallButton are stored as text but written as numbers. A
                // non-numeric value throws here, the catch below shows its message and passes the
                // failure on, and the workbook is neither written nor closed.
                sheet.addCell(new jxl.write.Number(3, j, Integer.parseInt(forExcel.getGroup()), cellFormatInt));
                sheet.addCell(new jxl.write.Number(4, j, Integer.parseInt(forExcel.getId()), cellFormatInt));
                sheet.addCell(new jxl.write.Number(5, j, Integer.parseInt(forExcel.getCallButton()), cellFormatInt));
                sheet.addCell(new Label(6, j, forExcel.getLetter(), cellFormat));
                sheet.addCell(new jxl.write.Number(7, j, forExcel.getCancelDate(), cellFormatInt));
                sheet.addCell(new Label(8, j, forExcel.getCancelTime(), cellFormat));
                sheet.addCell(new Label(9, j, forExcel.getLeadTime(), cellFormat));
                j++;
            }

            // 모두 작성 했으면 저장 및 엑셀파일 닫기
            workbook.write();
            workbook.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ArchivesActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            throw e;
        }
    }
    /**
     * A static nested DialogFragment, so the framework can recreate it without an outer activity
     * instance; it reaches the activity only through the static fields and getActivity().
     */
    public static class DatePickerDialogTheme1 extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            ///Instantiate a new DatePickerDialog
            return new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Do something with the date chosen by the user
            try {
                // monthOfYear is 0-based, so month index 2 becomes "03", and a day of 5 becomes
                // "05"; with a four-digit year the joined string has eight digits and fits in an
                // int.
                String monthStr = String.format("%02d", monthOfYear + 1);
                String dayStr = String.format("%02d", dayOfMonth);
                String forYmd = Integer.toString(year) + monthStr + dayStr;

                // If neither flag is set, the picked date is ignored.
                if (isStartDay) {
                    startDay = Integer.parseInt(forYmd);
                    // The field is updated through getActivity() and shows the day as yyyy-MM-dd,
                    // while the int bound keeps the unseparated form.
                    TextView txtStartDay = getActivity().findViewById(R.id.txtSearchStartDay);
                    txtStartDay.setText(year + "-" + monthStr + "-" + dayStr);
                } else if (isEndDay) {
                    endDay = Integer.parseInt(forYmd);
                    TextView txtEndDay = getActivity().findViewById(R.id.txtSearchEndDay);
                    txtEndDay.setText(year + "-" + monthStr + "-" + dayStr);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }


}
