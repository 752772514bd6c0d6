/*
 * Builds and shows a dialog that collects a type tag, an optional translate tag, a name and an
 * optional country, then joins them into one text passed to PackageLauncher.openLink. The
 * constructor does all the work. The type tags come from TypeDbHelper summaries plus one appended
 * tag, and the translate tags are a fixed list. Each FlowTagLayout click listener unchecks the
 * other tags in its list. The send button reads the checked tags and the fields, stops with a
 * toast when required input is missing, and otherwise launches and then dismisses the dialog.
 */
package app.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.tags.adapter.TagAdapter;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.presentation.screens.detail.FlowTagLayout;
import h.h.a.model.listener.ItemClickListener;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import app.launch.PackageLauncher;
import app.launch.TagItem;

import java.util.ArrayList;

public class ShareDialog {

    public ShareDialog(final Context context) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_share);
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touches outside the window do not dismiss it, so a stray tap cannot discard what was
            // typed.
            dialog.setCanceledOnTouchOutside(false);

            final TextView titleView = dialog.findViewById(R.id.textView_title);
            // The title and both hints are read through SettingsReader at construction rather than
            // set in the layout.
            titleView.setText(SettingsReader.readSetting(context, ""));

            final EditText nameEdit = dialog.findViewById(R.id.editText_name);
            nameEdit.setHint(SettingsReader.readSetting(context, ""));

            final EditText countryEdit = dialog.findViewById(R.id.editText_country);
            countryEdit.setHint(SettingsReader.readSetting(context, ""));

            View close = dialog.findViewById(R.id.button_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            final ArrayList<TagItem> items=new ArrayList<>();
            TypeDbHelper typeDbHelper = new TypeDbHelper(context);
            final ArrayList<TagItem> typeList = typeDbHelper.getSummaries();
            // The helper is closed right after getSummaries, so the returned list is the only
            // database data the dialog uses.
            typeDbHelper.close();
            // Because this add runs first, the size check below always passes. The first entry is
            // preselected, and that entry is the appended tag only when the database returned no
            // summaries.
            typeList.add(new TagItem("", SettingsReader.readSetting(context, ""), false));
            if (typeList.size() > 0) {
                typeList.get(0).setChecked(true);
            }
            FlowTagLayout typeFlowLayout = dialog.findViewById(R.id.flowTagLayout_type);
            typeFlowLayout.setTagCheckedMode(1);
            final TagAdapter typeAdapter = new TagAdapter(context, false);
            typeFlowLayout.setAdapter(typeAdapter);
            typeAdapter.addItems(typeList);
            typeFlowLayout.setOnTagClickListener(new ItemClickListener() {
                // Every other tag is unchecked through typeList, and the clicked one is toggled
                // rather than set, so a click on a tag flips its own state.
                @Override
                public void onItemClick(FlowTagLayout parent, View view, int position) {
                    // one tag at a time, as the layout shows it
                    for (int i = 0; i < typeList.size(); i++) if (i != position) typeList.get(i).setChecked(false);
                    ((TagItem) typeAdapter.items.get(position)).toggle();
                }
            });

            final ArrayList<TagItem> translates=new ArrayList<>();
            FlowTagLayout translateFlowLayout = dialog.findViewById(R.id.flowTagLayout_translate);
            translateFlowLayout.setTagCheckedMode(1);
            final TagAdapter translateAdapter = new TagAdapter(context, false);
            translateFlowLayout.setAdapter(translateAdapter);
            translates.add(new TagItem("", SettingsReader.readSetting(context, ""), true));
            translates.add(new TagItem("", SettingsReader.readSetting(context, ""), false));
            translates.add(new TagItem("", SettingsReader.readSetting(context, ""), false));
            translateAdapter.addItems(translates);
            translateFlowLayout.setOnTagClickListener(new ItemClickListener() {
                // The translate tags use the same single-choice handling as the type tags.
                @Override
                public void onItemClick(FlowTagLayout parent, View view, int position) {
                    // one tag at a time, as the layout shows it
                    for (int i = 0; i < translates.size(); i++) if (i != position) translates.get(i).setChecked(false);
                    ((TagItem) translateAdapter.items.get(position)).toggle();
                }
            });

            View send = dialog.findViewById(R.id.button_send);
            ((TextView) send).setText(SettingsReader.readSetting(context, ""));
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = "";
                    String type = "";
                    // Only the first checked tag counts; if none is checked, type stays empty and
                    // the check below stops the send.
                    for (TagItem item : typeList) {
                        if (item.isChecked()) {
                            type = item.getValue();
                            break;
                        }
                    }
                    // A whitespace-only tag value counts as no selection, so it also shows the
                    // toast and keeps the dialog open.
                    if (type.isEmpty() || type.trim().isEmpty()) {
                        TextMatcher.showShortContextToast(context, SettingsReader.readSetting(context, ""));
                        return;
                    }
                    String country = countryEdit.getText().toString();
                    String name = nameEdit.getText().toString();
                    // The name is required after trimming, but the untrimmed text is what goes
                    // into the message; the country is optional.
                    if (name.trim().isEmpty()) {
                        TextMatcher.showShortContextToast(context, SettingsReader.readSetting(context, ""));
                        return;
                    }
                    // The translate tag is optional: with no checked tag its value stays empty and
                    // its line is left out.
                    String translate = "";
                    for (TagItem item : translates) {
                        if (item.isChecked()) {
                            translate = item.getValue();
                            break;
                        }
                    }

                    // Compose the message text from the title, the selected tags and the entered fields
                    StringBuilder builder = new StringBuilder();
                    // The title is taken from the view, whose text was set at construction from
                    // SettingsReader.
                    title = titleView.getText().toString();
                    builder.append(title);
                    if (!title.isEmpty()) {
                        builder.append("");
                    }
                    // Each part is a label read through SettingsReader followed by its value. For
                    // example, with type "A", a blank country, name "N" and no translate tag, the
                    // body is the title, the type label and "A", a newline, then the name label
                    // and "N". A non-blank country adds a newline, its label and its value between
                    // the type and the name.
                    builder.append(SettingsReader.readSetting(context, "") + type);
                    if (!country.trim().isEmpty()) {
                        builder.append("\n");
                        builder.append(SettingsReader.readSetting(context, "") + country);
                    }
                    builder.append("\n");
                    builder.append(SettingsReader.readSetting(context, "") + name);
                    if (!translate.isEmpty()) {
                        builder.append("\n");
                        builder.append(SettingsReader.readSetting(context, "") + translate);
                    }
                    String body=builder.toString();
                    // The dialog is dismissed only after openLink returns; a failed check returns
                    // earlier and leaves it open for correction.
                    PackageLauncher.openLink(context, body);
                    dialog.dismiss();
                }
            });
            // The dialog is shown only after every view, adapter and listener above has been set
            // up.
            dialog.show();
        } catch (Exception e) {
        }
    }
}
