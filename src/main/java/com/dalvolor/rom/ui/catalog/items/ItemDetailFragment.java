/*
 * Shows one catalog slide, a title and an image, and turns a tap into navigation. The
 * DelimitedRecord supplies three parts: the second is the title, the first is appended to a
 * configured base URL to form the image address, and the optional third is an action string of the
 * form prefix@@@argument. onCreateView binds the views and content, and onClick parses the action
 * and dispatches to the matching screen or handler. All failures are swallowed, so a bad record
 * simply shows nothing or does nothing when tapped.
 */
package com.dalvolor.rom.ui.catalog.items;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvolor.rom.R;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.ui.feature.dialog.ActivityRecordGallery;
import com.dalvolor.rom.ui.feature.dialog.ActivityRecordGallery;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.core.support.common.DelimitedRecord;
import com.dalvolor.rom.favorites2.PromoFragment;
import app.settings.SettingsStore;

/**
 * The fragment handles its own clicks, but only the view with id vt is registered.
 */
public class ItemDetailFragment extends Fragment implements View.OnClickListener{
    private DelimitedRecord item;
    private ImageView imageView;
    private TextView titleView;

    /**
     * A fragment built through this constructor has no record, so bindContent and onClick do
     * nothing.
     */
    public ItemDetailFragment(){

    }

    public ItemDetailFragment(DelimitedRecord item){
        this.item=item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_item_detail, container, false);

        bindViews(rootView);
        bindContent();

        // Taps elsewhere in the layout do not trigger navigation.
        rootView.findViewById(R.id.vt).setOnClickListener(this);

        return rootView;
    }

    private void bindViews(ViewGroup rootView) {
        imageView=rootView.findViewById(R.id.imageView);
        titleView = rootView.findViewById(R.id.textView);
    }

    private void bindContent() {
        try {
            if(item!=null) {
                titleView.setText(item.getSecond());
                // The setting value and the first part are concatenated with no separator, so the
                // configured base must end exactly where the identifier begins.
                String imgUrl = SettingsReader.readSetting(getContext(), "slide_image_url") + item.getFirst();
                loadImage(imageView, imgUrl);
            }
        }catch (Exception ex){

        }
    }

    /**
     * Glide loads the image asynchronously into the view. Before migration is done, the request is
     * resized to 800 by 400 pixels; afterwards the source size is kept.
     */
    private void loadImage(ImageView imageView, String imgUrl) {
        try {

            if(SettingsStore.isMigrationDone(getContext())){
                Glide.with(getContext()).load(Uri.parse(imgUrl)).into(imageView);
            }else {
                Glide.with(getContext()).load(Uri.parse(imgUrl)).apply(new RequestOptions().override(800, 400)).into(imageView);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Splits the third part on @@@ and uses only parts[0] and parts[1], so text after a second
     * delimiter is ignored. A missing argument, for example "b@@@" once split drops the trailing
     * empty piece, or a non-numeric id throws and is swallowed, leaving the tap without effect.
     */
    @Override
    public void onClick(View view) {
            try {
                if (item != null && item.hasThird()) {
                    String action = item.getThird();
                    if (action.contains("@@@")) {
                        String[] parts = action.split("@@@");
                        String en = parts[0];
                        // resolve the action kind from the prefix before the delimiter
                        int kind = -1;
                        // Each case still checks equals, so only the exact single-letter prefixes
                        // h, v, a, b, c and d set a kind. Any other prefix leaves -1 and falls to
                        // the default branch.
                        switch (en.hashCode()) {
                            case 104:
                                if (en.equals("h")) {
                                    kind = 5;
                                }
                                break;
                            case 118:
                                if (en.equals("v")) {
                                    kind = 0;
                                }
                                break;
                            case 97:
                                if (en.equals("a")) {
                                    kind = 1;
                                }
                                break;
                            case 98:
                                if (en.equals("b")) {
                                    kind = 2;
                                }
                                break;
                            case 99:
                                if (en.equals("c")) {
                                    kind = 3;
                                }
                                break;
                            case 100:
                                if (en.equals("d")) {
                                    kind = 4;
                                }
                                break;
                            default:
                                break;
                        }
                        // b opens a gallery item by numeric id, c opens the argument as a URI, v
                        // starts the movie detail screen, d chooses between openItem and launchAt
                        // by a text prefix, h opens the item list, and a goes to PromoFragment.
                        switch (kind) {
                            case 2:
                                int iti = Integer.parseInt(parts[1]);
                                ActivityRecordGallery.openItem(getActivity(), iti);
                                break;
                            case 3:
                                Uri uri = Uri.parse(parts[1]);
                                // startActivity throws ActivityNotFoundException when no app
                                // handles the URI, and the outer catch absorbs it.
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                break;
                            case 0:
                                // For example "v@@@12.3" splits into two pieces and passes "12.3"
                                // unchanged, while "v@@@12.3.7" passes "12.3" with position 7. Any
                                // other count of dot-separated pieces does nothing.
                                String[] args = parts[1].split("\\.");
                                if (args.length == 2) {
                                    MovieDetailActivity.start(getContext(), parts[1]);
                                } else if (args.length == 3) {
                                    MovieDetailActivity.startWithPosition(getContext(), args[0] + "." + args[1], Integer.parseInt(args[2]));
                                }
                                break;
                            case 4:
                                String groupArg = parts[1];
                                // For example "openItem42" gives id 42 for openItem, and
                                // "launchAt5" gives 5 for launchAt; any other prefix does nothing.
                                if (groupArg.startsWith("openItem")) {
                                    int grId = Integer.parseInt(groupArg.replace("openItem", ""));
                                    ActivityRecordGallery.openItem(getActivity(), grId);
                                } else if (groupArg.startsWith("launchAt")) {
                                    int laId = Integer.parseInt(groupArg.replace("launchAt", ""));
                                    ActivityRecordGallery.launchAt(getContext(), laId);
                                }
                                break;
                            case 5:
                                ItemListActivity.start8(getActivity(), parts[1]);
                                break;
                            case 1:
                                try{
                                    // A record whose first part is "551" sends the fixed argument
                                    // "24" to handleAction instead of its own argument, then
                                    // returns early.
                                    if(item.getFirst().equals("551")){
                                        PromoFragment.handleAction(getContext(), "24");
                                        return;
                                    }
                                }catch (Exception ex){

                                }
                                PromoFragment.handleAction(getContext(), parts[1]);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception ex) {

            }
    }
}
