/*
 * Shows a full-screen promo dialog for one ItemData and opens two kinds of follow-up dialog from
 * its buttons. The social dialog turns the item's categories into up to five link buttons. The
 * links dialog turns its tags into a list of link rows. All three dialogs are built the same way:
 * no title, match-parent size, transparent window background. Links open through an ACTION_VIEW
 * intent whose URI is the string kept in the clicked view's tag. The open button can also start an
 * installed app through its launch intent. The listeners capture the activity and the item, so a
 * later click still sees the values given to the constructor.
 */
package com.dalvolor.rom.ui.main.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.media.items.ItemData;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.ui.common.helpers.TextSetter;

public class PromoDialog {
    /**
     * All the work happens in the constructor, and the object keeps no fields; the dialog is shown
     * only if every setup step before the final show() call completes without throwing.
     */
    public PromoDialog(final Activity activity, final ItemData item){

        try {

            final Dialog dialog = new Dialog(activity);
            // requestWindowFeature has to come before setContentView, because Android rejects
            // window feature requests once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_promo);
            final Window window = dialog.getWindow();
            // The window fills the screen and gets a fully transparent ARGB background, so only
            // the drawn parts of dialog_promo are visible.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable background = new ColorDrawable(0x00000000);
            window.setBackgroundDrawable(background);


            ((TextView) dialog.findViewById(R.id.tv_a)).setText(item.getSubtitle());
            ((TextView) dialog.findViewById(R.id.tv_b)).setText(item.getPoster());
            // The image address is the "app_image_url" setting with the group id appended as text,
            // so a setting of "base/" and group id 7 gives "base/7".
            ImageLoader.loadImage(activity,(ImageView)dialog.findViewById(R.id.img) , SettingsReader.readSetting(activity,"app_image_url") +item.getGroupId());

            // Categories: videos
            if(item.getCategories().size()>0){

                if(item.isSelected()){
                    // The video button opens the social dialog, which turns this item's categories
                    // into link buttons.
                    TextSetter.findTextById(dialog, R.id.btn_video,"").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showSocialDialog(activity,item);
                        }
                    });
                }else {
                    TextSetter.findTextById(dialog, R.id.btn_video,"").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showSocialDialog(activity,item);
                        }
                    });
                }

            }else{
                // With an empty category list the video button is removed from the layout, so the
                // social dialog can only be opened when there is at least one category to route.
                dialog.findViewById(R.id.btn_video).setVisibility(View.GONE);
            }

            // Open button: launch the app or show the links dialog
            if(item.isSelected()){
                // The value passed as the package name is the item's title.
                TextSetter.findTextById(dialog, R.id.btn_open,"").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        launchApp(activity,item.getTitle());
                    }
                });
            }else {
                TextSetter.findTextById(dialog, R.id.btn_open,"").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAppsDialog(activity,item);
                    }
                });
            }

            // Close button
            dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


            // The download button always opens the links dialog, whatever the item's selected
            // state.
            dialog.findViewById(R.id.btn_down).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAppsDialog(activity,item);
                }
            });





            dialog.show();
        }catch (Exception e){
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * activity; startActivity then throws, and the catch ends the call without starting anything.
     */
    public static void launchApp(Context context, String packageName)
    {
        try{
            Intent mIntent = context.getPackageManager().
                    getLaunchIntentForPackage(packageName);
            context.startActivity(mIntent);
        }catch (Exception e){
        }

    }

    /**
     * Builds the links dialog from the item's tags, one inflated row per non-blank tag, then shows
     * it; it is static, so it only needs an activity and an item.
     */
    public static void showAppsDialog(final Activity activity, ItemData item){

        try {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_apps);
            final Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable background = new ColorDrawable(0x00000000);
            window.setBackgroundDrawable(background);

            TextSetter.findTextById(dialog, R.id.tv_a,"");
            // Close button
            dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // One listener serves every row because each row carries its own URI string in its
            // tag; a string that no app can handle makes startActivity throw, and that click is
            // absorbed by the catch.
            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        String appPackageName = (String)view.getTag();
                        Uri uri = Uri.parse(appPackageName);

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }catch (Exception e){
                    }

                }
            };

            LinearLayout llay = (LinearLayout) dialog.findViewById(R.id.llay);
            // Rows that pass the substring test below get the primary icon with Aprefix as their
            // label; all other rows get the secondary icon with Bprefix.
            String Aprefix = SettingsReader.readSetting(activity,"");
            String Bprefix = SettingsReader.readSetting(activity,"");

            for (String s:item.getTags()){
                // Each tag has its own try, so a row that fails to build is skipped and the
                // remaining tags still get rows.
                try {
                    // Tags that are empty or whitespace-only, such as "  ", produce no row.
                    if(!s.trim().isEmpty()){

                        int drawable = R.drawable.ic_link_secondary;
                        String name = Bprefix;

                        if(s.contains("")){
                            drawable = R.drawable.ic_link_primary;
                            name = Aprefix;
                        }

                        // The row is inflated with llay as parent but not attached, so llay's
                        // layout params apply and the explicit addView adds it exactly once; its
                        // tag stores the raw tag string the listener reads.
                        View holder = activity.getLayoutInflater().inflate(R.layout.item_app_link,llay,false);
                        holder.setTag(s);
                        holder.setOnClickListener(listener);
                        llay.addView(holder);

                        ((ImageView) holder.findViewWithTag("")).setImageResource(drawable);
                        ((TextView) holder.findViewWithTag("")).setText(name);
                    }

                }catch (Exception e){
                }
            }

            dialog.show();
        }catch (Exception e){
        }
    }

    /**
     * Routes each non-blank category to one of five buttons by substring tests checked in order,
     * with the browser button catching whatever matches none, then gives all five buttons the same
     * link listener.
     */
    private void showSocialDialog(final Context context, ItemData item) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.dialog_social);
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable background = new ColorDrawable(0x00000000);
            window.setBackgroundDrawable(background);
            TextSetter.findTextById(dialog, R.id.tv_a,"");
            // Close button
            dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            TextSetter.findTextById(dialog, R.id.tv_youtube,"");
            TextSetter.findTextById(dialog, R.id.tv_face,"");
            TextSetter.findTextById(dialog, R.id.tv_inst,"");
            TextSetter.findTextById(dialog, R.id.tv_tik,"");
            TextSetter.findTextById(dialog, R.id.tv_browser,"");
            View youtube = dialog.findViewById(R.id.btn_youtube);
            View facebook = dialog.findViewById(R.id.btn_face);
            View instagram = dialog.findViewById(R.id.btn_inst);
            View tikTok = dialog.findViewById(R.id.btn_tik);
            View browser = dialog.findViewById(R.id.btn_browser);
            // A button keeps the first category routed to it. With two categories that both reach
            // the browser branch, the first sets the tag and the second only repeats the
            // visibility change.
            for(String s: item.getCategories()){
                if(!s.trim().isEmpty()){
                    if(s.contains("")||s.contains("")){
                        youtube.setVisibility(View.VISIBLE);
                        if(youtube.getTag()==null)
                            youtube.setTag(s);
                    }else if(s.contains("")){
                        facebook.setVisibility(View.VISIBLE);
                        if(facebook.getTag()==null)
                            facebook.setTag(s);
                    }else if(s.contains("")){
                        instagram.setVisibility(View.VISIBLE);
                        if(instagram.getTag()==null)
                            instagram.setTag(s);
                    }else if(s.contains("")){
                        tikTok.setVisibility(View.VISIBLE);
                        if(tikTok.getTag()==null)
                            tikTok.setTag(s);
                    }else{
                        browser.setVisibility(View.VISIBLE);
                        if(browser.getTag()==null)
                            browser.setTag(s);
                    }
                }
            }

            // A button whose tag was never set passes null to Uri.parse, which throws, so the
            // catch ends that click without opening anything.
            View.OnClickListener li = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        String appPackageName = (String)view.getTag();
                        Uri uri = Uri.parse(appPackageName);

                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        context.startActivity(intent);
                    }catch (Exception e){
                    }
                }
            };

            youtube.setOnClickListener(li);
            facebook.setOnClickListener(li);
            instagram.setOnClickListener(li);
            tikTok.setOnClickListener(li);
            browser.setOnClickListener(li);




            dialog.show();
        }catch (Exception e){
        }
    }
}
