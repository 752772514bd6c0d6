/*
 * Shows a searchable list of stored history entries and a settings dialog for a nightly pause
 * window. onCreate binds the views and sets up the adapter and listeners. loadItems then reads
 * every entry from HistoryDatabase on a worker thread, reorders the entries and hands the list to
 * the adapter on the UI thread. Tapping a row opens showItemDialog, where the entry can be opened
 * in another screen or edited through ModeSelectDialog, and its row in adapter.items is updated in
 * place. The menu button opens showTimeSettingsDialog, which reads and writes the pause flag and
 * the from/to times in SettingsStore, and isQuietNow lets other code ask whether the current time
 * falls inside that window.
 */
package com.dalvolor.rom.presentation.screens.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.main.widgets.RecyclerClickTouchListener;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.PromoAdapter;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.security.settings.ItemListActivity;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import com.dalvolor.rom.ui.dialogs.ads.ThemeHelper;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.downloads.HeaderItem;
import com.dalvolor.rom.ui.dialogs.mode.ModeSelectDialog;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.main.home.helpers.PushTopics;
import app.settings.SettingsStore;
import app.share.dialog.ResultCallback;
import app.cache.history.HistoryDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class NightModeListActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private View progressBar;
    private View menuButton;
    private FastScroller fastScroller;
    private EditText searchField;
    private ImageView searchButton;
    private ImageView closeSearchButton;
    private View searchLayout;
    private View titleView;
    private View finishButton;
    /**
     * Holds the displayed list in its items field; loadItems replaces that list, and the item
     * dialog edits rows in it by position.
     */
    private PromoAdapter adapter;
    /**
     * Set when the item dialog opens another screen, so onResume reloads the list once on return.
     */
    private boolean needsRefresh = false;
    /**
     * Wall-clock time of the last key-down passed to the superclass in mode 2; its starting value
     * of zero lets the first key through.
     */
    private long lastKeyTime = 0;
    /**
     * Set by every key-up and cleared by the next key-down, so a key pressed after a release skips
     * the time check.
     */
    private boolean keyReleased = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.qpztham3jvuhwbzj7m7g6j9yasp8cr);
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.ziu88zuqpvak4xe4tsmg4nkuspyu43);
        // bindViews must run first because the setup steps below use the fields it fills, and
        // setupRecycler must create the adapter before loadItems posts its result to it.
        bindViews();
        setupRecycler();
        setupListeners();
        loadItems();
        ThemeHelper.apply(self(), false);
    }

    // In mode 2, key-down events arriving within 200 ms of the last handled one are swallowed
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // In any other mode every key goes straight to the default handling.
        if (SettingsStore.borderColorMode != 2) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // A key-down that follows a key-up is always forwarded, without updating lastKeyTime. Only
        // key-downs with no release in between, as from a held key's auto-repeat, go through the
        // 200 ms check.
        if (keyReleased) {
            keyReleased = false;
            return super.onKeyDown(keyCode, keyEvent);
        }
        keyReleased = false;
        long currentTimeMillis = System.currentTimeMillis();
        // Example: if a key-down is handled at 1000 ms, a key-down at 1150 is swallowed and
        // lastKeyTime stays 1000, so a key-down at 1210 passes.
        if (currentTimeMillis - lastKeyTime < 200) {
            return true;
        }
        boolean handled = super.onKeyDown(keyCode, keyEvent);
        // Stored only after forwarding, so swallowed events don't extend the window.
        lastKeyTime = currentTimeMillis;
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Key-ups are always forwarded; the flag only marks the next key-down as fresh.
        keyReleased = true;
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Cleared before reloading so a second resume during the load doesn't start another
            // one. The menu stays hidden and the spinner shown until the UI step in loadItems
            // reverses both.
            if (needsRefresh) {
                needsRefresh = false;
                menuButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loadItems();
            }
        } catch (Exception unused) {
        }
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar_wait);
        menuButton = findViewById(R.id.button_menu);
        fastScroller = (FastScroller) findViewById(R.id.rVFSh);
        searchField = (EditText) findViewById(R.id.editText_search);
        searchButton = (ImageView) findViewById(R.id.button_search);
        closeSearchButton = (ImageView) findViewById(R.id.button_close_search);
        searchLayout = findViewById(R.id.layout_search);
        // TextSetter fills the title and also returns its view, which openSearch and closeSearch
        // then show and hide.
        titleView = TextSetter.setText(self(), R.id.textView_title, "");
        finishButton = findViewById(R.id.button_finish);
    }

    private void setupRecycler() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(self()));
        adapter = new PromoAdapter(self());
        recyclerView.setAdapter(adapter);
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setHandleLayout(R.layout.hb2a3v99cwd376n6ah69sipos6n660, R.id.fastscroller_handle);
        // In TV mode clicks come through the adapter's own listener; otherwise a touch listener on
        // the RecyclerView detects taps. Both paths end in showItemDialog.
        if (SettingsStore.isTvMode(self())) {
            adapter.setOnItemClickListener(new PromoAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    try {
                        HeaderItem headerItem = adapter.items.get(position);
                        if (headerItem != null) {
                            // The item goes into a one-slot array so the edit callback in
                            // showItemDialog can swap in the updated item for the dialog's other
                            // listeners. An index outside the list is caught and the tap ignored.
                            showItemDialog(new HeaderItem[]{headerItem}, position);
                        }
                    } catch (Exception unused) {
                    }
                }
            });
            return;
        }
        recyclerView.addOnItemTouchListener(new RecyclerClickTouchListener(self(), recyclerView, new RecyclerClickTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    HeaderItem headerItem = adapter.items.get(position);
                    if (headerItem != null) {
                        showItemDialog(new HeaderItem[]{headerItem}, position);
                    }
                } catch (Exception unused) {
                }
            }

            // Long presses are accepted but do nothing.
            @Override
            public void onItemLongPress(View view, int position) {
            }
        }));
    }

    private void setupListeners() {
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeSettingsDialog(menuButton);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        });
        findViewById(R.id.button_close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap clears a non-empty query; only a tap on an empty field closes the
                // search bar.
                if (searchField.getText().toString().isEmpty()) {
                    closeSearch();
                } else {
                    searchField.setText("");
                }
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The icon shows whether there is text to clear, matching the two-step behaviour
                // of the close button.
                if (searchField.getText().toString().isEmpty()) {
                    closeSearchButton.setImageResource(R.drawable.dh9c1prveyd1375ybwhkdbc3gq95c9);
                } else {
                    closeSearchButton.setImageResource(R.drawable.r79o1774rf7r5tj8vya2103yabroms);
                }
                // Filtering runs on every text change, including the clearing done by closeSearch,
                // which hands the adapter an empty query.
                adapter.getFilter().filter(charSequence);
            }
        });
        searchField.setHint(SettingsReader.readSetting(self(), ""));
    }

    private void animateSearchReveal(View view, View anchor, boolean show, View view3) {
        // Any failure, for example while creating the animator, is swallowed and leaves the view's
        // visibility as it was.
        try {
            // The diagonal is the largest distance inside the view, so a circle of that radius
            // covers it from any centre; a 300 by 400 view gives 500.
            int radius = (int) Math.hypot((double) view.getWidth(), (double) view.getHeight());
            // The centre x and y add half the anchor's width and height to the root view's
            // position.
            int x = (int) (anchor.getRootView().getX() + anchor.getWidth() / 2);
            int y = (int) (anchor.getRootView().getY() + anchor.getHeight() / 2);
            if (show) {
                Animator revealAnimator = ViewAnimationUtils.createCircularReveal(view, x, y, 0.0f, (float) radius);
                // The view is made visible right after the animator is created so the growing
                // circle is drawn.
                view.setVisibility(View.VISIBLE);
                revealAnimator.setDuration(200);
                revealAnimator.start();
                return;
            }
            Animator hideAnimator = ViewAnimationUtils.createCircularReveal(view, x, y, (float) radius, 0.0f);
            // The view stays visible while the circle shrinks and is hidden only when the
            // animation ends; hiding it earlier would cut the animation short.
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    view.setVisibility(View.INVISIBLE);
                }
            });
            hideAnimator.setDuration(200);
            hideAnimator.start();
        } catch (Exception unused) {
        }
    }

    private void openSearch() {
        try {
            // 4 is View.INVISIBLE. Only in that state are the header controls hidden and the bar
            // revealed from the search button; in any other state the field is just focused.
            if (searchLayout.getVisibility() == 4) {
                searchButton.setVisibility(View.INVISIBLE);
                titleView.setVisibility(View.INVISIBLE);
                finishButton.setVisibility(View.INVISIBLE);
                menuButton.setVisibility(View.INVISIBLE);
                animateSearchReveal(searchLayout, searchButton, true, searchLayout);
            }
            // Focus is requested before the keyboard is shown so the keyboard targets the search
            // field.
            searchField.requestFocus();
            Utils.showKeyboard(this);
        } catch (Exception unused) {
        }
    }

    private void closeSearch() {
        try {
            // The header controls come back at once rather than after the shrink. When the 200 ms
            // animation ends, its listener sets the layout to INVISIBLE, replacing the GONE set
            // below.
            animateSearchReveal(searchLayout, searchButton, false, searchLayout);
            searchButton.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.VISIBLE);
            // Clearing the text also resets the adapter's filter through the TextWatcher.
            searchField.setText("");
            searchLayout.setVisibility(View.GONE);
            Utils.hideKeyboard(this, searchField);
        } catch (Exception unused) {
        }
    }

    private void loadItems() {
        try {
            // Database work runs on a plain thread; only the adapter update is posted back to the
            // UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final HistoryDatabase historyDatabase = new HistoryDatabase(self());
                        final ArrayList<HeaderItem> items = historyDatabase.getAll();
                        // Closed right after the read; the sorting below works only on the
                        // returned list.
                        historyDatabase.close();
                        try {
                            // Rebuilds the order in three groups. A key equal to the value
                            // SettingsReader returns here goes to the front, keys containing a dot
                            // follow in database order, and all others come last. Keys a.1, b, c.2
                            // and a matching key M, read in that order, end up as M, a.1, c.2, b.
                            ArrayList topItems = new ArrayList();
                            ArrayList otherItems = new ArrayList();
                            Iterator it = items.iterator();
                            while (it.hasNext()) {
                                HeaderItem headerItem = (HeaderItem) it.next();
                                if (headerItem.getKey().equals(SettingsReader.readSetting(self(), ""))) {
                                    // add(0) puts each match before earlier ones, so several
                                    // matching keys end up in reverse database order.
                                    topItems.add(0, headerItem);
                                } else if (headerItem.getKey().contains(".")) {
                                    topItems.add(headerItem);
                                } else {
                                    otherItems.add(headerItem);
                                }
                            }
                            // Clearing happens only after the loop, so an exception while sorting,
                            // such as from a null key, leaves the list in database order.
                            items.clear();
                            items.addAll(topItems);
                            items.addAll(otherItems);
                        } catch (Exception unused) {
                        }
                        // Adapter changes must happen on the UI thread. A load that throws before
                        // this point never gets here, so the spinner stays shown.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The whole list is replaced and redrawn, dropping any row
                                    // changes made since the last load.
                                    adapter.items = items;
                                    adapter.notifyDataSetChanged();
                                } catch (Exception unused) {
                                }
                                try {
                                    // A separate try block, so the spinner is hidden and the menu
                                    // shown even if the adapter update throws.
                                    progressBar.setVisibility(View.INVISIBLE);
                                    menuButton.setVisibility(View.VISIBLE);
                                } catch (Exception unused2) {
                                }
                            }
                        });
                    } catch (Exception unused) {
                    }
                }
            }).start();
        } catch (Exception unused) {
        }
    }

    /**
     * Static entry point that starts this screen from any Context; a failed start is swallowed.
     */
    public static void launch(Context context) {
        try {
            context.startActivity(new Intent(context, NightModeListActivity.class));
        } catch (Exception unused) {
        }
    }

    private void showTimeSettingsDialog(final View anchor) {
        try {
            final Dialog dialog = new Dialog(this);
            // 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.mo6ywkjivv6ir6dd3wbnytzsksyn7q);
            Window window = dialog.getWindow();
            // -1 is MATCH_PARENT in both directions. Clearing flag 2 (FLAG_DIM_BEHIND) and setting
            // a transparent background leave only the layout's own root visible, and that root is
            // what the reveal animation works on.
            window.setLayout(-1, -1);
            window.clearFlags(2);
            window.setBackgroundDrawable(new ColorDrawable(0));
            final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkbox_disable_during_night_enable_disable);
            final TextView fromButton = (TextView) dialog.findViewById(R.id.button_from);
            final TextView toButton = (TextView) dialog.findViewById(R.id.button_to);
            // The time buttons can only be used while the pause is enabled; the checkbox listener
            // below keeps them in step.
            boolean enabled = SettingsStore.isNightPauseEnabled(getApplicationContext());
            checkBox.setChecked(enabled);
            if (enabled) {
                fromButton.setEnabled(true);
                toButton.setEnabled(true);
            } else {
                fromButton.setEnabled(false);
                toButton.setEnabled(false);
            }
            fromButton.setText(SettingsStore.getNightFrom(getApplicationContext()));
            toButton.setText(SettingsStore.getNightTo(getApplicationContext()));
            fromButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        final Dialog dialog = new Dialog(self(), R.style.DialogsGeneral);
                        dialog.setContentView(R.layout.egt2wshfr6u5ar8zkwms9otwk3yooe);
                        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
                        // Fills the picker from the stored start time; if that text can't be
                        // parsed, the picker keeps its default.
                        NightModeListActivity.setPickerTime(timePicker, SettingsStore.getNightFrom(getApplicationContext()), SettingsReader.readSetting(self(), "time_separator"));
                        dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // OK updates the button label and saves the new start time; Cancel
                                // writes nothing.
                                String time = formatTime(timePicker.getCurrentHour().intValue(), timePicker.getCurrentMinute().intValue());
                                fromButton.setText(time);
                                SettingsStore.setNightFrom(getApplicationContext(), time);
                                dialog.dismiss();
                                isWithinQuietHours(self());
                            }
                        });
                        TextSetter.setText(dialog, R.id.button_ok, "");
                        TextSetter.setText(dialog, R.id.button_cancel, "");
                        dialog.show();
                    } catch (Exception unused) {
                    }
                }
            });
            toButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        final Dialog dialog = new Dialog(self(), R.style.DialogsGeneral);
                        dialog.setContentView(R.layout.egt2wshfr6u5ar8zkwms9otwk3yooe);
                        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
                        // Same flow as the start time, but reading and writing the end time.
                        NightModeListActivity.setPickerTime(timePicker, SettingsStore.getNightTo(getApplicationContext()), SettingsReader.readSetting(self(), "time_separator"));
                        dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String time = formatTime(timePicker.getCurrentHour().intValue(), timePicker.getCurrentMinute().intValue());
                                toButton.setText(time);
                                SettingsStore.setNightTo(getApplicationContext(), time);
                                dialog.dismiss();
                                isWithinQuietHours(self());
                            }
                        });
                        TextSetter.setText(dialog, R.id.button_ok, "");
                        TextSetter.setText(dialog, R.id.button_cancel, "");
                        dialog.show();
                    } catch (Exception unused) {
                    }
                }
            });
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored flag changes on each click, not when the dialog closes.
                    SettingsStore.setNightPauseEnabled(getApplicationContext(), checkBox.isChecked());
                    if (checkBox.isChecked()) {
                        fromButton.setEnabled(true);
                        toButton.setEnabled(true);
                        return;
                    }
                    fromButton.setEnabled(false);
                    toButton.setEnabled(false);
                }
            });
            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The hide animation's end listener dismisses the dialog, or the dialog is
                    // dismissed at once if the animation fails.
                    animateDialogReveal(dialog.findViewById(R.id.layout_root), anchor, false, dialog);
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // Started from the show listener so the reveal runs on a window already on
                    // screen, centred on the view passed in as anchor.
                    animateDialogReveal(dialog.findViewById(R.id.layout_root), anchor, true, dialog);
                }
            });
            dialog.findViewById(R.id.button_clear_data).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String dialogText = SettingsReader.readSetting(self(), "");
                    String okText = SettingsReader.readSetting(self(), "");
                    String cancelText = SettingsReader.readSetting(self(), "");
                    // Only the confirm action does anything; the cancel action is null.
                    new ConfirmDialog(self(), dialogText, okText, cancelText, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HistoryDatabase historyDatabase = new HistoryDatabase(self());
                            // Resets the history and reloads the list in the background. It then
                            // restores the pause flag and the from/to times to the defaults
                            // SettingsReader gives, and closes the settings dialog.
                            historyDatabase.reset();
                            historyDatabase.close();
                            loadItems();
                            SettingsStore.setNightPauseEnabled(getApplicationContext(), true);
                            SettingsStore.setNightFrom(getApplicationContext(), SettingsReader.readSetting(self(), "night_from"));
                            SettingsStore.setNightTo(getApplicationContext(), SettingsReader.readSetting(self(), "night_to"));
                            dialog.dismiss();
                        }
                    }, null);
                }
            });
            TextSetter.setText(dialog, R.id.tv_title, "");
            TextSetter.setText(dialog, R.id.t1, "");
            TextSetter.setText(dialog, R.id.t2, "");
            TextSetter.setText(dialog, R.id.v6, "");
            TextSetter.setText(dialog, R.id.button_clear_data, "");
            checkBox.setText(SettingsReader.readSetting(self(), ""));
            dialog.show();
        } catch (Exception unused) {
        }
    }

    /**
     * Builds the stored time text from the picker's values. Hour zero, minute zero and minutes
     * below ten use texts from SettingsReader, so the exact output depends on those settings; 14
     * and 30 give 14, the separator, then 30.
     */
    private String formatTime(int hour, int minute) {
        StringBuilder sb = new StringBuilder();
        if (hour == 0) {
            sb.append(SettingsReader.readSetting(self(), "hour_zero"));
        } else {
            sb.append(hour);
        }
        sb.append(SettingsReader.readSetting(self(), "time_separator"));
        // isWithinQuietHours strips the separator and reads the rest as HHMM, so the minute part
        // must come out as two digits: 22 and 5 must become 2205, not 225.
        if (minute == 0) {
            sb.append(SettingsReader.readSetting(self(), "minute_zero"));
        } else if (minute < 10) {
            sb.append(SettingsReader.readSetting(self(), "minute_prefix") + minute);
        } else {
            sb.append(minute);
        }
        return sb.toString();
    }

    private void animateDialogReveal(View view, View anchor, boolean show, final Dialog dialog) {
        try {
            // The diagonal radius covers the whole root layout from any centre, as in
            // animateSearchReveal.
            int radius = (int) Math.hypot((double) view.getWidth(), (double) view.getHeight());
            // Unlike the search animation, the centre is the anchor's own position within its
            // parent plus half its size.
            int x = (int) (anchor.getX() + anchor.getWidth() / 2);
            int y = (int) (anchor.getY() + anchor.getHeight() / 2);
            if (show) {
                Animator revealAnimator = ViewAnimationUtils.createCircularReveal(view, x, y, 0.0f, (float) radius);
                view.setVisibility(View.VISIBLE);
                revealAnimator.setDuration(300);
                revealAnimator.start();
                return;
            }
            Animator hideAnimator = ViewAnimationUtils.createCircularReveal(view, x, y, (float) radius, 0.0f);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // The dialog is dismissed only after the shrink finishes, so the close
                    // animation can be seen.
                    dialog.dismiss();
                    view.setVisibility(View.INVISIBLE);
                }
            });
            hideAnimator.setDuration(300);
            hideAnimator.start();
        } catch (Exception unused) {
            try {
                // Without this fallback, a failed animation would leave the close button with no
                // effect.
                dialog.dismiss();
            } catch (Exception unused2) {
            }
        }
    }

    private static void setPickerTime(TimePicker timePicker, String time, String separator) {
        try {
            // Text without the separator leaves the picker unchanged. String.split treats the
            // separator as a regular expression, and only the first two parts are used; hour 22,
            // the separator, then 30 gives 22 and 30. Number errors are swallowed.
            if (time.contains(separator)) {
                String[] split = time.split(separator);
                int hour = Integer.parseInt(split[0]);
                int minute = Integer.parseInt(split[1]);
                timePicker.setCurrentHour(Integer.valueOf(hour));
                timePicker.setCurrentMinute(Integer.valueOf(minute));
            }
        } catch (Exception unused) {
        }
    }

    public static boolean isQuietNow(Context context) {
        try {
            // Returns false when the pause is off or when anything throws; otherwise the answer
            // comes from the stored window.
            if (SettingsStore.isNightPauseEnabled(context)) {
                return isWithinQuietHours(context);
            }
        } catch (Exception unused) {
        }
        return false;
    }

    // Compares the stored from/to times with the current time as HHMM numbers; the range may wrap past midnight.
    // Times that don't parse give no quiet hours.
    private static boolean isWithinQuietHours(Context context) {
        boolean within = false;
        try {
            String from = SettingsStore.getNightFrom(context);
            String to = SettingsStore.getNightTo(context);
            // Removing the separator turns the hour and minute text into one number: 22, the
            // separator, then 30 becomes 2230.
            int fromHhmm = Integer.parseInt(from.replace(SettingsReader.readSetting(context, "time_separator"), ""));
            int toHhmm = Integer.parseInt(to.replace(SettingsReader.readSetting(context, "time_separator"), ""));
            // Set to true only once both parse; the checks below can only clear it.
            within = true;
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Fields 11 and 12 are HOUR_OF_DAY and MINUTE, so 23:45 gives 2345.
            int nowHhmm = (calendar.get(11) * 100) + calendar.get(12);
            // The current time is outside the window when both clauses hold. For 0900 to 1700,
            // 1200 fails the first clause and stays quiet, while 1800 passes both and is cleared.
            // For 2200 to 0700, 2330 fails the second clause and stays quiet, while 1200 passes
            // both. Both ends count as inside, and equal times such as 2200 to 2200 pass both
            // clauses at every time.
            if ((toHhmm <= fromHhmm || nowHhmm < fromHhmm || nowHhmm > toHhmm)
                    && (toHhmm >= fromHhmm || (nowHhmm < fromHhmm && nowHhmm > toHhmm))) {
                within = false;
            }
        } catch (Exception unused) {
        }
        return within;
    }

    /**
     * The one-slot holder lets the edit callback replace the item so later clicks in this dialog
     * see the new one; position is the row index captured when the dialog opened.
     */
    private void showItemDialog(final HeaderItem[] itemHolder, final int position) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.w6keqz0zkv6xee22sitwgcaqr0y6s2);
            Window window = dialog.getWindow();
            // Full width, with height wrapping the content (-2 is WRAP_CONTENT), over a
            // transparent background.
            window.setLayout(-1, -2);
            window.setBackgroundDrawable(new ColorDrawable(0));
            final TextView titleText = (TextView) dialog.findViewById(R.id.textView_title);
            final TextView importanceText = (TextView) dialog.findViewById(R.id.textView_importance);
            View watchButton = dialog.findViewById(R.id.button_watch);
            // An entry whose key has neither a dot nor an underscore has nowhere to open, so the
            // watch button is dimmed and disabled.
            if (!itemHolder[0].getKey().contains(".") && !itemHolder[0].getKey().contains("_")) {
                watchButton.setAlpha(0.4f);
                watchButton.setEnabled(false);
            }
            titleText.setText(itemHolder[0].getTitle());
            importanceText.setText(adapter.getCategoryLabel(itemHolder[0].getOrder()));
            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            watchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A dot takes precedence, so a key with both characters goes to
                        // MovieDetailActivity. needsRefresh makes onResume reload the list after
                        // returning.
                        if (itemHolder[0].getKey().contains(".")) {
                            MovieDetailActivity.open(self(), itemHolder[0].getKey());
                            needsRefresh = true;
                            dialog.dismiss();
                        } else if (itemHolder[0].getKey().contains("_")) {
                            // The first two underscore parts become the t and c values in the
                            // query clause handed to ItemListActivity; a key that splits into
                            // fewer parts throws an index error, which is caught.
                            String[] split = itemHolder[0].getKey().split("_");
                            ItemListActivity.start(self(), itemHolder[0].getTitle(), "", " WHERE t='" + split[0] + "' and c='" + split[1] + "'");
                            needsRefresh = true;
                            dialog.dismiss();
                        }
                    } catch (Exception unused) {
                    }
                }
            });
            dialog.findViewById(R.id.button_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResultCallback callback = new ResultCallback() {
                        @Override
                        public void onResult(boolean success, HeaderItem headerItem) {
                            try {
                                // On success the row is replaced in place, the new key is
                                // subscribed as a push topic, and the dialog stays open with the
                                // updated label.
                                if (success) {
                                    itemHolder[0] = headerItem;
                                    PushTopics.subscribeTopic(headerItem.getKey());
                                    adapter.items.set(position, headerItem);
                                    adapter.notifyItemChanged(position);
                                    importanceText.setText(adapter.getCategoryLabel(headerItem.getOrder()));
                                } else {
                                    // On failure the old key is unsubscribed. The entry matching
                                    // SettingsReader's value stays listed with its order reset to
                                    // 0, any other entry is removed, and the dialog closes.
                                    PushTopics.unsubscribeTopic(itemHolder[0].getKey());
                                    if (itemHolder[0].getKey().equals(SettingsReader.readSetting(self(), ""))) {
                                        itemHolder[0].setOrder(0);
                                        adapter.items.set(position, itemHolder[0]);
                                        adapter.notifyItemChanged(position);
                                    } else {
                                        // Removing a row shifts later rows up, while position
                                        // stays as it was when the dialog opened.
                                        adapter.items.remove(position);
                                        adapter.notifyItemRemoved(position);
                                    }
                                    dialog.dismiss();
                                }
                            } catch (Exception unused) {
                            }
                        }
                    };
                    // ModeSelectDialog reports its outcome through the callback above.
                    new ModeSelectDialog(self(), itemHolder[0], callback);
                }
            });
            TextSetter.setText(dialog, R.id.button_watch, "");
            TextSetter.setText(dialog, R.id.button_edit, "");
            dialog.show();
        } catch (Exception unused) {
        }
    }

    /**
     * Gives anonymous listeners a reference to the activity, since this inside them refers to the
     * listener.
     */
    private AppCompatActivity self() {
        return this;
    }
}
