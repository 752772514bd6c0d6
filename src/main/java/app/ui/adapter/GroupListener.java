package app.ui.adapter;

import com.dalvolor.rom.sid9rvyua5p1v2nbhm4zc0yy3twkor.msfq6oyiichzshbbs6dyrf0b5g66j2.update.TagFlowLayout;

import java.util.List;

public interface GroupListener {
    void onGroupChanged(TagFlowLayout parent, List<Integer> selectedList);
}
