package unnamed;

import com.qihoo360.launcher.screenlock.R;

/**
 * The list layouts of AlertDialog: the list itself (an AlertController.RecycleListView) and its rows.
 */
public class DialogLayouts {
    public static final int select_dialog = R.layout.select_dialog;
    public static final int select_dialog_item = R.layout.select_dialog_item;
    public static final int select_dialog_singlechoice = R.layout.select_dialog_singlechoice;
    public static final int select_dialog_multichoice = R.layout.select_dialog_multichoice;
}
