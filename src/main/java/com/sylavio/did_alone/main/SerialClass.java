/*
 * Builds and shows a non-cancelable dialog that asks for the app's registration number and
 * verifies it with a server. On save, the entered number, the wlan0 hardware address and the app
 * name are joined and sent with the auth command. Any failure is shown as a message and the dialog
 * stays open. On success the number is stored as SERIAL in the default preferences and the dialog
 * closes. Cancel finishes the main activity and exits the process. Dialog creation is posted to
 * the main looper, so m_Dialog is set only once that runnable runs.
 */
package com.sylavio.did_alone.main;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.sylavio.did_alone.ConstClass;
import com.sylavio.did_alone.UtilClass;
import com.sylavio.did_alone.ble.R;
import com.sylavio.did_alone.common.ClientClass;
import com.sylavio.did_alone.common.HJException;
import com.sylavio.did_alone.common.ResultClass;

import java.net.NetworkInterface;
import java.util.Collections;

public class SerialClass
{
    private View m_View;
    private EditText m_Serial;
    private AlertDialog m_Dialog;

    public SerialClass()
    {
        // The layout is inflated here so both button listeners can be attached before the dialog
        // itself is created.
        m_View = UtilClass.getLayout(R.layout.dialog_serial);
        m_Serial = m_View.findViewById(R.id.serial);

        // 종료
        m_View.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                m_Dialog.dismiss();
                ConstClass._MAIN.finish();
                // Ends the whole process, not just the dialog.
                System.exit(0);
            }
        });

        // 저장
        m_View.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    String s = UtilClass.toStr(m_Serial.getText());
                    if (UtilClass.isNull(s))
                    {
                        m_Serial.requestFocus();
                        // Throwing moves control to the catch below, which shows the message while
                        // focus stays on the empty field.
                        throw new HJException("앱의 등록번호를 입력하십시오.");
                    }

                    String mac = "";
                    for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces()))
                    {
                        // Only the interface named wlan0 is used; if it has no hardware address,
                        // the loop goes on to the next interface.
                        if (nif.getName().equalsIgnoreCase("wlan0"))
                        {
                            byte[] macBytes = nif.getHardwareAddress();
                            if (macBytes == null)
                            {
                                continue;
                            }

                            StringBuilder res1 = new StringBuilder();
                            for (byte b : macBytes)
                            {
                                // Each byte becomes two uppercase hex digits plus a colon: bytes
                                // 0x0A and 0xFF give "0A:FF:", and the trailing colon is removed
                                // below to give "0A:FF".
                                res1.append(String.format("%02X:", b));
                            }

                            if (res1.length() > 0)
                            {
                                res1.deleteCharAt(res1.length() - 1);
                            }
                            mac = res1.toString().trim();
                            break;
                        }
                    }

                    // Without a wlan0 address, no request is sent.
                    if (UtilClass.isNull(mac))
                    {
                        throw new HJException("기기의 인터넷 정보가 없습니다.");
                    }

                    // The three values are joined with the 〃 separator and sent with the "auth"
                    // command.
                    ResultClass rc = ClientClass.sendMessage(s + "〃" + mac + "〃" + ConstClass.APP_NAME, "auth");
                    if (rc.mError)
                    {
                        // "used" gets its own message; "false" and any other result give the same
                        // generic failure.
                        if (rc.mResult.equals("false"))
                        {
                            throw new Exception("인증에 실패하였습니다.");
                        } else if (rc.mResult.equals("used"))
                        {
                            throw new Exception("이미 사용중인 키 입니다.");
                        } else
                        {
                            throw new Exception("인증에 실패하였습니다.");
                        }
                    }

                    // The serial is written to the default preferences of the main activity; both
                    // apply and commit write the same edit.
                    SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(ConstClass._MAIN).edit();
                    ed.putString("SERIAL", s);
                    ed.apply();
                    ed.commit();

                    m_Dialog.dismiss();
                } catch (Exception e)
                {
                    UtilClass.showMessage(UtilClass.toErrorStr(e));
                }
            }
        });

        // Posting to the main looper lets this constructor run on any thread while the dialog is
        // still built on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                AlertDialog.Builder ad = new AlertDialog.Builder(ConstClass._MAIN, R.style.trans_dialog);
                // The back key cannot close the dialog; only the save and cancel buttons can.
                ad.setCancelable(false);
                ad.setView(m_View);
                m_Dialog = ad.show();
            }
        };
        handler.post(r);
    }
}
