/*
 * Builds and shows modal alert dialogs: a plain notice with one button, and a rating prompt whose
 * buttons write a preference and may open a link. Both methods store the dialog they show in one
 * shared field, and cancelAllertDialog dismisses it. Each show replaces that reference, so only
 * the most recently shown dialog can be cancelled through this class.
 */
package com.bramevo.mymaterial.free.managers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.widget.RatingBar;

import com.bramevo.mymaterial.free.R;

public class DialogManager {

    /**
     * Most recently shown dialog; stays null until one of the show methods runs.
     */
    AlertDialog alertDialog;

    public DialogManager() {

    }


    public void showAlertDialog(Context context, String baslik, String mesaj) {
        // The context is wrapped with the R.style.myDialog theme before the builder uses it, so
        // this notice gets that style and the rating dialog does not.
        alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.myDialog)).create();
        alertDialog.setTitle(baslik);
        alertDialog.setMessage(mesaj);
        // The listener is empty, so the button only dismisses; with cancelable set to false, this
        // button is the only way to close the dialog.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Tamam", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    public void showRedirectAlertDialog(Context context, String baslik, String mesaj, String url) {
        // The positive and negative buttons both write "hayir" as false to the "MY_PREFS_NAME"
        // preferences; the neutral button writes nothing, so the stored value stays as it was.
        SharedPreferences sharedPreferences = context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The rating bar starts at 5 of 5 stars, and no listener reads its value back.
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setRating(5);
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setIcon(android.R.drawable.btn_star_big_on);
        alertDialog.setView(ratingBar);
        alertDialog.setTitle(baslik);
        alertDialog.setMessage(mesaj);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Tamam", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                editor.putBoolean("hayir", false);
                // apply writes the change asynchronously, so the url launch below does not wait
                // for disk.
                editor.apply();
                // The preference is saved before the link opens; any launch exception, such as no
                // app handling the url, is swallowed silently.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(i);
                } catch (Exception ex) {
                }
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Hayir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                editor.putBoolean("hayir", false);
                editor.apply();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Daha Sonra", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.setCancelable(false);

        alertDialog.show();
    }

    public void cancelAllertDialog() {
        // The null check lets this be called before any dialog was ever shown.
        if (alertDialog != null)
            alertDialog.cancel();
    }
}
