/*
 * Builds a theme settings screen at runtime from the active theme's XML configuration. Each
 * category element becomes a title row, followed by one row for each recognised child: stepped
 * seek bar, custom image slots, check box, percentage bar, text field, up to three number pickers,
 * app chooser, spinner or custom action. Rows take their starting value from the ParameterStore
 * cache and fall back to the XML default; seek bars, check boxes and percentage bars also write
 * that default back. Defaults, row views and parameter lists are kept in per-kind maps and lists,
 * which the helper listeners reach through the static accessors. A custom image is changed by a
 * chain of calls: pickImage records the slot and crop size, the picked image goes to a crop
 * activity, and onActivityResult reloads the slot's file.
 */
package com.qihoo360.launcher.screenlock.center.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cooliris.media.CropImage;
import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import unnamed.ActionException;
import unnamed.LockPaths;
import unnamed.ParameterStore;
import unnamed.CustomImageConfig;
import unnamed.ScreenLockHelper;
import unnamed.BitmapUtils;
import unnamed.DebugLog;
import unnamed.AlertDialog;
import unnamed.AppSettings;
import unnamed.ThemeConfigManager;
import unnamed.FinishThemeListener;
import unnamed.ThemeBoxTouchListener;
import unnamed.RestoreDefaultsClickListener;
import unnamed.ThemeTabTouchListener;
import unnamed.CustomActionClickListener;
import unnamed.ChooseAppClickListener;
import unnamed.EditToggleListener;
import unnamed.NumberPickerChangeListener;
import unnamed.SwitchTextListener;
import unnamed.PercentSeekBarListener;
import unnamed.MappedSeekBarListener;
import unnamed.SpinnerSelectionListener;
import unnamed.DatePickerGroup;
import unnamed.ValueClickListener;
import unnamed.PageType;

/**
 * 设置界面：主题
 */
public class SettingThemeActivity extends Activity {

    // 裁剪尺寸
    private int cropWidth;

    /**
     * Set together with cropWidth by pickImage, from the chosen slot's declared size or the screen
     * size. startCrop reads both later as the crop's aspect ratio and as its output size, so
     * pickImage must run before the crop is started.
     */
    private int cropHeight;

    /**
     * Receives RestoreDefaultsClickListener and ThemeTabTouchListener in bindListeners; it is
     * assigned in initViews, which must run first.
     */
    private LinearLayout backButton;

    private ApplicationBar applicationBar;

    private TextView titleView;

    private LinearLayout contentLayout;

    /**
     * Reassigned for every custom image slot that is inflated, so after initViews it holds only
     * the last slot's row.
     */
    private RelativeLayout imageItemLayout;

    /**
     * Like imageItemLayout, this is overwritten for each slot and ends up holding the last slot's
     * edit button.
     */
    private Button imageEditButton;

    /**
     * Holds which custom image slot is being edited across the pick and crop activities. pickImage
     * stores the slot number and onActivityResult reads it back when the crop returns.
     */
    private AppSettings imageManager;

    /**
     * Root element of the theme configuration; when it is null, initViews builds no setting rows
     * and the screen shows only the bar.
     */
    private Element themeConfig;

    /**
     * Image views of the custom image slots in slot order, so slot k sits at index k - 1;
     * onActivityResult relies on this when it reloads an edited slot.
     */
    private List imageViews;

    /**
     * Number of custom image slots declared by the custom_image element; only values from 1 to 24
     * produce slot rows.
     */
    private int imageCount = 0;

    /**
     * Declared crop width for each image id, with Integer keys parsed from the image elements.
     * pickImage looks up the slot number as the key, so an image id applies to the slot with that
     * same number.
     */
    private HashMap imageWidths = new HashMap();

    /**
     * Declared crop height for each image id, filled together with imageWidths; an id missing from
     * either map makes pickImage use the screen size.
     */
    private HashMap imageHeights = new HashMap();

    // 相应于SeekBar的默认值，SeekBar在第几格
    @SuppressWarnings("unchecked")
    private HashMap seekBarProgress = new HashMap();

    // 相应于SeekBar的默认值，SeekBar在第几格对应的Value
    @SuppressWarnings("unchecked")
    private HashMap seekBarValues = new HashMap();

    // 相应于SeekBar的默认值，SeekBar在第几格对应的Content
    @SuppressWarnings("unchecked")
    private HashMap seekBarContents = new HashMap();

    /**
     * Maps each check box parameter to its XML default as "1" or "0", not to the box's current
     * state.
     */
    @SuppressWarnings("unchecked")
    private HashMap checkBoxValues = new HashMap();

    /**
     * Maps each percentage parameter to its default fraction, already clamped so that an
     * unparsable or out-of-range default is stored as 0.5.
     */
    @SuppressWarnings("unchecked")
    private HashMap percentageValues = new HashMap();
    /**
     * Maps each text parameter to its raw default attribute, which is an empty string when the
     * attribute is missing.
     */
    @SuppressWarnings("unchecked")
    private HashMap editTextValues = new HashMap();
    /**
     * Maps each picker parameter to its raw default attribute string, not to the clamped value the
     * picker actually starts at.
     */
    @SuppressWarnings("unchecked")
    private HashMap timePickerValues = new HashMap();
    /**
     * Maps each app chooser parameter to its default package name.
     */
    @SuppressWarnings("unchecked")
    private HashMap customAppValues = new HashMap();
    /**
     * Maps each spinner parameter to the index of its default value among the deduplicated items,
     * or to 0 when the default is not one of them.
     */
    @SuppressWarnings("unchecked")
    private HashMap spinnerIndexes = new HashMap();
    /**
     * Maps each custom action parameter to its default, which may be a package name or a built-in
     * action name.
     */
    @SuppressWarnings("unchecked")
    private HashMap customActionValues = new HashMap();

    // id&layout的字典关系
    @SuppressWarnings("unchecked")
    private HashMap seekBarLayouts = new HashMap();

    /**
     * Row views keyed by parameter, as in seekBarLayouts; there is one such map per control kind.
     */
    @SuppressWarnings("unchecked")
    private HashMap checkBoxLayouts = new HashMap();

    @SuppressWarnings("unchecked")
    private HashMap percentageLayouts = new HashMap();
    @SuppressWarnings("unchecked")
    private HashMap editTextLayouts = new HashMap();
    /**
     * Holds the NumberPicker itself rather than a row, because up to three pickers share one row.
     */
    @SuppressWarnings("unchecked")
    private HashMap timePickers = new HashMap();
    @SuppressWarnings("unchecked")
    private HashMap customAppLayouts = new HashMap();
    /**
     * Holds the Spinner widget itself, keyed by parameter.
     */
    @SuppressWarnings("unchecked")
    private HashMap spinners = new HashMap();
    /**
     * Looked up by parameter in onActivityResult so the matching row can be updated after an
     * action is chosen.
     */
    @SuppressWarnings("unchecked")
    private HashMap customActionLayouts = new HashMap();

    // id的集合
    private ArrayList seekBarParameters = new ArrayList();

    /**
     * Each per-kind list keeps parameters in the order their rows were added.
     */
    private ArrayList checkBoxParameters = new ArrayList();

    private ArrayList percentageParameters = new ArrayList();

    private ArrayList editTextParameters = new ArrayList();

    private ArrayList timePickerParameters = new ArrayList();

    private ArrayList customAppParameters = new ArrayList();
    /**
     * Lists only spinners that had at least one usable item.
     */
    private ArrayList spinnerParameters = new ArrayList();
    /**
     * Every parameter accepted so far, across all kinds. An element whose parameter is already
     * here, or is empty, is skipped, so the first occurrence in document order wins.
     */
    private ArrayList allParameters = new ArrayList();
    private ArrayList customActionParameters = new ArrayList();

    /**
     * A dialog opened by a listener through setDialog; it is kept here so that onDestroy can
     * dismiss it.
     */
    private AlertDialog dialog = null;

    /** non-Javadoc
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because initViews finds all of its views by id.
        setContentView(R.layout.setting_theme_layout);
        initViews();

        // Runs after initViews because it needs the backButton field that initViews assigns.
        bindListeners();

        DebugLog.debug("SettingThemeActivity", "onCreate");
    }

    /**
     * Fills contentLayout from the theme XML. Every category is processed in document order and
     * its direct children are matched by node name. Each recognised child with a fresh, non-empty
     * parameter is registered in the per-kind list and in allParameters. Its default and row view
     * are recorded, its start value is taken from the parameter cache or the default, a listener
     * is attached, and the row is appended. Unknown children are ignored.
     */
    @SuppressWarnings("unchecked")
    private void initViews() {

        // Comes from ThemeConfigManager's shared instance; a null result skips every theme row
        // below.
        themeConfig = ThemeConfigManager.getInstance(getApplicationContext()).getThemeConfig();

        imageViews = new ArrayList();

        // 顶部动作栏
        applicationBar = (ApplicationBar)findViewById(R.id.appliationbar_main);
        // 设置固定标题、菜单
        applicationBar.configureMode(PageType.SETTING, getString(R.string.theme_setting));
        applicationBar.setReturnListener(new FinishThemeListener(this));

        // 背部文字
        titleView = (TextView)findViewById(R.id.back_base_TextView);

        // 内容布局
        contentLayout = (LinearLayout)findViewById(R.id.setting_theme_content);

        backButton = (LinearLayout)findViewById(R.id.back_setting);

        // Kept so that pickImage and onActivityResult can pass the edited slot number between each
        // other.
        imageManager = AppSettings.getInstance(getApplicationContext());

        // 字符串参数缓存
        ParameterStore.loadThemeParameters();

        // 生成主题配置界面
        if (themeConfig != null) {
            // The parameter cache loaded just above must be ready here, because every row below
            // reads it. getElementsByTagName returns category elements at any depth, in document
            // order.
            NodeList categoryList = themeConfig.getElementsByTagName("category");
            // Stays 0 for a null list, so a missing list skips the loop in the same way an empty
            // one does.
            int categoryListLength = 0;
            // Set once a custom_image element actually yields slots, so at most one set of image
            // slots is built for the whole screen, even across categories.
            boolean hasCustomImage = false;
            if (categoryList != null) categoryListLength = categoryList.getLength();

            // Labels for the built-in custom actions, loaded once and indexed through
            // CustomActionActivity.indexOfAction inside setCustomActionView.
            String[] actionLabels = getResources().getStringArray(R.array.custon_action_array);

            if (categoryListLength > 0) {

                for (int i = 0; i < categoryListLength; i++) {
                    Element categoryElement = (Element)categoryList.item(i);
                    // Each category adds a title row that shows its title attribute, placed before
                    // its controls.
                    LinearLayout categoryItemLayout = (LinearLayout)View.inflate(getApplicationContext(),
                            R.layout.setting_theme_title, null);
                    TextView categoryName = (TextView)categoryItemLayout.findViewById(R.id.theme_title);
                    categoryName.setText(categoryElement.getAttribute("title"));
                    contentLayout.addView(categoryItemLayout);

                    // getChildNodes returns only direct children, including text and comment
                    // nodes. Those nodes fail every node-name test below and are passed over.
                    NodeList elementList = categoryElement.getChildNodes();
                    int elementListLength = 0;
                    if (elementList != null) elementListLength = elementList.getLength();

                    if (elementListLength > 0) {

                        for (int j = 0; j < elementListLength; j++) {

                            // 查找控制元素
                            if ("seekbar".equals(elementList.item(j).getNodeName())) {
                                Element seekBarElement = (Element)elementList.item(j);
                                String parameter = seekBarElement.getAttribute("parameter");

                                // A repeated or empty parameter skips this element entirely; the
                                // same rule is repeated for every control kind.
                                if (allParameters.contains(parameter) || "".equals(parameter)) continue;

                                HashMap progressValues = new HashMap();
                                HashMap progressContents = new HashMap();

                                // Progress steps may be nested at any depth under the seekbar
                                // element, and they are taken in document order.
                                NodeList progressList = seekBarElement.getElementsByTagName("progress");
                                int progressListLength = 0;

                                if (progressList != null) progressListLength = progressList.getLength();
                                // A seekbar with no steps is dropped before its parameter is
                                // registered, so a later element can still use that name.
                                if (progressListLength <= 0) continue;
                                seekBarParameters.add(parameter);
                                allParameters.add(parameter);

                                String title = seekBarElement.getAttribute("name");

                                RelativeLayout seekBarLayout = (RelativeLayout)View.inflate(getApplicationContext(),
                                        R.layout.setting_theme_seekbar, null);
                                TextView seekBarTitle = (TextView)seekBarLayout.findViewById(R.id.seekbar_title);
                                seekBarTitle.setText(title);

                                SeekBar seekBarContent = (SeekBar)seekBarLayout.findViewById(R.id.seekbar_content);
                                // Steps are the indices 0 to count - 1; for example, 5 steps give
                                // a bar that runs from 0 to 4.
                                seekBarContent.setMax(progressListLength - 1);

                                String defaultValue = seekBarElement.getAttribute("default");
                                int progress = 0;
                                String realDefaultValue = "";
                                String realDefaultContent = "";
                                int realDefaultIndex = 0;
                                boolean hasRealDefaultValue = false;
                                seekBarLayouts.put(parameter, seekBarLayout);

                                // Null when nothing is cached; that makes the cache match below
                                // impossible, so the default step is used.
                                String cachedValue = ParameterStore.getCached(parameter);

                                boolean hasCachedValue = false;

                                int cachedValueIndex = -1;

                                TextView seekBarValue = (TextView)seekBarLayout.findViewById(R.id.seekbar_value);

                                // 第几格作为默认
                                for (int k = 0; k < progressListLength; k++) {
                                    // Each step adds an index-to-value entry and an index-to-label
                                    // entry. Only the first step that matches the cache and the
                                    // first that matches the default are recorded; later
                                    // duplicates are ignored.
                                    Element progressElement = (Element)progressList.item(k);
                                    String value = progressElement.getAttribute("value");
                                    String content = progressElement.getAttribute("content");

                                    // 查找已经缓存的
                                    if (cachedValue != null && cachedValue.equals(value) && !hasCachedValue) {
                                        hasCachedValue = true;
                                        cachedValueIndex = k;
                                    }

                                    // 查找到设置默认值, 那么这一格就作为相应的progress;
                                    if (!"".equals(defaultValue) && defaultValue.equals(value) && !hasRealDefaultValue) {
                                        hasRealDefaultValue = true;
                                        realDefaultValue = value;
                                        realDefaultContent = content;
                                        realDefaultIndex = k;
                                    }

                                    // 这里，key是index,value分别是value和content
                                    progressValues.put(k, value);
                                    progressContents.put(k, content);
                                }

                                // 不存在就认为是中间
                                if (!hasRealDefaultValue) {
                                    // SeekBar在中间
                                    progress = progressListLength / 2;
                                    // With no matching default the middle step is used. For 5
                                    // steps, 5 / 2 = 2, the exact centre of 0..4. For 4 steps the
                                    // result is also 2, the upper of the two middle indices of
                                    // 0..3.
                                    realDefaultIndex = progress;
                                } else {
                                    progress = realDefaultIndex;
                                }
                                // Records the default index, not the cached one.
                                seekBarProgress.put(parameter, progress);

                                if ("".equals(realDefaultValue)) {
                                    // When no step matched the default, the value comes from the
                                    // middle step chosen above.
                                    realDefaultValue = (String)progressValues.get(realDefaultIndex);
                                }
                                seekBarValues.put(parameter, realDefaultValue);

                                if ("".equals(realDefaultContent)) {
                                    // The label falls back to the middle step in the same way as
                                    // the value.
                                    realDefaultContent = (String)progressContents.get(realDefaultIndex);
                                }
                                seekBarContents.put(parameter, realDefaultContent);

                                // A cached value that is one of the steps wins. Otherwise the
                                // default step is shown and its value written back, which replaces
                                // any cached value that no longer matches a step.
                                if (!"".equals(cachedValue) && hasCachedValue) {
                                    seekBarContent.setProgress(cachedValueIndex);
                                    seekBarValue.setText((String)progressContents.get(cachedValueIndex));
                                } else {
                                    seekBarContent.setProgress(progress);
                                    seekBarValue.setText(realDefaultContent);
                                    ParameterStore.saveParameterSafely(parameter, realDefaultValue);
                                }

                                // The listener gets both index maps so it can turn a bar position
                                // into the value to store and the label to display.
                                seekBarContent.setOnSeekBarChangeListener(
                                        new MappedSeekBarListener(this, progressValues, progressContents, seekBarValue, parameter));

                                contentLayout.addView(seekBarLayout);
                            } else if ("custom_image".equals(elementList.item(j).getNodeName())) {
                                // Once one element has produced slots, any later custom_image
                                // element is ignored.
                                if (hasCustomImage) continue;
                                Element customImageElement = (Element)elementList.item(j);

                                // 图片数量
                                try {
                                    // A missing or non-numeric image_count becomes 0, which builds
                                    // no slots.
                                    imageCount = Integer.parseInt(customImageElement.getAttribute("image_count"));
                                } catch (NumberFormatException exception) {
                                    exception.printStackTrace();
                                    imageCount = 0;
                                }

                                // 图片尺寸
                                int width = 0;
                                int height = 0;
                                int id = 0;
                                // Image elements may be nested at any depth; each one gives a crop
                                // size for one id.
                                NodeList imgList = customImageElement.getElementsByTagName("image");
                                int imgListLength = 0;

                                if (imgList != null) imgListLength = imgList.getLength();
                                if (imgListLength > 0) {
                                    for (int k = 0; k < imgListLength; k++) {
                                        Element imgElement = (Element)imgList.item(k);

                                        try {
                                            // An unparsable id becomes 0, and the size for that id
                                            // is then discarded below.
                                            id = Integer.parseInt(imgElement.getAttribute("id"));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            id = 0;
                                        }

                                        try {
                                            // Width and height are parsed in one try, so a bad
                                            // value in either one resets both to 0; pickImage
                                            // later replaces a 0 size with the screen size.
                                            width = Integer.parseInt(imgElement.getAttribute("width"));
                                            height = Integer.parseInt(imgElement.getAttribute("height"));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            width = 0;
                                            height = 0;
                                        }

                                        // Only positive ids are kept; a later image with the same
                                        // id overwrites the earlier size.
                                        if (id > 0) {
                                            imageWidths.put(id, width);
                                            imageHeights.put(id, height);
                                        }
                                    }
                                }

                                // Slots are built only for 1 to 24 images. Otherwise
                                // hasCustomImage stays false, and a later custom_image element can
                                // still supply the slots.
                                if (imageCount > 0 && imageCount < 25) {
                                    hasCustomImage = true;

                                    // Slot numbers run from 1 to imageCount, matching the
                                    // custom_<k>.png file names and the value given to
                                    // ValueClickListener.
                                    for (int k = 1; k < imageCount + 1; k++) {
                                        imageItemLayout = (RelativeLayout)View.inflate(getApplicationContext(),
                                                R.layout.setting_theme_imageitem, null);

                                        imageEditButton = (Button)imageItemLayout.findViewById(R.id.image_edit_button);
                                        ImageView imageView = (ImageView)imageItemLayout.findViewById(R.id.setting_image_content);

                                        ImageView defaultView = (ImageView)imageItemLayout
                                                .findViewById(R.id.setting_image_default);

                                        // The edit button and the image itself both get a listener
                                        // carrying slot k, so tapping either one edits the same
                                        // slot.
                                        imageEditButton.setOnClickListener(new ValueClickListener(this, k, -1));
                                        imageView.setOnClickListener(new ValueClickListener(this, k, -1));

                                        // The touch listener gets this slot's default view,
                                        // separate from the image view.
                                        imageEditButton.setOnTouchListener(new ThemeBoxTouchListener(this, defaultView));

                                        // 载入设定
                                        File preFile = new File("/data/data/com.qihoo360.launcher.screenlock/custom_image/custom_"
                                                + k + ".png");
                                        // A slot's picture is looked up in this order: the copy
                                        // already saved for the slot, then a path cached under
                                        // predefine_custom_image_k, then the path from
                                        // CustomImageConfig, and finally a placeholder drawable.
                                        if (preFile.exists()) {
                                            // Setting a null drawable first resets the view's
                                            // remembered URI, so setImageURI reloads the file even
                                            // if the same URI was shown before.
                                            imageView.setImageDrawable(null);
                                            imageView.setImageURI(Uri.fromFile(preFile));
                                        } else {
                                            // 加载图片1（由字符串参数缓存来获取路径）
                                            String imagePath = ParameterStore.getCached("predefine_custom_image_" + k);
                                            // A cached path is copied into the slot's own file, so
                                            // the next build finds the saved copy first and skips
                                            // this branch.
                                            if (imagePath != null) {
                                                File imageFile = new File(imagePath);
                                                // If the cached path names no existing file, the
                                                // view keeps the image from its inflated layout.
                                                if (imageFile.exists()) {
                                                    try {
                                                        File customImageFile = new File(
                                                                "/data/data/com.qihoo360.launcher.screenlock/custom_image/");
                                                        // Creates the app's custom_image directory if
                                                        // needed, before the output stream opens the slot
                                                        // file inside it.
                                                        if (!customImageFile.exists()) customImageFile.mkdirs();

                                                        InputStream cis = new FileInputStream(imageFile);
                                                        FileOutputStream fos = new FileOutputStream(preFile);
                                                        // Copies in 8 KB chunks until read returns -1 at end
                                                        // of file.
                                                        byte[] readBuffer = new byte[8192];
                                                        int readSize = 0;
                                                        while ((readSize = cis.read(readBuffer)) != -1) {
                                                            fos.write(readBuffer, 0, readSize);
                                                        }
                                                        cis.close();
                                                        fos.flush();
                                                        fos.close();
                                                    } catch (FileNotFoundException e) {
                                                        e.printStackTrace();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    imageView.setImageDrawable(null);
                                                    imageView.setImageURI(Uri.fromFile(preFile));
                                                }
                                            } else {
                                                // The path table is loaded only while it is still
                                                // null. A failed load leaves it null, and the
                                                // placeholder is shown.
                                                if (CustomImageConfig.imagePaths == null) {
                                                    try {
                                                        CustomImageConfig.loadImagePaths(this);
                                                    } catch (ActionException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // 加载图片2（由设定获取路径）
                                                if (CustomImageConfig.imagePaths != null &&
                                                    (imagePath = (String)CustomImageConfig.imagePaths.get(String.valueOf(k))) != null &&
                                                    !imagePath.equals("")) {
                                                    // Paths are keyed by the slot number as a string,
                                                    // for example "3" for slot 3. An existing file is
                                                    // shown; otherwise the placeholder is used.
                                                    File imageFile;
                                                    boolean hasImage = false;
                                                    if ((imageFile = new File(imagePath)) != null && imageFile.exists()) {
                                                        imageView.setImageDrawable(null);
                                                        imageView.setImageURI(Uri.fromFile(imageFile));
                                                        hasImage = true;
                                                    }
                                                    if (!hasImage) {
                                                        imageView.setImageDrawable(null);
                                                        imageView.setImageResource(R.drawable.setup_custom_pic_bg);
                                                    }

                                                } else {

                                                    // 加载默认图片
                                                    imageView.setImageDrawable(null);
                                                    imageView.setImageResource(R.drawable.setup_custom_pic_bg);

                                                }
                                            }
                                        }

                                        // Added in slot order, which keeps slot k at index k - 1
                                        // in imageViews.
                                        imageViews.add(imageView);

                                        contentLayout.addView(imageItemLayout);

                                    }
                                }
                            } else if ("checkbox".equals(elementList.item(j).getNodeName())) {
                                // Check box rows store "1" for checked and "0" for unchecked.
                                Element checkBoxElement = (Element)elementList.item(j);
                                String parameter = checkBoxElement.getAttribute("parameter");

                                if (allParameters.contains(parameter) || "".equals(parameter)) continue;

                                String title = checkBoxElement.getAttribute("name");
                                String defaultValue = checkBoxElement.getAttribute("default");
                                boolean defaultChecked = true;

                                // Any default other than "false" in any letter case, including a
                                // missing one, starts checked.
                                if ("false".equalsIgnoreCase(defaultValue)) defaultChecked = false;
                                else defaultChecked = true;

                                // 加入参数
                                checkBoxParameters.add(parameter);
                                allParameters.add(parameter);

                                String onText = checkBoxElement.getAttribute("on_text");
                                String offText = checkBoxElement.getAttribute("off_text");

                                RelativeLayout checkBoxLayout;
                                // With neither on_text nor off_text the plain layout is used;
                                // otherwise the second layout is used. A layout without the
                                // explanation view yields null, which the check below handles.
                                if ("".equals(onText) && "".equals(offText)) {
                                    checkBoxLayout = (RelativeLayout)View.inflate(getApplicationContext(),
                                            R.layout.setting_theme_checkbox, null);
                                } else {
                                    checkBoxLayout = (RelativeLayout)View.inflate(getApplicationContext(),
                                            R.layout.setting_theme_checkbox2, null);
                                }
                                checkBoxLayouts.put(parameter, checkBoxLayout);

                                TextView checkBoxTitle = (TextView)checkBoxLayout.findViewById(R.id.checkbox_title);
                                checkBoxTitle.setText(title);

                                CheckBox checkBoxContent = (CheckBox)checkBoxLayout.findViewById(R.id.checkbox_content);
                                TextView checkBoxExplain = (TextView)checkBoxLayout.findViewById(R.id.checkbox_explain);

                                // Null means nothing was cached yet; only then is the default
                                // written.
                                String checkedText = ParameterStore.getCached(parameter);

                                if (checkedText == null) {
                                    // 没有缓存时写入默认值
                                    checkBoxContent.setChecked(defaultChecked);
                                    // A new check box stores "1" unless its default is "false" in
                                    // any letter case, in which case it stores "0".
                                    String checkedValue = "1";
                                    if (defaultValue.equalsIgnoreCase("false")) checkedValue = "0";
                                    ParameterStore.saveParameterSafely(parameter, checkedValue);
                                } else {
                                    // A cached value counts as checked unless it is exactly "0";
                                    // "1", "true" or any other text shows the box checked.
                                    checkBoxContent.setChecked(!"0".equals(checkedText));
                                }
                                // 如果有说明
                                if (checkBoxExplain != null) {
                                    // The explanation shows on_text or off_text according to the
                                    // state just set.
                                    if (checkBoxContent.isChecked()) {
                                        checkBoxExplain.setText(onText);
                                    } else {
                                        checkBoxExplain.setText(offText);
                                    }
                                }
                                // 默认值和变更事件
                                checkBoxValues.put(parameter, defaultChecked ? "1" : "0");
                                // The listener is attached after the initial setChecked, so
                                // setting up the row does not trigger it.
                                checkBoxContent.setOnCheckedChangeListener(new SwitchTextListener(this, parameter, onText, offText,
                                        checkBoxExplain));

                                contentLayout.addView(checkBoxLayout);
                            } else if ("percentagebar".equals(elementList.item(j).getNodeName())) {
                                // Percentage bars store a fraction from 0 to 1 as a string.
                                Element percentageBarElement = (Element)elementList.item(j);
                                String parameter = percentageBarElement.getAttribute("parameter");

                                if (allParameters.contains(parameter) || "".equals(parameter)) continue;

                                String title = percentageBarElement.getAttribute("name");
                                String defaultValue = percentageBarElement.getAttribute("default");

                                percentageParameters.add(parameter);
                                allParameters.add(parameter);

                                RelativeLayout percentageBarLayout = (RelativeLayout)View.inflate(getApplicationContext(),
                                        R.layout.setting_theme_seekbar, null);

                                TextView percentageBarTitle = (TextView)percentageBarLayout.findViewById(R.id.seekbar_title);
                                percentageBarTitle.setText(title);

                                SeekBar percentageBarContent = (SeekBar)percentageBarLayout.findViewById(R.id.seekbar_content);
                                TextView percentageBarValue = (TextView)percentageBarLayout.findViewById(R.id.seekbar_value);

                                // Progress is in hundredths of the fraction, from 0 to 100.
                                percentageBarContent.setMax(100);

                                percentageLayouts.put(parameter, percentageBarLayout);

                                float defaultPercentage;
                                try {
                                    // A missing default attribute is an empty string, which throws
                                    // here and falls back to 0.5.
                                    defaultPercentage = Float.parseFloat(defaultValue);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    defaultPercentage = (float)0.5;
                                }

                                // Fractions outside 0..1 also fall back to 0.5, so a default of
                                // "1.5" starts the bar at 50.
                                if ((defaultPercentage < 0) || defaultPercentage > 1) {
                                    defaultPercentage = (float)0.5;
                                }
                                percentageValues.put(parameter, defaultPercentage);

                                String percentageCache = ParameterStore.getCached(parameter);
                                // A missing cache becomes an empty string, which fails to parse
                                // and gives -1, sending the code down the default path below.
                                if (percentageCache == null) percentageCache = "";
                                float cachedPercentage;
                                try {
                                    cachedPercentage = Float.parseFloat(percentageCache);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    cachedPercentage = -1;
                                }

                                // 给百分比值，不给的话采用默认值
                                if (!(cachedPercentage >= 0 && cachedPercentage <= 1)) {
                                    // A default of "0.3" shows progress 30 and "30%", because the
                                    // cast truncates toward zero. The default is written back as
                                    // its float string, "0.3", and a cached NaN also fails the
                                    // range test and lands here.
                                    percentageBarContent.setProgress((int)(defaultPercentage * 100));
                                    percentageBarValue.setText((int)(defaultPercentage * 100) + "%");
                                    // 写入默认值
                                    ParameterStore.saveParameterSafely(parameter, String.valueOf(defaultPercentage));
                                } else {
                                    // A cached fraction in range is shown but not written again.
                                    percentageBarContent.setProgress((int)(cachedPercentage * 100));
                                    percentageBarValue.setText((int)(cachedPercentage * 100) + "%");
                                }

                                percentageBarContent.setOnSeekBarChangeListener(new PercentSeekBarListener(this, percentageBarValue,
                                        parameter));
                                contentLayout.addView(percentageBarLayout);

                            } else if ("edittext".equals(elementList.item(j).getNodeName())) {
                                // Text rows write no default back; with nothing cached, the text
                                // view just shows the default attribute.
                                Element editTextElement = (Element)elementList.item(j);
                                String parameter = editTextElement.getAttribute("parameter");

                                if (allParameters.contains(parameter) || "".equals(parameter)) continue;

                                String title = editTextElement.getAttribute("name");
                                String defaultValue = editTextElement.getAttribute("default");

                                editTextParameters.add(parameter);
                                allParameters.add(parameter);

                                RelativeLayout editTextLayout = (RelativeLayout)View.inflate(getApplicationContext(),
                                        R.layout.setting_theme_edittext, null);

                                TextView editTextTitle = (TextView)editTextLayout.findViewById(R.id.edittext_title);
                                editTextTitle.setText(title);

                                TextView editTextTextValue = (TextView)editTextLayout.findViewById(R.id.textview_content);
                                EditText editTextEditValue = (EditText)editTextLayout.findViewById(R.id.edittext_content);
                                Button editTextButton = (Button)editTextLayout.findViewById(R.id.edittext_button);

                                editTextLayouts.put(parameter, editTextLayout);

                                // The raw default is recorded even when it is empty.
                                editTextValues.put(parameter, defaultValue);
                                // 没有缓存的话显示默认值
                                String editTextCache = ParameterStore.getCached(parameter);
                                if (editTextCache == null) {
                                    editTextTextValue.setText(defaultValue);
                                } else {
                                    editTextTextValue.setText(editTextCache);
                                }

                                // EditToggleListener receives the display text view, the edit
                                // field and the button it is attached to.
                                editTextButton.setOnClickListener(new EditToggleListener(this, parameter, editTextTextValue,
                                        editTextEditValue, editTextButton));
                                contentLayout.addView(editTextLayout);
                            } else if ("timepicker".equals(elementList.item(j).getNodeName())) {
                                // One timepicker element builds a single row with up to three
                                // number pickers, each with its own parameter.
                                Element timePickerElement = (Element)elementList.item(j);
                                // Collects this element's pickers by unit; updateDayRange is run
                                // on the group once all of them are set up.
                                DatePickerGroup group = new DatePickerGroup(this, null);
                                // 可能有好多个picker，因此没有parameter
                                NodeList pickerList = timePickerElement.getElementsByTagName("picker");
                                int pickerListLength = 0;
                                if (pickerList != null) pickerListLength = pickerList.getLength();
                                // Stays null until the first picker with a usable parameter is
                                // found.
                                RelativeLayout timePickerLayout = null;
                                if (pickerListLength > 0) {
                                    int pickerCount = 0;

                                    for (int k = 0; k < pickerListLength; k++) {
                                        Element pickerElement = (Element)pickerList.item(k);
                                        String parameter = pickerElement.getAttribute("parameter");

                                        // Pickers with an empty or already used parameter are
                                        // skipped without taking up a slot.
                                        if (allParameters.contains(parameter) || "".equals(parameter)) continue;

                                        // 只建立一次
                                        if (pickerCount == 0) {
                                            // The row is inflated only for the first usable
                                            // picker, and it carries the timepicker element's name
                                            // as its title.
                                            timePickerLayout = (RelativeLayout)View.inflate(getApplicationContext(),
                                                    R.layout.setting_theme_timepicker, null);
                                            TextView timePickerTitle = (TextView)timePickerLayout
                                                    .findViewById(R.id.timepicker_title);
                                            timePickerTitle.setText(timePickerElement.getAttribute("name"));
                                        }
                                        // 可以有3个picker
                                        pickerCount++;
                                        // pickerCount is raised before this test, so the fourth
                                        // usable picker ends the loop without being registered;
                                        // the row keeps its three pickers.
                                        if (pickerCount > 3) break;

                                        timePickerParameters.add(parameter);
                                        allParameters.add(parameter);

                                        NumberPicker targetPicker = null;

                                        // The slot number chooses which of the three layout slots
                                        // is made visible and filled with the picker's content
                                        // text; unused slots keep the visibility set in the
                                        // layout.
                                        switch (pickerCount) {
                                            case 1:
                                                timePickerLayout.findViewById(R.id.timepicker_layout1).setVisibility(
                                                        View.VISIBLE);
                                                targetPicker = (NumberPicker)timePickerLayout
                                                        .findViewById(R.id.timepicker_content1);
                                                TextView text1 = (TextView)timePickerLayout
                                                        .findViewById(R.id.timepicker_content1_extra);
                                                text1.setText(pickerElement.getAttribute("content"));
                                                break;
                                            case 2:
                                                timePickerLayout.findViewById(R.id.timepicker_layout2).setVisibility(
                                                        View.VISIBLE);
                                                targetPicker = (NumberPicker)timePickerLayout
                                                        .findViewById(R.id.timepicker_content2);
                                                TextView text2 = (TextView)timePickerLayout
                                                        .findViewById(R.id.timepicker_content2_extra);
                                                text2.setText(pickerElement.getAttribute("content"));
                                                break;
                                            case 3:
                                                timePickerLayout.findViewById(R.id.timepicker_layout3).setVisibility(
                                                        View.VISIBLE);
                                                targetPicker = (NumberPicker)timePickerLayout
                                                        .findViewById(R.id.timepicker_content3);
                                                TextView text3 = (TextView)timePickerLayout
                                                        .findViewById(R.id.timepicker_content3_extra);
                                                text3.setText(pickerElement.getAttribute("content"));
                                                break;
                                            default:
                                                break;
                                        }

                                        String defaultValue = pickerElement.getAttribute("default");
                                        String maxValue = pickerElement.getAttribute("max");
                                        String minValue = pickerElement.getAttribute("min");
                                        int type = 0;
                                        // Start-up defaults of 0..99 with value 0, used whenever
                                        // parsing fails.
                                        int max = 99;
                                        int min = 0;
                                        int value = 0;
                                        // The type attribute lets the XML give the units in any
                                        // order, since the unit is read here rather than taken
                                        // from the position.
                                        type = parseTimeUnit(pickerElement.getAttribute("type"));
                                        try {
                                            // min and max are parsed together, so if either one
                                            // fails both are reset: min "5" with max "abc" gives
                                            // 0..99.
                                            max = Integer.parseInt(maxValue);
                                            min = Integer.parseInt(minValue);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            max = 99;
                                            min = 0;
                                        }
                                        // Also resets to 0..99 when min exceeds max, min is
                                        // negative or max is over 9999.
                                        if (min > max || min < 0 || max > 9999) {
                                            min = 0;
                                            max = 99;
                                        }
                                        try {
                                            // An unparsable or out-of-range default starts at min;
                                            // with 0..99 and a default of "150", the picker starts
                                            // at 0.
                                            value = Integer.parseInt(defaultValue);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            value = min;
                                        }
                                        if (value < min || value > max) {
                                            value = min;
                                        }

                                        timePickers.put(parameter, targetPicker);
                                        // Stores the raw attribute string rather than the clamped
                                        // value.
                                        timePickerValues.put(parameter, defaultValue);

                                        String timePickerCache = ParameterStore.getCached(parameter);

                                        // 这里这样用type来判断,可以让XML自由设置时间拨号的顺序
                                        // type: 0 自定义, 1 年, 2 月, 3 日, 4 时, 5 分, 6 秒
                                        if (type == 0) {
                                            // Only custom pickers use the XML range; unit pickers
                                            // get fixed ranges, while value was still clamped
                                            // against the XML min and max above.
                                            targetPicker.setNumberRange(min, max);
                                        } else if (type == 1) {
                                            targetPicker.setNumberRange(0, 9999);
                                            group.yearPicker = targetPicker;
                                        } else if (type == 2) {
                                            targetPicker.setNumberRange(1, 12);
                                            group.monthPicker = targetPicker;
                                        } else if (type == 3) {
                                            targetPicker.setNumberRange(1, 31);
                                            group.dayPicker = targetPicker;
                                        } else if (type == 4) {
                                            targetPicker.setNumberRange(0, 23);
                                            group.hourPicker = targetPicker;
                                        } else if (type == 5) {
                                            targetPicker.setNumberRange(0, 59);
                                            group.minutePicker = targetPicker;
                                        } else if (type == 6) {
                                            targetPicker.setNumberRange(0, 59);
                                            group.secondPicker = targetPicker;
                                        }

                                        // The cached value is used as it is. A non-numeric cache
                                        // is only logged, and setCurrentPrimitive is then not
                                        // called.
                                        if (timePickerCache == null) {
                                            targetPicker.setCurrentPrimitive(value);
                                        } else {
                                            try {
                                                int cacheValue = Integer.parseInt(timePickerCache);
                                                targetPicker.setCurrentPrimitive(cacheValue);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The listener gets the group and the unit type together
                                        // with the picker and its parameter.
                                        targetPicker.setOnNumberValueChagneListener(new NumberPickerChangeListener(this, parameter,
                                                targetPicker, group, type));
                                    }

                                    // 更新天数的选择
                                    if (group != null && !group.isEmpty()) {
                                        // Runs after the loop, so every picker of this element is
                                        // in the group before the day range is worked out.
                                        group.updateDayRange();
                                    }

                                    // A row is added only when at least one picker had a usable
                                    // parameter.
                                    if (pickerCount > 0) contentLayout.addView(timePickerLayout);
                                }
                            } else if ("custom_app".equals(elementList.item(j).getNodeName())) {
                                // App chooser rows show an installed package's icon and label.
                                Element customAppElement = (Element)elementList.item(j);
                                String parameter = customAppElement.getAttribute("parameter");

                                if (allParameters.contains(parameter) || "".equals(parameter)) continue;

                                String title = customAppElement.getAttribute("name");
                                String defaultValue = customAppElement.getAttribute("default");

                                customAppParameters.add(parameter);
                                allParameters.add(parameter);

                                RelativeLayout customAppLayout = (RelativeLayout)View.inflate(getApplicationContext(),
                                        R.layout.setting_theme_customapp, null);

                                TextView customAppTitle = (TextView)customAppLayout.findViewById(R.id.customapp_title);
                                customAppTitle.setText(title);

                                TextView customAppContent = (TextView)customAppLayout.findViewById(R.id.customapp_content);
                                ImageView customAppImage = (ImageView)customAppLayout.findViewById(R.id.customapp_image);
                                Button customAppButton = (Button)customAppLayout.findViewById(R.id.customapp_button);

                                customAppLayouts.put(parameter, customAppLayout);
                                customAppValues.put(parameter, defaultValue);

                                String appCache = ParameterStore.getCached(parameter);

                                PackageInfo pi;

                                // The cached package is shown if there is one, otherwise the
                                // default package. If that package is not installed, the row keeps
                                // its layout's icon and text.
                                if (appCache == null) {
                                    try {
                                        pi = getPackageManager().getPackageInfo(defaultValue, 0);
                                        customAppImage.setImageDrawable(pi.applicationInfo.loadIcon(getPackageManager()));
                                        customAppContent.setText(pi.applicationInfo.loadLabel(getPackageManager()).toString());
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        pi = getPackageManager().getPackageInfo(appCache, 0);
                                        customAppImage.setImageDrawable(pi.applicationInfo.loadIcon(getPackageManager()));
                                        customAppContent.setText(pi.applicationInfo.loadLabel(getPackageManager()).toString());
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The listener gets the text and image views so it can redraw them
                                // after a new app is chosen.
                                customAppButton.setOnClickListener(new ChooseAppClickListener(this, parameter, customAppContent,
                                        customAppImage));
                                contentLayout.addView(customAppLayout);
                            } else if ("spinner".equals(elementList.item(j).getNodeName())) {
                                // Spinner rows map the displayed contents back to their values by
                                // index.
                                Element spinnerElement = (Element)elementList.item(j);
                                String parameter = spinnerElement.getAttribute("parameter");

                                if (allParameters.contains(parameter) || "".equals(parameter)) continue;

                                NodeList itemList = spinnerElement.getElementsByTagName("item");

                                int itemListLength = 0;
                                if (itemList != null) itemListLength = itemList.getLength();

                                ArrayList values = new ArrayList();
                                ArrayList contents = new ArrayList();

                                if (itemListLength > 0) {
                                    for (int k = 0; k < itemListLength; k++) {
                                        Element itemElement = (Element)itemList.item(k);
                                        String value = itemElement.getAttribute("value");
                                        // Items with an empty value, or with a value already seen,
                                        // are dropped together with their content, so values and
                                        // contents stay index-aligned.
                                        if (!"".equals(value) && !values.contains(value)) {
                                            values.add(value);
                                            String content = itemElement.getAttribute("content");
                                            contents.add(content);
                                        }
                                    }
                                    // A spinner with no usable item adds no row and does not
                                    // reserve its parameter.
                                    if (values.size() > 0) {
                                        String title = spinnerElement.getAttribute("name");
                                        String defaultValue = spinnerElement.getAttribute("default");

                                        spinnerParameters.add(parameter);
                                        allParameters.add(parameter);

                                        RelativeLayout spinnerLayout = (RelativeLayout)View.inflate(this,
                                                R.layout.setting_theme_spinner, null);
                                        TextView spinnerTitle = (TextView)spinnerLayout.findViewById(R.id.spinner_title);
                                        spinnerTitle.setText(title);
                                        Spinner spinner = (Spinner)spinnerLayout.findViewById(R.id.spinner_content);
                                        spinner.setPrompt(title);
                                        // The adapter shows the content texts; the stored value is
                                        // the entry at the same index in values.
                                        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(),
                                                R.layout.simple_spinner_item, contents);

                                        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                                        spinner.setAdapter(adapter);
                                        int defaultIndex = 0;
                                        // The first index of the default value; 0 when the default
                                        // is missing or was dropped.
                                        if (values.contains(defaultValue)) defaultIndex = values.indexOf(defaultValue);
                                        spinners.put(parameter, spinner);
                                        spinnerIndexes.put(parameter, defaultIndex);
                                        String spinnerCache = ParameterStore.getCached(parameter);

                                        // A cached value that is not among the items falls back to
                                        // the default index, and nothing is written back.
                                        if (spinnerCache != null && values.contains(spinnerCache)) {
                                            spinner.setSelection(values.indexOf(spinnerCache));
                                        } else spinner.setSelection(defaultIndex);
                                        // The listener receives values, which is index-aligned
                                        // with the displayed contents.
                                        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, parameter, values));
                                        contentLayout.addView(spinnerLayout);
                                    }
                                }
                            } else if ("custom_action".equals(elementList.item(j).getNodeName())) {
                                // Custom action rows show either an installed app or a built-in
                                // action.
                                Element customActionElement = (Element)elementList.item(j);
                                String parameter = customActionElement.getAttribute("parameter");

                                if (allParameters.contains(parameter) || "".equals(parameter)) continue;

                                String title = customActionElement.getAttribute("name");
                                String defaultValue = customActionElement.getAttribute("default");

                                customActionParameters.add(parameter);
                                allParameters.add(parameter);

                                RelativeLayout customActionLayout = (RelativeLayout)View.inflate(getApplicationContext(),
                                        R.layout.setting_theme_customaction, null);

                                TextView customActionTitle = (TextView)customActionLayout.findViewById(R.id.ca_title);
                                customActionTitle.setText(title);

                                TextView customActionContent = (TextView)customActionLayout.findViewById(R.id.ca_content);
                                ImageView customActionImage = (ImageView)customActionLayout.findViewById(R.id.ca_image);
                                Button customActionButton = (Button)customActionLayout.findViewById(R.id.ca_button);

                                customActionLayouts.put(parameter, customActionLayout);
                                customActionValues.put(parameter, defaultValue);

                                String actionCache = ParameterStore.getCached(parameter);

                                // getAttribute returns an empty string rather than null for a
                                // missing attribute, so this branch still runs for an element
                                // without a default.
                                if (actionCache == null) {
                                    if (defaultValue != null) setCustomActionView(actionLabels, defaultValue, customActionContent,
                                            customActionImage, parameter, null, false);
                                } else {
                                    // With a cached value, tryWithDefault lets setCustomActionView
                                    // fall back to the default when the cached package is gone.
                                    setCustomActionView(actionLabels, actionCache, customActionContent, customActionImage,
                                            parameter, defaultValue, true);
                                }

                                // The listener gets the default value along with the parameter.
                                customActionButton.setOnClickListener(new CustomActionClickListener(this, parameter, defaultValue));
                                contentLayout.addView(customActionLayout);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Shows a custom action's icon and label. A value containing a dot is treated as a package
     * name, and the app's icon and label are shown. Any other value is a built-in action: its icon
     * comes from ca_<name>.png in the theme directory, or else from ScreenLockHelper's resource
     * id, where 0 means none. Its label comes from actionLabels at
     * CustomActionActivity.indexOfAction, or is the raw name when that index is -1.
     */
    private void setCustomActionView(String[] actionLabels, String cacheName, TextView textView, ImageView imageView,
            String parameter, String defaultValue, boolean tryWithDefault) {
        PackageInfo pi;
        if (cacheName.contains(".")) {
            try {
                pi = getPackageManager().getPackageInfo(cacheName, 0);
                imageView.setBackgroundDrawable(pi.applicationInfo.loadIcon(getPackageManager()));
                textView.setText(pi.applicationInfo.loadLabel(getPackageManager()).toString());

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // 如果该应用已经被卸载，那么采用默认选项。
                if (tryWithDefault) {
                    if (defaultValue != null) {
                        // The fallback call passes tryWithDefault as false, so the recursion goes
                        // at most one level deep.
                        setCustomActionView(actionLabels, defaultValue, textView, imageView, parameter, null, false);
                        // The stale package is dropped from the cache only after the default has
                        // been drawn.
                        ParameterStore.putCached(parameter, null);
                    }
                }
            }
        } else {
            // For a value of "lock" the file looked up is ca_lock.png in the theme directory.
            String iconName = "ca_" + cacheName + ".png";
            Drawable icon = BitmapUtils.loadDrawable(LockPaths.getThemeDir(getApplicationContext()) + iconName);
            if (icon == null) {
                // 从原生图标读取
                int iconRes = ScreenLockHelper.getActionIcon(cacheName);
                // A resource id of 0 means there is no built-in icon, and the image keeps its
                // current background.
                if (iconRes != 0) icon = RRLSApplication.getAppContext().getResources().getDrawable(iconRes);
            }

            if (icon != null) imageView.setBackgroundDrawable(icon);
            // -1 means the name is not a known action, so the raw name is shown as the label.
            int position = CustomActionActivity.indexOfAction(cacheName);
            if (position == -1) {
                // 未定义，直接显示其值
                textView.setText(cacheName);
            } else {
                // 已定义，显示其说明文字
                textView.setText(actionLabels[position]);
            }
        }
    }

    /**
     * Both listeners go on backButton, which initViews must already have assigned.
     */
    private void bindListeners() {

        backButton.setOnClickListener(new RestoreDefaultsClickListener(this));
        backButton.setOnTouchListener(new ThemeTabTouchListener(this));

    }

    /**
     * Starts editing custom image slot value, counted from 1. It saves the slot in imageManager
     * for onActivityResult and picks the crop size: the slot's declared width and height if both
     * are known, otherwise the screen size. Then it opens an image chooser with request code 1.
     */
    public void pickImage(int value) {

        // 需要改变的图片位置
        imageManager.setCustomImagePos(value);

        // 图片裁剪需要的
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // value is autoboxed to an Integer, matching the keys stored in initViews.
        if (imageWidths.containsKey(value) && imageHeights.containsKey(value)) {
            cropWidth = (Integer)imageWidths.get(value);
            cropHeight = (Integer)imageHeights.get(value);
        } else {
            cropWidth = metrics.widthPixels;
            cropHeight = metrics.heightPixels;
        }
        // A declared size of 0, for example from a failed parse, also falls back to the screen:
        // width 480 with height 0 uses the full screen size.
        if (cropWidth <= 0 || cropHeight <= 0) {
            cropWidth = metrics.widthPixels;
            cropHeight = metrics.heightPixels;
        }
        // Request code 1 is matched in onActivityResult, which then starts the crop.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        startActivityForResult(intent, 1);

    }

    /**
     * Has an empty body, so calls through the static onImageChanged have no effect.
     */
    public void onImageChanged(int value) {

    }

    /** non-Javadoc
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        DebugLog.debug("SettingThemeActivity", String.valueOf(resultCode));
        // Request 1 is the image chooser from pickImage, and the chosen URI goes on to the crop.
        // Request 2 is the crop from startCrop.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            startCrop(data.getData());
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // The slot saved by pickImage selects the view at index slot - 1, which is reloaded
            // from that slot's custom_<n>.png. Clearing the drawable first forces the reload even
            // for the same URI.
            int customImagePos = imageManager.getCustomImagePos();
            ((ImageView)imageViews.get(customImagePos - 1)).setImageDrawable(null);
            ((ImageView)imageViews.get(customImagePos - 1)).setImageURI(Uri
                    .parse("/data/data/com.qihoo360.launcher.screenlock/custom_image/custom_" + customImagePos + ".png"));

            // 成功
            Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();

        } else if (requestCode == 309 && resultCode == 310 && data != null) {
            // Request 309 with result 310 carries the chosen action's parameter, value and label
            // as extras.
            String parameter = data.getStringExtra("custom_action_parameter");
            String value = data.getStringExtra("custom_action_value");
            String newContent = data.getStringExtra("custom_action_label");
            RelativeLayout customActionLayout = (RelativeLayout)customActionLayouts.get(parameter);
            // Results without a value, or for a parameter that has no row, are ignored.
            if (value != null && customActionLayout != null) {
                TextView customActionTextView = (TextView)customActionLayout.findViewById(R.id.ca_content);
                ImageView customActionImageView = (ImageView)customActionLayout.findViewById(R.id.ca_image);
                PackageInfo pi;
                // Uses the same dot rule as setCustomActionView, but the label comes from the
                // result extra. For a package that is not installed, the row stays unchanged.
                if (value.contains(".")) {
                    try {
                        pi = getPackageManager().getPackageInfo(value, 0);
                        customActionImageView.setBackgroundDrawable(pi.applicationInfo.loadIcon(getPackageManager()));
                        customActionTextView.setText(newContent);

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Built-in actions look for ca_<value>.png in the theme directory first, then
                    // for a ScreenLockHelper resource.
                    String iconName = "ca_" + value + ".png";

                    Drawable icon = BitmapUtils.loadDrawable(LockPaths.getThemeDir(getApplicationContext()) + iconName);
                    if (icon == null) {
                        int iconRes = ScreenLockHelper.getActionIcon(value);
                        if (iconRes != 0) icon = RRLSApplication.getAppContext().getResources().getDrawable(iconRes);
                    }
                    if (icon != null) customActionImageView.setBackgroundDrawable(icon);
                    customActionTextView.setText(newContent);
                }
            }
        }
    }

    /**
     * Sends the chosen image to the crop activity with request code 2, using the crop size set by
     * the last pickImage call.
     */
    private void startCrop(Uri data) {
        Intent intent = new Intent(this, CropImage.class);
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        // Aspect and output both use the crop size, so a 480 by 800 slot yields a 480 by 800 image
        // at that ratio.
        intent.putExtra("aspectX", cropWidth);
        intent.putExtra("aspectY", cropHeight);
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("type", "custom-image");
        // Asks for the cropped data to be returned, and tags the request as a custom image.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    /**
     * Months are numbered from 1 to 12. For example, 8 gives true, while 4 and 2 (February) give
     * false.
     */
    @SuppressWarnings("unused")
    private boolean hasThirtyOneDays(int month) {
        return (month == 1) || (month == 3) || (month == 5) || (month == 7) || (month == 8) || (month == 10) || (month == 12);
    }

    // 0 自定义, 1 年, 2 月, 3 日, 4 时, 5 分, 6 秒
    private int parseTimeUnit(String timeUnit) {
        // Matches are exact and case-sensitive, so "Hour", an unknown word or an empty string all
        // give 0, the custom type.
        int result = 0;
        if (!"".equals(timeUnit)) {
            if ("year".equals(timeUnit)) {
                result = 1;
            } else if ("month".equals(timeUnit)) {
                result = 2;
            } else if ("day".equals(timeUnit)) {
                result = 3;
            } else if ("hour".equals(timeUnit)) {
                result = 4;
            } else if ("minute".equals(timeUnit)) {
                result = 5;
            } else if ("second".equals(timeUnit)) {
                result = 6;
            }
        }
        return result;
    }

    /**
     * Lists the entries of the directory at path whose names contain "custom", creating the
     * directory first if it does not exist.
     */
    @SuppressWarnings("unused")
    private ArrayList listImageFiles(String path) {
        final String prefix = "custom";
        ArrayList imagePathArray = new ArrayList();
        File dir = new File(path);
        // Ensures the directory exists before it is listed.
        if (!dir.exists()) dir.mkdirs();
        File files[] = dir.listFiles();
        String name = null;
        for (int i = 0; i < files.length; i++) {
            name = files[i].getName();
            // Matches "custom" anywhere in the name, not only at the start. The path is
            // concatenated directly, so "dir/" plus "custom_1.png" works only when path ends with
            // a separator.
            if (name.contains(prefix)) imagePathArray.add(path + name);
        }
        return imagePathArray;
    }

    /** non-Javadoc
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {

        super.onResume();

        DebugLog.debug("SettingThemeActivity", "onResume");
    }

    /** non-Javadoc
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Dismisses the dialog a listener may have opened, before the activity goes away.
        if (dialog != null) dialog.dismiss();
        // Calls BitmapUtils.clearCache before the superclass teardown.
        BitmapUtils.clearCache();

        super.onDestroy();
    }

    /**
     * Asks the input method to show its keyboard for view.
     */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the view is visible, the soft keyboard is toggled before showSoftInput is
        // requested.
        if (view.getVisibility() == View.VISIBLE) imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(view, 0);
    }

    /**
     * Hides the soft keyboard of the window that view belongs to, using the view's window token.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Static accessors let the helper listener classes reach this screen's rows and state.
     */
    public static HashMap getSeekBarProgress(SettingThemeActivity activity) {
        // Returns the activity's own map rather than a copy, so changes made by a listener are
        // seen by this activity too.
        return activity.seekBarProgress;
    }

    public static HashMap getSeekBarValues(SettingThemeActivity activity) {
        return activity.seekBarValues;
    }

    public static HashMap getSeekBarContents(SettingThemeActivity activity) {
        return activity.seekBarContents;
    }

    public static HashMap getCheckBoxValues(SettingThemeActivity activity) {
        return activity.checkBoxValues;
    }

    public static HashMap getPercentageValues(SettingThemeActivity activity) {
        return activity.percentageValues;
    }

    public static HashMap getEditTextValues(SettingThemeActivity activity) {
        return activity.editTextValues;
    }

    public static HashMap getTimePickerValues(SettingThemeActivity activity) {
        return activity.timePickerValues;
    }

    public static HashMap getCustomAppValues(SettingThemeActivity activity) {
        return activity.customAppValues;
    }

    public static HashMap getSpinnerIndexes(SettingThemeActivity activity) {
        return activity.spinnerIndexes;
    }

    public static HashMap getCustomActionValues(SettingThemeActivity activity) {
        return activity.customActionValues;
    }

    /**
     * Row views keyed by parameter, which lets listeners find a row to redraw or reset.
     */
    public static HashMap getSeekBarLayouts(SettingThemeActivity activity) {
        return activity.seekBarLayouts;
    }

    public static HashMap getCheckBoxLayouts(SettingThemeActivity activity) {
        return activity.checkBoxLayouts;
    }

    public static HashMap getPercentageLayouts(SettingThemeActivity activity) {
        return activity.percentageLayouts;
    }

    public static HashMap getEditTextLayouts(SettingThemeActivity activity) {
        return activity.editTextLayouts;
    }

    /**
     * Returns the pickers themselves, keyed by parameter.
     */
    public static HashMap getTimePickers(SettingThemeActivity activity) {
        return activity.timePickers;
    }

    public static HashMap getCustomAppLayouts(SettingThemeActivity activity) {
        return activity.customAppLayouts;
    }

    public static HashMap getSpinners(SettingThemeActivity activity) {
        return activity.spinners;
    }

    public static HashMap getCustomActionLayouts(SettingThemeActivity activity) {
        return activity.customActionLayouts;
    }

    /**
     * The parameter lists are returned as the live lists, in the order their rows were built.
     */
    public static ArrayList getSeekBarParameters(SettingThemeActivity activity) {
        return activity.seekBarParameters;
    }

    public static ArrayList getCheckBoxParameters(SettingThemeActivity activity) {
        return activity.checkBoxParameters;
    }

    public static ArrayList getPercentageParameters(SettingThemeActivity activity) {
        return activity.percentageParameters;
    }

    public static ArrayList getEditTextParameters(SettingThemeActivity activity) {
        return activity.editTextParameters;
    }

    public static ArrayList getTimePickerParameters(SettingThemeActivity activity) {
        return activity.timePickerParameters;
    }

    public static ArrayList getCustomAppParameters(SettingThemeActivity activity) {
        return activity.customAppParameters;
    }

    public static ArrayList getSpinnerParameters(SettingThemeActivity activity) {
        return activity.spinnerParameters;
    }

    public static ArrayList getCustomActionParameters(SettingThemeActivity activity) {
        return activity.customActionParameters;
    }

    /**
     * Slot k is at index k - 1 in the returned list.
     */
    public static List getImageViews(SettingThemeActivity activity) {
        return activity.imageViews;
    }

    /**
     * The shared settings object that holds the slot being edited.
     */
    public static AppSettings getImageManager(SettingThemeActivity activity) {
        return activity.imageManager;
    }

    public static AlertDialog getDialog(SettingThemeActivity activity) {
        return activity.dialog;
    }

    /**
     * Stores the dialog so that onDestroy can dismiss it.
     */
    public static void setDialog(SettingThemeActivity activity, AlertDialog dialog) {
        activity.dialog = dialog;
    }

    /** The restore-defaults button, whose background shows the pressed state. */
    public static LinearLayout getBackButton(SettingThemeActivity activity) {
        return activity.backButton;
    }

    public static TextView getTitleView(SettingThemeActivity activity) {
        return activity.titleView;
    }

    /**
     * These static forwarders let helper classes call the activity's private and instance methods.
     */
    public static void pickImage(SettingThemeActivity activity, int value) {
        activity.pickImage(value);
    }

    public static void onImageChanged(SettingThemeActivity activity, int value) {
        activity.onImageChanged(value);
    }

    public static ArrayList listImageFiles(SettingThemeActivity activity, String path) {
        return activity.listImageFiles(path);
    }

    public static boolean hasThirtyOneDays(SettingThemeActivity activity, int month) {
        return activity.hasThirtyOneDays(month);
    }

    /**
     * Forwards to the private setCustomActionView with the same arguments, including the fallback
     * flag.
     */
    public static void setCustomActionView(SettingThemeActivity activity, String[] actionLabels, String cacheName,
            TextView textView, ImageView imageView, String parameter, String defaultValue, boolean tryWithDefault) {
        activity.setCustomActionView(actionLabels, cacheName, textView, imageView, parameter, defaultValue, tryWithDefault);
    }
}
