/*
 * Builds and immediately shows a full-width dialog of actions for one PageRecord, all inside the
 * constructor, so creating an ActionDialog is the only call needed. The record's stage and the
 * blocked flag pick the message and which of the add, remove and report buttons appear. Add and
 * remove each open a PasswordDialog through their own listener classes. The caller's listener
 * runs, with the matching button, only once that confirmation fires. Report opens a ShareDialog,
 * and close just dismisses.
 */
package com.dalvolor.rom.app.ui.search;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.downloads.ShareDialog;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.favorites2.PageRecord;

public class ActionDialog {

	public ActionDialog(final Context context,final PageRecord record,boolean isBlocked, final View.OnClickListener listener) {
		// An exception anywhere in setup skips show(), the last step, so no dialog appears and the
		// caller gets no signal.
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(1);
			dialog.setContentView(R.layout.dialog_page_actions);

			Window window = dialog.getWindow();
			// Runs after setContentView. The transparent drawable replaces the default window
			// background, so only the layout's own views are drawn.
			window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			TextView textMessage=(TextView)dialog.findViewById(R.id.textView_message);
			final View addBtn=dialog.findViewById(R.id.button_add);
			final View remBtn=dialog.findViewById(R.id.button_remove);
			final View reportBtn=dialog.findViewById(R.id.button_report);


			String type="";

			// The message and the visible buttons depend on the record's stage and the blocked flag
			if(record.getStage()!=1 && !isBlocked)
			{
				if(record.getStage()==0)
				{
					type= SettingsReader.readSetting(context, "");
				}
				else
				if(record.getStage()==2)
				{
					type= SettingsReader.readSetting(context, "");
				}
				else
				if(record.getStage()==3)
				{
					type= SettingsReader.readSetting(context, "");
				}

				// This branch covers any stage but 1 when not blocked, and shows add and report. A
				// stage outside 0, 2 and 3 leaves type at its initial value.
				addBtn.setVisibility(View.VISIBLE);
				remBtn.setVisibility(View.GONE);
				reportBtn.setVisibility(View.VISIBLE);
			}
			else
			if(record.getStage()==1 && !isBlocked)
			{
				type= SettingsReader.readSetting(context, "");
				// Stage 1 when not blocked hides all three buttons, leaving only close.
				addBtn.setVisibility(View.GONE);
				remBtn.setVisibility(View.GONE);
				reportBtn.setVisibility(View.GONE);
			}
			else
			if(record.getStage()!=1)
			{
				type= SettingsReader.readSetting(context, "");
				// This branch is reached only when blocked, because both unblocked cases are
				// handled above. For example, stage 2 with isBlocked true shows remove and report.
				addBtn.setVisibility(View.GONE);
				remBtn.setVisibility(View.VISIBLE);
				reportBtn.setVisibility(View.VISIBLE);
			}
			else
			{
				type= SettingsReader.readSetting(context, "");
				// Blocked with stage 1 shows remove alone.
				addBtn.setVisibility(View.GONE);
				remBtn.setVisibility(View.VISIBLE);
				reportBtn.setVisibility(View.GONE);
			}

			textMessage.setText(type);


			reportBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Opens a share dialog for this record and leaves the action dialog open.
						new ShareDialog(context,
								7,
								record, -1, -1, "");

					}
				});

			dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

			// The caller's listener receives the add or remove button view itself, so these tags
			// are how it can tell the two actions apart.
			addBtn.setTag("add");
			addBtn.setOnClickListener(new AddClickListener(dialog,context, listener,addBtn));

			remBtn.setTag("");
			remBtn.setOnClickListener(new RemoveClickListener(dialog, context, listener, remBtn));

			TextSetter.findTextById(dialog, R.id.tv_title, "");
			TextSetter.findTextById(dialog, R.id.tv_a, "");
			TextSetter.findTextById(dialog, R.id.tv_b, "");
			TextSetter.findTextById(dialog, R.id.tv_c, "");

			dialog.show();

		} catch (Exception e) {
		}
	}
}
