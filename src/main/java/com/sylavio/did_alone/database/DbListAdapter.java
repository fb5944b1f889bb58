/*
 * An ArrayAdapter that draws each DbItem as one row of the listview_read_database_item layout. It
 * reads from the same list instance the activity refills, so the activity's notifyDataSetChanged
 * is enough to redraw.
 */
package com.sylavio.did_alone.database;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavio.did_alone.ble.R;

import java.util.ArrayList;

public class DbListAdapter extends ArrayAdapter<DbItem> {
    /**
     * The same list object the activity clears and refills; it is never copied here.
     */
    private ArrayList<DbItem> myDbCallData;

    LayoutInflater inflater = null;
    private int nListCnt = 0;
    private int getRotationTime;

    Context context;
    int layoutResourceId;

    /**
     * The layoutResourceId goes to the superclass, but rows come from the fixed layout inflated in
     * getView.
     */
    public DbListAdapter(Context context, int layoutResourceId, ArrayList<DbItem> myDbCallData) {
        super(context, layoutResourceId, myDbCallData);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.myDbCallData = myDbCallData;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row view is reused as it is, and every text field is overwritten below.
        if (convertView == null) {
            // inflate the layout for the data set list
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the row's own root layout parameters are not applied
            // against the ListView.
            convertView = inflater.inflate(R.layout.listview_read_database_item, null);
        }

        try {
            DbItem item = myDbCallData.get(position);

            final TextView txtNo = convertView.findViewById(R.id.txtReadDbNo);
            final TextView txtCalDate = convertView.findViewById(R.id.txtReadDbCalDate);
            final TextView txtCalTime = convertView.findViewById(R.id.txtReadDbCalTime);
            final TextView txtGroup = convertView.findViewById(R.id.txtReadDbGroup);
            final TextView txtId = convertView.findViewById(R.id.txtReadDbId);
            final TextView txtCallButton = convertView.findViewById(R.id.txtReadDbCallButton);
            final TextView txtLetter = convertView.findViewById(R.id.txtReadDbLetter);
            final TextView txtCancelDate = convertView.findViewById(R.id.txtReadDbCancelDate);
            final TextView txtCancelTime = convertView.findViewById(R.id.txtReadDbCancelTime);
            final TextView txtLeadTime = convertView.findViewById(R.id.txtReadDbLeadTime);

            txtNo.setText(String.valueOf(item.getNo()));
            txtCalDate.setText(String.valueOf(item.getCallDate()));
            txtCalTime.setText(item.getCallTime());
            txtGroup.setText(item.getGroup());
            txtId.setText(item.getId());
            txtCallButton.setText(item.getCallButton());
            txtLetter.setText(item.getLetter());
            // Uncancelled rows hold 0, which is shown as an empty cell instead of the digit.
            if (item.getCancelDate() == 0) {
                txtCancelDate.setText("");
            } else {
                txtCancelDate.setText(String.valueOf(item.getCancelDate()));
            }
            txtCancelTime.setText(item.getCancelTime());
            txtLeadTime.setText(item.getLeadTime());

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return convertView;
    }
}
