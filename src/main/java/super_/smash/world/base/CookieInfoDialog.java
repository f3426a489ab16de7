/*
 * Shows a one-time, non-cancelable notice dialog with a tappable link, guarded by a boolean in
 * private shared preferences; the constructor builds the dialog on the calling thread and posts
 * its display to the UI thread.
 */
package super_.smash.world.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import super_.smash.world.R;
import super_.smash.world.manager.ResourcesManager;

public class CookieInfoDialog{

	private AlertDialog.Builder builder;
	public CookieInfoDialog(final Activity activity){
		final SharedPreferences prefs = activity.getSharedPreferences("cookie_google_play_policy", Activity.MODE_PRIVATE);{
		
		// The flag defaults to true when absent, so the dialog appears until the OK button stores
		// false; otherwise the constructor does nothing and builder stays unset.
		if(prefs.getBoolean("isFirstRun", true)) {
		final String message = ResourcesManager.getInstance().activity.getString(R.string.dialog_message1)+"<a href=\"http://www.google.com/intl/pl/policies/privacy/partners/\"> "+ResourcesManager.getInstance().activity.getString(R.string.dialog_link)+"</a>";
		// The message is parsed as HTML so the anchor becomes a link span.
		final Spanned myMessage = Html.fromHtml(message);
			

	    builder = new AlertDialog.Builder(activity);
		builder.setTitle(ResourcesManager.getInstance().activity.getString(R.string.dialog_title));
		builder.setMessage(myMessage);
		// With cancel disabled, the neutral button is the only way to close the dialog, and it
		// alone clears the flag.
		builder.setCancelable(false);
		builder.setNeutralButton(ResourcesManager.getInstance().activity.getString(R.string.dialog_ok_button),
			new DialogInterface.OnClickListener() {
			
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
	
					prefs.edit().putBoolean("isFirstRun", false).commit();
		
				}
  
			});
		activity.runOnUiThread(new Runnable(){
		
			@Override
			public void run() {
				final AlertDialog alertDialog = builder.create();
				alertDialog.show(); 
				// The message view is looked up only after show, when the dialog's views exist,
				// and LinkMovementMethod is what makes the link respond to taps.
				final TextView	msgTxt	= (TextView)alertDialog.findViewById(android.R.id.message);
						msgTxt.setTextColor(activity.getResources().getColor(android.R.color.primary_text_dark_nodisable));
						msgTxt.setMovementMethod(LinkMovementMethod.getInstance());
				}
			});
		}
	   }
	}
}
