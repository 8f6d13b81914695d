/*
 * Reads the "activated" key of the private "activation" preferences on each call, so a value
 * committed elsewhere shows on the next call, and a missing file or key reads as false.
 */
package app.activation;

import android.content.Context;

/**
 * Tells whether this install is activated. The flag lives in the app's SharedPreferences and is
 * false until the rewarded-video activation sets it; nothing else in the app writes it.
 */
public class ActivationChecker {
    Context context;
    public ActivationChecker(Context context){
        this.context = context;
    }
    public boolean isActivated(){
        return context.getSharedPreferences("activation", Context.MODE_PRIVATE).getBoolean("activated", false);
    }
}
