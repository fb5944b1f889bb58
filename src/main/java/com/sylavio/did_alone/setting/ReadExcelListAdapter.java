/*
 * Feeds a ListView from a list of ReadExcelItemData rows, one inflated row layout per item.
 * getView fills the text fields and colours the letter cell by looking up each row's colour
 * numbers in a ColorValue table that the constructor fills once. Blank colour values fall back to
 * a black background and white text.
 */
package com.sylavio.did_alone.setting;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavio.did_alone.ble.R;

import java.util.ArrayList;

public class ReadExcelListAdapter extends BaseAdapter
{

	LayoutInflater inflater = null;
	/**
	 * Created with new and used only as a lookup table; getColorList turns "1" into the first
	 * entry, "#FF0000".
	 */
	private ColorValue colorValue = new ColorValue();

	public ReadExcelListAdapter(ArrayList<ReadExcelItemData> read_Excel_call_info)
	{
		readExcelCallInfo = read_Excel_call_info;
		colorValue.addColorList();
	}

	/**
	 * Java runs this initializer before the constructor body, so the = null here does not undo the
	 * assignment made in the constructor.
	 */
	private ArrayList<ReadExcelItemData> readExcelCallInfo = null;
	private int nListCnt = 0;

	// 데이터의 항목 총 개수
	@Override
	public int getCount()
	{
		Log.i("TAG", "getCount");
		return readExcelCallInfo.size();
	}

	// ListView의 각 position에 해당하는 데이터
	@Override
	public ReadExcelItemData getItem(int position)
	{
		return readExcelCallInfo.get(position);
	}

	// 각 데이터의 고유 id
	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	// 각 항목에 대한 뷰, 리스트뷰에서 position에 해당하는 아이템이 보여질 때, getView 메소드가 자동적으로 호출됨
	// 이 때, 보여지는 아이템에 따라서 position 값이 달라지며
	// 새로 보이는 position에 대한 뷰를 만들어서 데이터를 화면에 표시해야 한다
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// A recycled row arrives in convertView and is reused as it is; its fields are overwritten
		// below.
		if (convertView == null) {
				final Context context = parent.getContext();
				if (inflater == null) {
					inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}

				// attachToRoot is false because the ListView adds the returned row itself.
				convertView = inflater.inflate(R.layout.listview_read_excel_item, parent, false);
			}

			try
			{
				TextView txtNo = convertView.findViewById(R.id.txtReadExcelNo);
				TextView txtGroup = convertView.findViewById(R.id.txtReadExcelGroup);
				TextView txtID = convertView.findViewById(R.id.txtReadExcelID);
				TextView txtCallButton = convertView.findViewById(R.id.txtReadExcelCallButton);
				TextView txtMelody = convertView.findViewById(R.id.txtReadExcelMelody);
				TextView txtLetter = convertView.findViewById(R.id.txtReadExcelLetter);
				TextView txtCancelButton = convertView.findViewById(R.id.txtReadExcelCancelButton);
				ReadExcelItemData info = getItem(position);

				txtNo.setText(info.No);
				txtGroup.setText(info.Group);
				txtID.setText(info.Id);
				txtCallButton.setText(info.CallButton);
				txtMelody.setText(info.Melody);
				if("".equals(info.BackGroundColor)){
					txtLetter.setBackgroundColor(Color.parseColor("#000000"));
				}
				else {
					// Worked case for both lookups: "3" gives the third entry, "#B22222", and a
					// number past the end gives "" and the fallback colour. Zero, negative or
					// non-numeric text makes getColorList return null, so the equals call throws
					// and the catch below leaves the remaining fields as they were.
					String color = colorValue.getColorList(info.BackGroundColor);
					if(color.equals("")){
						color = "#000000";
					}
					txtLetter.setBackgroundColor(Color.parseColor(color));
				}
				if("".equals(info.FontColor)){
					txtLetter.setTextColor(Color.parseColor("#FFFFFF"));
				}
				else {
					String color = colorValue.getColorList(info.FontColor);
					if(color.equals("")){
						color = "#FFFFFF";
					}
					txtLetter.setTextColor(Color.parseColor(color));
				}
				txtLetter.setText(info.Letter);
				txtCancelButton.setText(info.CancelButton);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		return convertView;
	}
}
