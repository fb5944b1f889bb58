/*
 * Keeps call records in a single SQLite table, CallTable. Rows are added per call, a later
 * cancellation is stamped onto the matching uncancelled row, rows are removed by _ID, and a
 * CallDate range is read back as DbItem objects. Each method catches its own exceptions, logs them
 * and shows a toast through the context given at construction, so callers never see a failure.
 * After a failure getResult returns whatever rows it had read by then.
 */
package com.sylavio.did_alone.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Used only to show error toasts.
     */
    private Context context;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //sql 구문을 실행 (기존에 테아블이 존재하지 않을 경우만 실행됨, 존재하는 경우는 실행하지 않음)
        StringBuffer sb = new StringBuffer();
        // Column order matters: insert supplies positional values, and getResult reads the columns
        // by index in this order.
        sb.append(" CREATE TABLE CallTable ( ");
        sb.append(" _ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append(" CallDate INTEGER, ");
        sb.append(" CallTime TEXT, ");
        sb.append(" Groups TEXT, ");
        sb.append(" Id TEXT, ");
        sb.append(" CallButton TEXT, ");
        sb.append(" Letter TEXT, ");
        sb.append(" CancelDate INTEGER, ");
        sb.append(" CancelTime TEXT, ");
        sb.append(" LeadTime TEXT, ");
        sb.append(" CancelButton TEXT ) ");
        db.execSQL(sb.toString());
    }

    public void insert(int callDate, String callTime, String group, String id, String callButton, String letter, int cancelDate, String cancelTime, String leadTime, String cancelButton){
        String insertSql = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            //sql 구문을 실행
            insertSql = "insert into CallTable values(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
            db.execSQL(insertSql, new Object[]{callDate, callTime, group, id, callButton, letter, cancelDate, cancelTime, leadTime, cancelButton});
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void update(int calldate, String calltime, String group, String id, int cancelday, String canceltime, String leadtime, String CancelBtn){
        String updateSql = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // The condition CancelDate='0' limits the update to rows not yet cancelled, so a
            // repeated cancellation leaves an already stamped row unchanged.
            updateSql = "update CallTable SET CancelDate=?, CancelTime=?, LeadTime=? WHERE CallDate=? and CallTime=? and Groups=? and Id=? and CancelButton=? and CancelDate='0';";
            db.execSQL(updateSql, new Object[]{cancelday, canceltime, leadtime, calldate, calltime, group, id, CancelBtn});
            db.close();

            Log.d("TAG", "calldate=" + calldate + ",calltime=" + calltime + ",Group=" + group + ",Id=" + id + ",cancelDay=" + cancelday + ",cancelTime=" + canceltime + ",CancelBtn=" + CancelBtn);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void delete(String which){
        String deleteSql = "";
        try{
            SQLiteDatabase db = getWritableDatabase();
            deleteSql = "DELETE FROM CallTable WHERE _ID=?;";
            // which is the row's _ID, given as text.
            db.execSQL(deleteSql, new Object[]{which});
            db.close();
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public ArrayList<DbItem> getResult(int startDay, int endDay){
        ArrayList<DbItem> myDbCallData = new ArrayList<DbItem>();
        Cursor cursor = null;
        try{
            //request Select
            SQLiteDatabase db = getReadableDatabase();
            //Determine the selected range
            cursor = db.rawQuery("SELECT * FROM CallTable WHERE CallDate between ? and ?", new String[]{String.valueOf(startDay), String.valueOf(endDay)});
            // No counts rows within this result from 1 in cursor order; it is not the table's _ID.
            int no = 0;
            while (cursor.moveToNext()) {
                DbItem item = new DbItem();
                no++;
                item.setNo(no);
                // Index 0 is _ID and is skipped, so columns 1 to 10 map to the fields in CREATE
                // TABLE order.
                item.setCallDate(cursor.getInt(1));
                item.setCallTime(cursor.getString(2));
                item.setGroup(cursor.getString(3));
                item.setId(cursor.getString(4));
                item.setCallButton(cursor.getString(5));
                item.setLetter(cursor.getString(6));
                item.setCancelDate(cursor.getInt(7));
                item.setCancelTime(cursor.getString(8));
                item.setLeadTime(cursor.getString(9));
                item.setCancelButton(cursor.getString(10));
                myDbCallData.add(item);
            }
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }finally{
            if (cursor != null) cursor.close();
        }
        return myDbCallData;
    }

    /**
     * Left empty; the table built in onCreate is the only schema this helper creates.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
