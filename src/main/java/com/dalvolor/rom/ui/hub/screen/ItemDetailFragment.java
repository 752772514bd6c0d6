/*
 * Shows one ItemRecord as a title, a description and an optional thumbnail, and turns a tap on the
 * vt view into a navigation action encoded in the record's timestamp field. The record and an
 * image path prefix come from the two-argument constructor. onCreateView looks up the views, fills
 * them through updateViews and then attaches the click handler. onClick parses the encoded string
 * into an action key and an argument, then opens the movie detail, a promo action, the record
 * gallery, the item list or an external ACTION_VIEW intent. Each step swallows exceptions, so a
 * malformed record shows or does nothing instead of failing.
 */
package com.dalvolor.rom.ui.hub.screen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.model.ItemRecord;

import com.bumptech.glide.Glide;
import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.catalog.items.ItemListActivity;
import com.dalvolor.rom.favorites2.PromoFragment;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.ui.feature.dialog.ActivityRecordGallery;
import com.dalvolor.rom.ui.feature.dialog.ActivityRecordGallery;

public class ItemDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Null when the fragment was built with the no-argument constructor; updateViews and onClick
     * then return without doing anything.
     */
    private ItemRecord item;
    private TextView titleView;
    private TextView textView;
    private ImageView thumbView;
    /**
     * Put in front of the record's path to form the image location; for example, prefix "img/" and
     * path "a.png" load "img/a.png".
     */
    private String prefix = "";

    public ItemDetailFragment() {
    }

    private void updateViews() {
        try {
            if (item == null)
                return;
            titleView.setText(item.getName());
            textView.setText(item.getDescription());
            // The thumbnail is made visible and loaded only when the path has non-blank text.
            // Otherwise it keeps the visibility set in the layout.
            if (!item.getPath().trim().isEmpty()) {
                thumbView.setVisibility(View.VISIBLE);
                loadImage(thumbView, prefix + item.getPath());
            }
        } catch (Exception ex) {
        }
    }

    private void bindViews(View root) {
        titleView = root.findViewById(R.id.tv_t);
        textView = root.findViewById(R.id.tv_text);
        thumbView = root.findViewById(R.id.imageView);
    }

    @Override
    public void onClick(View v) {
        try {

            if (item == null)
                return;
            // The timestamp holds an action string such as "v@@@12.3". A string without the @@@
            // separator is ignored.
            String url = item.getTimestamp();
            if(!url.contains("@@@")) return;
            // Removes the first "!" anywhere in the string before splitting, so "!c@@@x" is
            // handled like "c@@@x".
            url = url.replaceFirst("!","");
            String[] parts = url.split("@@@");
            // parts[0] is the action key and parts[1] is its argument. A missing argument throws,
            // and the outer catch swallows it.
            String action = parts[0];
            int actionType = -1;
            // Resolve the action key by its hash, then confirm it with equals
            switch (action.hashCode()) {
                case 118:
                    if (action.equals("v"))
                        actionType = 0;
                    break;
                case 97:
                    if (action.equals("a"))
                        actionType = 1;
                    break;
                case 98:
                    if (action.equals("b"))
                        actionType = 2;
                    break;
                case 99:
                    if (action.equals("c"))
                        actionType = 3;
                    break;
                case 100:
                    if (action.equals("d"))
                        actionType = 4;
                    break;
                case 104:
                    if (action.equals("h"))
                        actionType = 5;
                    break;
                default:
                    break;
            }
            // An unrecognised key leaves actionType at -1, which matches no case, so nothing
            // happens.
            switch (actionType) {
                case 0:
                    // For "v", an argument with two dot-separated parts, such as "12.3", opens the
                    // detail as it is. Three parts, such as "12.3.5", open "12.3" at position 5.
                    // Any other count does nothing.
                    String[] subparts = parts[1].split("\\.");
                    if (subparts.length == 2)
                        MovieDetailActivity.start(getContext(), parts[1]);
                    else if(subparts.length == 3)
                        MovieDetailActivity.startWithPosition(getContext(), subparts[0] + "." + subparts[1], Integer.parseInt(subparts[2]));
                    break;
                case 1:
                    PromoFragment.handleAction(getContext(), parts[1]);
                    break;
                case 2:
                    ActivityRecordGallery.openItem(getActivity(), Integer.parseInt(parts[1]));
                    break;
                case 3:
                    // For "c", the argument is opened with ACTION_VIEW. If no app can handle it,
                    // the resulting exception is swallowed.
                    Uri url2 = Uri.parse(parts[1]);
                    Intent brand = new Intent(Intent.ACTION_VIEW, url2);
                    startActivity(brand);
                    break;
                case 4:
                    String uparts = parts[1];
                    // For "d", "openItem7" opens gallery item 7 and "launchAt4" launches at slot
                    // 4. A non-numeric remainder throws NumberFormatException, which is swallowed.
                    if(uparts.startsWith("openItem")) {
                        int slotID = Integer.parseInt(uparts.replace("openItem", ""));
                        ActivityRecordGallery.openItem(getActivity(), slotID);
                    }
                    else if(uparts.startsWith("launchAt")) {
                        int slotID = Integer.parseInt(uparts.replace("launchAt", ""));
                        ActivityRecordGallery.launchAt(getContext(), slotID);
                    }
                    break;
                case 5:
                    ItemListActivity.start8(getActivity(), parts[1]);
                    break;
            }
        } catch (Exception e) {

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.vuhnb2duwbx5fz00ymyo964dkwuj3u, container, false);
        bindViews(view);
        updateViews();
        // The click handler is attached after the views are filled. onClick reads the stored
        // record, not the clicked view.
        view.findViewById(R.id.vt).setOnClickListener(this);
        return view;
    }

    public ItemDetailFragment(ItemRecord item, String prefix) {
        this.item = item;
        this.prefix = prefix;
    }
    private void loadImage(ImageView iv, String path) {
        try {
            Glide
                    .with(getContext())
                    .load(Uri.parse(path))
                    .into(iv);
        } catch (Exception ex) {
        }
    }

}
