/*
 * Builds and shows a form dialog directly in its constructor, prefilling a name from a PageRecord
 * and two number fields from start and end. The send button requires a non-blank name, then joins
 * the title, name, an optional location from the record, and the number, source and note fields
 * into multi-line text. Each part except the title carries a label read through SettingsReader.
 * The text goes to PackageLauncher.openLink and the dialog is dismissed, while the close button
 * dismisses without sending. Any exception while building the dialog is swallowed, so nothing is
 * shown.
 */
package com.dalvolor.rom.player.episodes.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.core.support.common.TextMatcher;
import app.launch.PackageLauncher;

public class EntryDialog
{
	public EntryDialog(Context context, boolean addDialog,PageRecord suraInfoEntry,int start,int end)
	{
		try
		{
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.d1jku6mnkeic5rj2o4xezbeft3api3);
			Window window = dialog.getWindow();
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Tapping outside the dialog does not dismiss it; it closes through its buttons.
			dialog.setCanceledOnTouchOutside(false);
			
			final TextView textView_title = (TextView)dialog.findViewById(R.id.textView_title);	
			textView_title.setText(SettingsReader.readSetting(context, addDialog ? "" : ""));
			
			final EditText editText_name = (EditText)dialog.findViewById(R.id.editText_name);
			editText_name.setHint(SettingsReader.readSetting(context, ""));
			if(suraInfoEntry  != null)
				editText_name.setText(suraInfoEntry.getTitleOrDefault());
			
			final EditText editText_number = (EditText)dialog.findViewById(R.id.editText_number);
			editText_number.setHint(SettingsReader.readSetting(context, ""));
			// Prefilled only when positive; 0 or a negative value leaves the field empty so its
			// hint shows.
			if(start > 0 )
				editText_number.setText("" + start);
			
			final EditText editText_source = (EditText)dialog.findViewById(R.id.editText_source);
			editText_source.setHint(SettingsReader.readSetting(context, ""));
			if(end > 0 )
				editText_source.setText("" + end);
			
			final EditText editText_note = (EditText)dialog.findViewById(R.id.editText_note);
			editText_note.setHint(SettingsReader.readSetting(context, ""));
			
			dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) 
				{
					dialog.dismiss();
				}
			});
			
			TextView textView_send = (TextView)dialog.findViewById(R.id.button_send);
			textView_send.setText(SettingsReader.readSetting(context, ""));
			textView_send.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					// A name of only spaces counts as empty: a toast appears, and the dialog stays
					// open with nothing sent.
					if(editText_name.getText().toString().trim().isEmpty())
					{
						TextMatcher.showShortContextToast(context,SettingsReader.readSetting(context, ""));
						return;
					}
					
					StringBuilder data = new StringBuilder();
					data.append(textView_title.getText().toString());
					// The separator is added only when the title produced text.
					if( !data.toString().isEmpty())
						data.append("");
					data.append(SettingsReader.readSetting(context, "") + editText_name.getText().toString());
					if(suraInfoEntry  != null)
					{
						try
						{
							// The location is derived from the record and the start value; if it
							// fails or is blank the line is skipped and the rest still sends.
							String loc = suraInfoEntry.toIndexedString(context,start);
							if(!loc.trim().isEmpty())
							{
								data.append("\n");
								data.append(SettingsReader.readSetting(context, "") + loc);
							}
						}
						catch(Exception ex){}
					}
					// Emptiness is checked before trimming, so a field holding only spaces still
					// adds its label line, followed by an empty value.
					if(!editText_number.getText().toString().isEmpty())
					{
						data.append("\n");
						data.append(SettingsReader.readSetting(context, ""));
						data.append(editText_number.getText().toString().trim());

					}	
					if(!editText_source.getText().toString().isEmpty())
					{
						data.append("\n");
						data.append(SettingsReader.readSetting(context, ""));
						data.append(editText_source.getText().toString().trim());
					}
					
					if(!editText_note.getText().toString().isEmpty())
					{
						data.append("\n");
						data.append(SettingsReader.readSetting(context, ""));
						data.append(editText_note.getText().toString().trim());
					}

					// The dialog is dismissed only after the text has been handed on.
					PackageLauncher.openLink(context, data.toString());
					
					dialog.dismiss();
				}
			});
			
			dialog.show();
		}
		catch (Exception ex){}
	}
}
