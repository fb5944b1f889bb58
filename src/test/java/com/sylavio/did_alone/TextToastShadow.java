package com.sylavio.did_alone;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A text toast has the framework's text view below targetSdk 30, as on a device; Robolectric's
 * own Toast shadow builds none.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast
{
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration)
    {
        Toast toast = ShadowToast.makeText(context, text, duration);
        if (context.getApplicationInfo().targetSdkVersion < 30)
            toast.setView(ToastPresenter.getTextToastView(context, text));
        return toast;
    }
}
