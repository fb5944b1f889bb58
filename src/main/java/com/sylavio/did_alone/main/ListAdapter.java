/*
 * Turns a list of ShowRunItem records into rows of the listview_item layout. Each row shows a
 * date/time line, a delete button and a scrolling letter text. Text sizes and row heights depend
 * on the total item count, so fewer items get larger rows. Colors come from ColorValue lookups of
 * each item's color keys, with black background and white text as fallbacks. Delete presses go
 * back to the owner through ListBtnClickListener, using the row position stored in the button tag.
 */
package com.sylavio.did_alone.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavio.did_alone.ble.R;
import com.sylavio.did_alone.setting.ColorValue;

import java.util.ArrayList;

/**
 * The adapter is itself the click listener for every row's delete button, so one instance serves
 * all rows.
 */
public class ListAdapter extends ArrayAdapter<ShowRunItem> implements View.OnClickListener {

    private ArrayList<ShowRunItem> myCallData;
    Context context;
    int layoutResourceId;
    private ListBtnClickListener listBtnClickListener;
    LayoutInflater inflater = null;
    private int nListCnt = 0;
    /**
     * Color lookup table, filled by addColorList in the constructor before any getView call reads
     * it.
     */
    private ColorValue colorValue = new ColorValue();
    /**
     * Scroll duration in milliseconds, read once at construction and given to every row's
     * ScrollTextView.
     */
    private int getRotationTime;

    public ListAdapter(Context context, int layoutResourceId, ArrayList<ShowRunItem> myCallData, ListBtnClickListener clickListener) {
        super(context, layoutResourceId, myCallData);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.myCallData = myCallData;
        colorValue.addColorList();
        listBtnClickListener = clickListener;

        SharedPreferences sf_setting = context.getSharedPreferences("SETTING", Context.MODE_PRIVATE);

        // 기존 설정된 값이 있으면 읽어서 설정한다. (초 단위 -> 밀리초)
        getRotationTime = sf_setting.getInt("ROTATION_TIME", 10);
        // The preference is stored in seconds: the default of 10 becomes 10000 ms here.
        getRotationTime = getRotationTime * 1000;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = null;

        // A recycled row is reused as is; views are looked up again on every call because no
        // holder is cached.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.listview_item, null);

        } else {
            row = convertView;
        }

        try {
            TextView txtInfo                = row.findViewById(R.id.txtInfo);
            Button btnDel                   = row.findViewById(R.id.btnDel);
            // The tag is reset on each bind because a recycled row may now stand for a different
            // position; onClick reads it back.
            btnDel.setTag(position);
            btnDel.setOnClickListener(this);
            ScrollTextView txtLetter        = row.findViewById(R.id.txtLetter);
            btnDel.setIncludeFontPadding(false);

            ShowRunItem items = myCallData.get(position);

            //리스트 갯수에 따라 textView, Button의 지정 사이즈 처리
            if (getCount() == 1)
            {
                // One item: the largest sizes, with the letter area 1100 px tall.
                txtInfo.setTextSize(60);
                btnDel.setTextSize(60);
                txtLetter.setTextSize(350);

                // Heights are raw pixel values written into the views' existing layout params.
                ViewGroup.LayoutParams params = txtInfo.getLayoutParams();
                params.height = 100;
                params = btnDel.getLayoutParams();
                params.height = 100;
                params = txtLetter.getLayoutParams();
                params.height = 1100;
            }
            else if (getCount() == 2)
            {
                // Two items: medium sizes, with the letter area 520 px tall.
                txtInfo.setTextSize(40);
                btnDel.setTextSize(40);
                txtLetter.setTextSize(280);

                ViewGroup.LayoutParams params = txtInfo.getLayoutParams();
                params.height = 80;
                params = btnDel.getLayoutParams();
                params.height = 80;
                params = txtLetter.getLayoutParams();
                params.height = 520;
            }
            else if (getCount() == 3)
            {
                // Three items: the letter area shrinks to 350 px.
                txtInfo.setTextSize(30);
                btnDel.setTextSize(30);
                txtLetter.setTextSize(180);

                ViewGroup.LayoutParams params = txtInfo.getLayoutParams();
                params.height = 50;
                params = btnDel.getLayoutParams();
                params.height = 50;
                params = txtLetter.getLayoutParams();
                params.height = 350;
            }
            else if (getCount() >=4)
            {
                // Four or more items all share these smallest sizes; the button text is slightly
                // smaller than the info text.
                txtInfo.setTextSize(25);
                btnDel.setTextSize(22);
                txtLetter.setTextSize(145);

                ViewGroup.LayoutParams params = txtInfo.getLayoutParams();
                params.height = 40;
                params = btnDel.getLayoutParams();
                params.height = 40;
                params = txtLetter.getLayoutParams();
                params.height = 260;
            }

            //textView 배경 컬러 처리
            if(items.BackColor == ""){
                txtLetter.setBackgroundColor(Color.parseColor("#000000"));
                txtInfo.setBackgroundColor(Color.parseColor("#000000"));
            }else{

                //색상 변경전에 올 데이터 검사 컬러값이 없을경우 검정색
                String txtBack = colorValue.getColorList(items.BackColor);
                // An empty lookup result falls back to black, so parseColor never receives an
                // empty string here.
                if(txtBack.equals("")) txtBack = "#000000";
                txtLetter.setBackgroundColor (Color.parseColor(txtBack));
                txtInfo.setBackgroundColor(Color.parseColor(txtBack));
            }

            //textView 폰트 컬러 처리
            if(items.FontColor == ""){
                txtLetter.setTextColor(Color.parseColor("#FFFFFF"));
                txtInfo.setTextColor(Color.parseColor("#FFFFFF"));
            }else{

                //색상 변경전에 올 데이터 검사 컬러값이 없을경우 하얀색
                String txtFont = colorValue.getColorList(items.FontColor);
                // An empty lookup result falls back to white, in the same way as the background.
                if(txtFont.equals("")) txtFont = "#FFFFFF";
                txtLetter.setTextColor (Color.parseColor(txtFont));
                txtInfo.setTextColor(Color.parseColor(txtFont));
            }

            txtInfo.setText(items.DateTime);

            txtLetter.setText(items.Letter);

            Log.d("TAG", "txtLetter:" + txtLetter.getText());

            // Applies the configured duration, then starts scrolling each time the row is bound.
            txtLetter.setRndDuration(getRotationTime);
            txtLetter.startScroll();

        } catch (Exception e) {
            // Any failure while binding is shown as a short toast, and the row is still returned,
            // possibly only partly styled.
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return row;
    }

    @Override
    public void onClick(View v) {
        if(this.listBtnClickListener != null) {
            // Reports the position stored in the button's tag at bind time.
            this.listBtnClickListener.onListBtnClick((int) v.getTag());
        }
    }

    /**
     * Implemented by the list's owner to act on delete presses; it receives the adapter position
     * of the pressed row.
     */
    public interface ListBtnClickListener {
        void onListBtnClick(int position);
    }
}
